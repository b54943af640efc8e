/*
 * Handles the reply to the call-status request made by NewCallActivity.requestCallStatus. A
 * success is only logged. An error message is used as a string resource name, and that text is
 * shown in a long toast.
 */
package kr.norlarix;

import android.util.Log;

import unnamed.ApiClient;
import unnamed.ToastUtil;

public class CallResultCallback implements ApiClient.ResponseCallback {
    private final NewCallActivity activity;

    public CallResultCallback(NewCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        Log.e(activity.TAG, "callOk() onSuccess");
    }

    @Override
    public void onError(int code, String message) {
        int resId = activity.getResources().getIdentifier(message, "string", activity.getPackageName());
        ToastUtil.showToastLong(activity, activity.getString(resId));

    }
}
