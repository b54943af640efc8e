/*
 * Handles a room-status reply. If a session refresh was requested, it only reopens the bookmarks.
 * Otherwise it shows a status message on the screen that issued the request. That screen is found
 * first by the exact runtime class of context, for the three call activities. Next it is found by
 * the tag of chatRoom, for the live-info popup. Failing both, the session gender picks one of the
 * two main list fragments. An error reply becomes a long toast whose text is the string resource
 * named by the server message.
 */
package unnamed;

import kr.norlarix.R;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import kr.norlarix.CallActivity;
import kr.norlarix.NewCallActivity;
import kr.norlarix.RandomCallActivity;
import kr.norlarix.fragment.MainNewGirlFragment;
import kr.norlarix.fragment.MainRecomendFragment;

public final class CallRoomCallback implements ApiClient.ResponseCallback {
    /**
     * When true, the room status is not used and no message is shown.
     */
    public final boolean refreshSession;
    public final ApiClient client;
    public final Context context;
    /**
     * The fragment may be null. It is only cast when its tag matches the popup tag or when the
     * call activities do not match.
     */
    public final Fragment chatRoom;

    public CallRoomCallback(boolean refreshSession, ApiClient client, Context context, Fragment chatRoom) {
        this.refreshSession = refreshSession;
        this.client = client;
        this.context = context;
        this.chatRoom = chatRoom;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        ApiClient.RoomStatusResponse roomStatusResponse = (ApiClient.RoomStatusResponse) result;
        if (refreshSession) {
            // Returns before any message is chosen, so none of the screens below is touched on
            // this path.
            ApiClient.openBookMarks$default(client, context, false, 2, null);
            return;
        }

        // Only status 2 selects the alternate message. For example, a value of 2 gives
        // callStatusAltMessage, while 0, 1 or any other value keeps callStatusMessage.
        int statusCode = R.string.callStatusMessage;
        int statusValue = roomStatusResponse.value;
        if (statusValue != 1 && statusValue == 2) {
            statusCode = R.string.callStatusAltMessage;
        }

        // The comparison uses the exact class, so a subclass of these activities skips their
        // branches and falls through to the fragment checks.
        Class<? extends Context> contextClass = context.getClass();

        if (Objects.equals(contextClass, CallActivity.class)) {
            ((CallActivity) context).showStatus(
                    ApiClient.getApp(client).statusAlert,
                    context.getString(statusCode)
            );
        } else if (Objects.equals(contextClass, NewCallActivity.class)) {
            ((NewCallActivity) context).showStatusMessage(
                    ApiClient.getApp(client).statusAlert,
                    context.getString(statusCode)
            );
        } else if (Objects.equals(contextClass, RandomCallActivity.class)) {
            ((RandomCallActivity) context).showCallStatus(
                    ApiClient.getApp(client).statusAlert,
                    context.getString(statusCode)
            );
        } else if (Objects.equals(
                ApiClient.getApp(client).tagFragmentPopupLiveInfo,
                chatRoom != null ? chatRoom.getTag() : null)) {
            ((ThumbsUpFragment) chatRoom).updateReaction(statusCode);
        } else {
            // A negative userNo means the session has no user. In that case nothing is shown, and
            // the cast below is never reached.
            if (ApiClient.getApp(client).getSession().userNo < 0) {
                return;
            }

            boolean isMale = Objects.equals(
                    ApiClient.getApp(client).getSession().userGender,
                    context.getString(R.string.gender_male)
            );

            // chatRoom must be the main list of the session gender: MainNewGirlFragment for male
            // sessions and MainRecomendFragment otherwise, or the cast throws.
            if (isMale) {
                ((MainNewGirlFragment) chatRoom).showMessage(statusCode);
            } else {
                ((MainRecomendFragment) chatRoom).showMessage(statusCode);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // If no resource has the message as its name, getIdentifier gives 0 and getString is then
        // called with that value.
        int identifier = context.getResources().getIdentifier(
                message,
                "string",
                context.getPackageName()
        );
        Toast.makeText(context, context.getString(identifier), Toast.LENGTH_LONG)
                .show();
    }
}
