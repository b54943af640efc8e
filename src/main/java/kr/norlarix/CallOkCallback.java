/*
 * Receives the reply to CallActivity's callOk request: success is only logged, and an error's
 * message is looked up as a string resource name and shown as a long toast.
 */
package kr.norlarix;

import android.util.Log;

import unnamed.ApiClient;
import unnamed.ToastUtil;

public class CallOkCallback implements ApiClient.ResponseCallback {
   public final CallActivity activity;

    public CallOkCallback(CallActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {

        Log.e(activity.tag, "callOk() onSuccess");

    }

    @Override
    public void onError(int errorCode, String string) {
        int resId = activity.getResources().getIdentifier(string, "string", activity.getPackageName());
        ToastUtil.showToastLong(activity, activity.getString(resId));
    }
}
