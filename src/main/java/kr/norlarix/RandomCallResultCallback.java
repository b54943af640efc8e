/*
 * Handles the call-finish reply. On success it copies the returned balance into the signed-in
 * session and saves it; on error it shows a toast named by errorMsg.
 */
package kr.norlarix;

import unnamed.ToastUtil;
import unnamed.ApiClient;

public class RandomCallResultCallback implements ApiClient.ResponseCallback
{
    public final RandomCallActivity activity;

    public RandomCallResultCallback(RandomCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result)
    {
        // The result must be a UserInfoResponse; any other type fails the cast.
        ApiClient.UserInfoResponse userInfoResponse = (ApiClient.UserInfoResponse) result;
        if (activity.app.getSession().userNo > 0)
        {
            // Male users hold points and others hold cash. A returned 0 is a real balance and
            // overwrites the stored value.
            if (userInfoResponse.user.userGender.equalsIgnoreCase(activity.getString(R.string.gender_male)))
            {
                activity.app.getSession().userPoint = userInfoResponse.user.userPoint;
            } else
            {
                activity.app.getSession().userCash = userInfoResponse.user.userCash;
            }
            // Saves the session with the new balance; guests skip both the update and the save.
            activity.app.getSession().saveToPreferences(activity);
        }

    }

    @Override
    public void onError(int errorCode, String errorMsg)
    {
        // An unknown resource name makes getString throw.
        ToastUtil.showToast(activity, activity.getString(activity.getResources().getIdentifier(errorMsg, "string", activity.getPackageName())));
    }
}
