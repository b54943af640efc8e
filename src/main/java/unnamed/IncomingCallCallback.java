/*
 * Acts on a room-status check for roomId. Statuses -1, 0 and 2 end the call on the current call
 * screen. Statuses 0 and 1 continue into the chat room or the next activity. The two checks are
 * independent, so status 0 can run both. Every decision depends on the exact runtime class of
 * context. The incoming-call path resets the shared call state held on the app object before it
 * starts the forwarded intent. Errors become a long toast.
 */
package unnamed;

import kr.norlarix.R;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.Objects;

import kr.norlarix.CallActivity;
import kr.norlarix.IncomingCallActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.VoiceCallActivity;

public final class IncomingCallCallback implements ApiClient.ResponseCallback {
    public final Context context;
    public final ApiClient client;
    /**
     * This id is used for logging and for the cancel request. The status itself comes from the
     * reply.
     */
    public final String roomId;
    /**
     * The value is passed through to MainActivity.openChatRoom unchanged.
     */
    public final int requestType;
    /**
     * The activity to start from the incoming-call screen. It may be null.
     */
    public final Intent intent;

    public IncomingCallCallback(Context context, ApiClient client, String roomId, int requestType, Intent intent) {
        this.context = context;
        this.client = client;
        this.roomId = roomId;
        this.requestType = requestType;
        this.intent = intent;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        ApiClient.RoomStatusResponse roomStatusResponse = (ApiClient.RoomStatusResponse) result;
        Class<? extends Context> contextClass = context.getClass();

        int roomStatus = roomStatusResponse.value;
        Log.e(ApiClient.getTag(client), "mRoomId : " + roomId + ", mRoomStatus : " + roomStatus);

        // On IncomingCallActivity only -1 and 2 send the cancel. Status 0 skips it there and is
        // handled by the block below.
        if (roomStatus == -1 || roomStatus == 0 || roomStatus == 2) {
            if (Objects.equals(contextClass, CallActivity.class)) {
                ((CallActivity) context).endCallOnTimeout();
            } else if (Objects.equals(contextClass, VoiceCallActivity.class)) {
                ((VoiceCallActivity) context).endOnPartnerMissing();
            } else if (Objects.equals(contextClass, IncomingCallActivity.class) && (roomStatus != 0)) {
                IncomingCallActivity incoming = (IncomingCallActivity) context;
                // The cancel uses liveCallType when callType equals the video string, and
                // voiceCallType for any other value. The activity then finishes.
                client.cancelCallAndNotify(
                        context,
                        1,
                        roomId,
                        context.getString(R.string.call_type_video).equals(incoming.callType)
                                ? ApiClient.getApp(client).liveCallType
                                : ApiClient.getApp(client).voiceCallType
                );
                ((IncomingCallActivity) context).finish();
            }
        }

        // For example, status 0 on IncomingCallActivity skips the cancel above and forwards the
        // intent here. Status 2 runs only the block above.
        if (roomStatus == 0 || roomStatus == 1) {
            if (Objects.equals(contextClass, MainActivity.class)) {
                ((MainActivity) context).openChatRoom(
                        ApiClient.getApp(client).isCallReady,
                        ApiClient.getApp(client).callToken,
                        ApiClient.getApp(client).callType,
                        requestType
                );
            } else if (Objects.equals(contextClass, IncomingCallActivity.class)) {
                // partnerNo falls back to -1 if the extra is missing. The token, extra, type and
                // ready flags are reset before the next activity starts. The incoming screen
                // finishes even when intent is null.
                if (intent != null) {
                    ApiClient.getApp(client).partnerNo = intent.getIntExtra("partnerNo", -1);
                    ApiClient.getApp(client).isRandomMatch = false;
                    ApiClient.getApp(client).isCallReady = false;
                    ApiClient.getApp(client).callToken = "";
                    ApiClient.getApp(client).callExtra = "";
                    ApiClient.getApp(client).callType = -1;
                    context.startActivity(intent);
                }
                ((IncomingCallActivity) context).finish();
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // The server message names the string resource used for the toast.
        int identifier = context.getResources().getIdentifier(
                message,
                "string",
                context.getPackageName()
        );
        Toast.makeText(context, context.getString(identifier), Toast.LENGTH_LONG)
                .show();
    }
}
