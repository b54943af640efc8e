/*
 * Handles the call-start request's reply, ignoring success and showing errors as toasts.
 */
package kr.norlarix;

import unnamed.ToastUtil;
import unnamed.ApiClient;

public class RandomCallInfoCallback implements ApiClient.ResponseCallback
{
    public final RandomCallActivity activity;

    public RandomCallInfoCallback(RandomCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result)
    {

    }

    @Override
    public void onError(int errorCode, String errorMsg)
    {
        // errorMsg is taken as a string resource name; an unknown name gives id 0, and getString
        // then throws.
        ToastUtil.showToast(activity, activity.getString(activity.getResources().getIdentifier(errorMsg, "string", activity.getPackageName())));
    }
}
