package kr.norlarix;

import unnamed.DeviceUtil;
import unnamed.RoomApi;

public class RandomCallActivity$CallResultCallback implements RoomApi.ResponseCallback
{
    public final RandomCallActivity activity;

    public RandomCallActivity$CallResultCallback(RandomCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(RoomApi.BaseResult result)
    {
        RoomApi.UserInfoResponse userInfoResponse = (RoomApi.UserInfoResponse) result;
        if (activity.app.getUserInfo().userNo > 0)
        {
            // Male users hold points and others hold cash. A returned 0 is treated as absent and
            // does not overwrite the stored value.
            if (userInfoResponse.user.userGender.equalsIgnoreCase(activity.getString(R.string.gender_male)))
            {
                if (userInfoResponse.user.userPoint != 0)
                {
                    activity.app.getUserInfo().userPoint = userInfoResponse.user.userPoint;
                }
            } else if (userInfoResponse.user.userCash != 0)
            {
                activity.app.getUserInfo().userCash = userInfoResponse.user.userCash;
            }
            // Saves the user info even when neither value changed.
            activity.app.getUserInfo().save(activity);
        }

    }

    @Override
    public void onError(int errorCode, String errorMsg)
    {
        DeviceUtil.showMessage(activity, activity.getString(activity.getResources().getIdentifier(errorMsg, "string", activity.getPackageName())));
    }
}
