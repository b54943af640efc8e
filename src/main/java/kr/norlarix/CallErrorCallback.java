/*
 * Handles the result of the opener's voiceCallOk request. Success does nothing. On error, the
 * error message is used as the name of a string resource, and that string is shown as a toast.
 */
package kr.norlarix;

import unnamed.ApiClient;
import unnamed.ToastUtil;

public class CallErrorCallback implements ApiClient.ResponseCallback {
    public final VoiceCallActivity activity;

    public CallErrorCallback(VoiceCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        return;
    }

    @Override
    public void onError(int statusCode, String errorMessage) {
        int messageResId = activity.getResources().getIdentifier(errorMessage, "string", activity.getPackageName());
        ToastUtil.showToast(activity, activity.getString(messageResId));
    }
}
