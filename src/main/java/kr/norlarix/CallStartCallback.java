/*
 * Handles the non-opener's voiceCallStart request. Success starts the activity's one-second call
 * timer. On error, it shows the string resource named by the error message, then the activity's
 * finished toast, and closes the screen.
 */
package kr.norlarix;

import unnamed.ApiClient;
import unnamed.ToastUtil;

public class CallStartCallback implements ApiClient.ResponseCallback {
    public final VoiceCallActivity activity;

    public CallStartCallback(VoiceCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        activity.startLiveTimer();
    }

    @Override
    public void onError(int statusCode, String errorMessage) {
        int messageResId = activity.getResources().getIdentifier(errorMessage, "string", activity.getPackageName());
        ToastUtil.showToast(activity, activity.getString(messageResId));
        activity.showErrorAndFinish();
    }
}
