/*
 * Handles the cancel request's reply, ignoring success and showing errors as toasts.
 */
package kr.norlarix;

import unnamed.ToastUtil;
import unnamed.ApiClient;

public class RandomCallCancelCallback implements ApiClient.ResponseCallback
{
    public final RandomCallActivity activity;

    public RandomCallCancelCallback(RandomCallActivity activity)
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
        // errorMsg must be the name of a string resource; an unknown name gives id 0, and
        // getString then throws.
        ToastUtil.showToast(activity, activity.getString(activity.getResources().getIdentifier(errorMsg, "string", activity.getPackageName())));
    }
}
