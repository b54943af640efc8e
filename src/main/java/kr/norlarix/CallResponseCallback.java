/*
 * Handles the server's reply to the call-finish request that NewCallActivity.requestCallEnd sends.
 * On success it copies the returned point or cash balance into the shared session and saves it. On
 * error it uses the message as a string resource name and shows that text in a long toast.
 */
package kr.norlarix;

import unnamed.ApiClient;
import unnamed.ToastUtil;

public class CallResponseCallback implements ApiClient.ResponseCallback {
    private final NewCallActivity activity;

    public CallResponseCallback(NewCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        // The cast assumes the call-finish request answers with a UserInfoResponse.
        ApiClient.UserInfoResponse responseData = (ApiClient.UserInfoResponse) result;

        // The session is updated only for a signed-in user, that is, a userNo above zero.
        if (activity.app.getSession().userNo > 0) {
            // A gender matching gender_male refreshes only userPoint, and any other gender
            // refreshes only userCash. A returned zero leaves the stored balance as it was.
            if (responseData.user.userGender.equalsIgnoreCase(activity.getString(R.string.gender_male))) {
                int updatedPoint = responseData.user.userPoint;
                if (updatedPoint != 0) {
                    activity.app.getSession().userPoint = updatedPoint;
                }

            } else {
                int updatedCash = responseData.user.userCash;
                if (updatedCash != 0) {
                    activity.app.getSession().userCash = updatedCash;
                }
            }

            // Saving the session persists whichever balance changed for later launches.
            activity.app.getSession().saveToPreferences(activity);

        }
    }

    @Override
    public void onError(int code, String message) {
        int resId = activity.getResources().getIdentifier(message, "string", activity.getPackageName());
        ToastUtil.showToastLong(activity, activity.getString(resId));
    }
}
