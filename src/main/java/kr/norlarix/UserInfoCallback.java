package kr.norlarix;

import unnamed.ApiClient;
import unnamed.ToastUtil;

/**
 * Refreshes the stored balance after the call-finish report. Only signed-in users are updated.
 */
public class UserInfoCallback implements ApiClient.ResponseCallback {

    public final CallActivity activity;

    public UserInfoCallback(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        ApiClient.UserInfoResponse resp2 = (ApiClient.UserInfoResponse) result;

        if (this.activity.application.getSession().userNo > 0) {
            // Male users refresh points, others refresh cash. A zero value from the server is a
            // real balance and is stored too, and the session is saved either way.
            boolean isMale = resp2.user.userGender.equalsIgnoreCase(this.activity.getString(R.string.gender_male));
            if (isMale) {
                this.activity.application.getSession().userPoint = resp2.user.userPoint;
            } else {
                this.activity.application.getSession().userCash = resp2.user.userCash;
            }

            this.activity.application.getSession().saveToPreferences(this.activity);
        }
    }

    @Override
    public void onError(int errorCode, String error) {
        int msgId = activity.getResources().getIdentifier(error, "string", activity.getPackageName());
        ToastUtil.showToastLong(activity, activity.getString(msgId));
    }
}
