package unnamed;

import kr.norlarix.R;

import android.content.Context;

import kr.norlarix.CallActivity;
import kr.norlarix.NewCallActivity;
import kr.norlarix.RandomCallActivity;

/**
 * Notice variant of CallRoomCallback. It dispatches the same way but uses the notice message pair
 * and callNoticeStatusCode, and has no session-refresh path.
 */
public final class CallRoomNoticeCallback implements ApiClient.ResponseCallback {
    public final Context context;
    public final ApiClient client;
    public final ChatRoomBase chatRoom;

    public CallRoomNoticeCallback(Context context, ApiClient client, ChatRoomBase chatRoom) {
        this.context = context;
        this.client = client;
        this.chatRoom = chatRoom;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        ApiClient.RoomStatusResponse roomStatusResponse = (ApiClient.RoomStatusResponse) result;

        int statusCode = R.string.callStatusMessageNotice;
        int statusValue = roomStatusResponse.value;
        // Status 2 selects the alternate notice text. All other values keep the default.
        if (statusValue != 1 && statusValue == 2) {
            statusCode = R.string.callStatusAltMessageNotice;
        }

        Class<? extends Context> contextClass = context.getClass();

        if (ClassUtil.isEqual(contextClass, CallActivity.class)) {
            ((CallActivity) context).showStatus(
                    ApiClient.getApp(client).callNoticeStatusCode,
                    context.getString(statusCode)
            );
        } else if (ClassUtil.isEqual(contextClass, NewCallActivity.class)) {
            ((NewCallActivity) context).showStatusMessage(
                    ApiClient.getApp(client).callNoticeStatusCode,
                    context.getString(statusCode)
            );
        } else if (ClassUtil.isEqual(contextClass, RandomCallActivity.class)) {
            ((RandomCallActivity) context).showCallStatus(
                    ApiClient.getApp(client).callNoticeStatusCode,
                    context.getString(statusCode)
            );
        } else if (ClassUtil.isEqual(
                ApiClient.getApp(client).tagFragmentPopupLiveInfo,
                chatRoom != null ? chatRoom.getRoomId() : null)) {
            ((ThumbsUpFragment) chatRoom).updateReaction(statusCode);
        } else {
            // Fragment messages are skipped when the session userNo is negative.
            if (ApiClient.getApp(client).getSession().userNo < 0) {
                return;
            }

            boolean isMale = ClassUtil.isEqual(
                    ApiClient.getApp(client).getSession().userGender,
                    context.getString(R.string.genderMale)
            );

            // chatRoom must be the fragment type that matches the session gender, otherwise the
            // cast throws.
            if (isMale) {
                ((MaleUserFragment) chatRoom).showMessage(statusCode);
            } else {
                ((FemaleUserFragment) chatRoom).showMessage(statusCode);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        int identifier = context.getResources().getIdentifier(
                message,
                "string",
                context.getPackageName()
        );
        // Shown through ToastUtil rather than a long Toast, unlike the other call callbacks.
        ToastUtil.show(context, context.getString(identifier));
    }
}
