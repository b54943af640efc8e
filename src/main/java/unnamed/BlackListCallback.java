/*
 * Handles the reply to a block-list request by passing the blocked users to the screen that asked
 * for them. An error reply becomes a toast.
 */
package unnamed;

import android.content.Context;

import kr.norlarix.BlackListActivity;

public final class BlackListCallback implements ApiClient.ResponseCallback {
    public final Context context;

    public BlackListCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        // The cast assumes that the request decoded to a BlackListResponse and that context is a
        // BlackListActivity.
        ApiClient.BlackListResponse blackListResponse = (ApiClient.BlackListResponse) result;
        ((BlackListActivity) context).showList(blackListResponse.blockUsers);
    }

    @Override
    public void onError(int code, String message) {
        // The server message is treated as the name of a string resource in this package, and its
        // localized text is what gets shown.
        int identifier = context.getResources().getIdentifier(
                message,
                "string",
                context.getPackageName()
        );
        ToastUtil.showToast(context, context.getString(identifier));
    }
}
