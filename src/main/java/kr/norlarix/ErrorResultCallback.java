/*
 * Answers the room-start request sent by NewCallActivity.requestRoomInfo. Success needs no action.
 * An error message is resolved as a string resource name, and that text is shown in a long toast.
 */
package kr.norlarix;

import unnamed.ApiClient;
import unnamed.ToastUtil;

public class ErrorResultCallback implements ApiClient.ResponseCallback {
    private final NewCallActivity activity;

    public ErrorResultCallback(NewCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        // no action
    }

    @Override
    public void onError(int code, String message) {
        int resId = activity.getResources().getIdentifier(message, "string", activity.getPackageName());
        ToastUtil.showToastLong(activity, activity.getString(resId));
    }
}
