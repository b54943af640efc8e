/*
 * Uses the user returned by a user-info request to open either a profile popup or a chat fragment
 * on the calling BaseActivity. Which one opens depends on roomType. Errors become a long toast.
 */
package unnamed;

import kr.norlarix.R;

import android.content.Context;
import android.widget.Toast;

import kr.norlarix.Application;

public final class ChatRoomCallback implements ApiClient.ResponseCallback {
    /**
     * Values 0 and 2 open the popup, and 1 opens the chat. Any other value ignores the reply.
     */
    public final int roomType;
    public final Context context;
    public final ApiClient client;

    public ChatRoomCallback(int roomType, Context context, ApiClient client) {
        this.roomType = roomType;
        this.context = context;
        this.client = client;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        ApiClient.UserInfoResponse userInfoResp = (ApiClient.UserInfoResponse) result;
        // Existing fragments are cleared before the popup is added. The popup goes in under
        // tagFragmentPopupLiveInfo, the tag that the room-status callbacks check to route messages
        // to it.
        if (roomType == 0 || roomType == 2) {
            ((BaseActivity) context).clearFragments();
            ApiClient.getApp(client).addFragment(
                    (BaseActivity) context,
                    (new ThumbsUpFragment()).newInstance(userInfoResp.user),
                    ApiClient.getApp(client).tagFragmentPopupLiveInfo,
                    R.id.thumbsUpContainer,
                    R.anim.popEnterAnimation,
                    R.anim.popExitAnimation
            );
        } else if (roomType == 1) {
            // The chat fragment is added without clearing first, and it uses its own container,
            // tag and animations.
            ApiClient.getApp(client).addFragment(
                    (BaseActivity) context,
                    (new ChatFragment()).newInstance(userInfoResp.user),
                    ApiClient.getApp(client).tagFragmentChattngMsg,
                    R.id.chatContainer,
                    R.anim.enterAnimation,
                    R.anim.exitAnimation
            );
        }
    }

    @Override
    public void onError(int code, String message) {
        // The server message names the string resource that becomes the toast text.
        int identifier = context.getResources().getIdentifier(
                message,
                "string",
                context.getPackageName()
        );
        Toast.makeText(context, context.getString(identifier), Toast.LENGTH_LONG)
                .show();
    }
}
