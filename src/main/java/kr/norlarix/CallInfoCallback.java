/*
 * Receives the reply to the voiceCallFinish request that is sent when a call ends. It copies the
 * returned user's balance into the signed-in session and saves the session to preferences. On
 * error, the string resource named by the error message is shown as a toast.
 */
package kr.norlarix;

import unnamed.ApiClient;
import unnamed.ToastUtil;
import unnamed.UserInfo;

public class CallInfoCallback implements ApiClient.ResponseCallback {
    public final VoiceCallActivity activity;

    public CallInfoCallback(VoiceCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        // The cast relies on the API client passing a UserInfoResponse for this request.
        ApiClient.UserInfoResponse response = (ApiClient.UserInfoResponse) result;


        // Only a signed-in session (userNo above zero) is touched; for a signed-out user the reply
        // changes nothing.
        if (activity.appContext.getSession().userNo > 0) {
            UserInfo userInfo = response.user;
            // Male users get points updated; everyone else gets cash. A zero value keeps the
            // stored balance.
            if (userInfo.userGender.equalsIgnoreCase(activity.getString(R.string.gender_male))) {
                int point = userInfo.userPoint;
                if (point != 0) {
                    activity.appContext.getSession().userPoint = point;
                }
            } else {
                int cash = userInfo.userCash;
                if (cash != 0) {
                    activity.appContext.getSession().userCash = cash;
                }
            }

            activity.appContext.getSession().saveToPreferences(activity);
        }
    }

    @Override
    public void onError(int statusCode, String errorMessage) {
        int messageResId = activity.getResources().getIdentifier(errorMessage, "string", activity.getPackageName());
        ToastUtil.showToast(activity, activity.getString(messageResId));
    }
}
