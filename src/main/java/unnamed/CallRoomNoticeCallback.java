/*
 * Takes a room-status reply and shows the matching notice text. The screen is chosen in the same
 * order as before: exact activity class, then the popup tag on chatRoom, then the session gender.
 * An error reply is shown as a toast through ToastUtil, using the string resource named by the
 * server message.
 */
package unnamed;

import kr.norlarix.R;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import kr.norlarix.CallActivity;
import kr.norlarix.NewCallActivity;
import kr.norlarix.RandomCallActivity;
import kr.norlarix.fragment.MainNewGirlFragment;
import kr.norlarix.fragment.MainRecomendFragment;

/**
 * Notice variant of CallRoomCallback. It dispatches the same way but uses the notice message pair
 * and the notice status, and has no session-refresh path.
 */
public final class CallRoomNoticeCallback implements ApiClient.ResponseCallback {
    public final Context context;
    public final ApiClient client;
    /**
     * The fragment may be null. A null fragment gives a null tag, so it can only match the popup
     * branch if tagFragmentPopupLiveInfo is also null.
     */
    public final Fragment chatRoom;

    public CallRoomNoticeCallback(Context context, ApiClient client, Fragment chatRoom) {
        this.context = context;
        this.client = client;
        this.chatRoom = chatRoom;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        ApiClient.RoomStatusResponse roomStatusResponse = (ApiClient.RoomStatusResponse) result;

        // Status 2 selects callStatusAltMessageNotice. Every other value, including 1, keeps
        // callStatusMessageNotice.
        int statusCode = R.string.callStatusMessageNotice;
        int statusValue = roomStatusResponse.value;
        if (statusValue != 1 && statusValue == 2) {
            statusCode = R.string.callStatusAltMessageNotice;
        }

        // Comparing exact classes means subclasses of the call activities are not matched here.
        Class<? extends Context> contextClass = context.getClass();

        // Each activity receives statusNotice as its first argument, together with the resolved
        // text. The fragments receive only the resource id.
        if (Objects.equals(contextClass, CallActivity.class)) {
            ((CallActivity) context).showStatus(
                    ApiClient.getApp(client).statusNotice,
                    context.getString(statusCode)
            );
        } else if (Objects.equals(contextClass, NewCallActivity.class)) {
            ((NewCallActivity) context).showStatusMessage(
                    ApiClient.getApp(client).statusNotice,
                    context.getString(statusCode)
            );
        } else if (Objects.equals(contextClass, RandomCallActivity.class)) {
            ((RandomCallActivity) context).showCallStatus(
                    ApiClient.getApp(client).statusNotice,
                    context.getString(statusCode)
            );
        } else if (Objects.equals(
                ApiClient.getApp(client).tagFragmentPopupLiveInfo,
                chatRoom != null ? chatRoom.getTag() : null)) {
            ((ThumbsUpFragment) chatRoom).updateReaction(statusCode);
        } else {
            // With no logged-in user, indicated by a negative userNo, no fragment is updated.
            if (ApiClient.getApp(client).getSession().userNo < 0) {
                return;
            }

            boolean isMale = Objects.equals(
                    ApiClient.getApp(client).getSession().userGender,
                    context.getString(R.string.gender_male)
            );

            // A male session requires chatRoom to be a MainNewGirlFragment. Any other gender
            // requires a MainRecomendFragment. Otherwise the cast throws ClassCastException.
            if (isMale) {
                ((MainNewGirlFragment) chatRoom).showMessage(statusCode);
            } else {
                ((MainRecomendFragment) chatRoom).showMessage(statusCode);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // The server message is used as a resource name, and its text is shown through ToastUtil.
        int identifier = context.getResources().getIdentifier(
                message,
                "string",
                context.getPackageName()
        );
        ToastUtil.showToast(context, context.getString(identifier));
    }
}
