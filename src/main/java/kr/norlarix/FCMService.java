package kr.norlarix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import unnamed.CallWaitFragment;
import unnamed.EventBroadcaster;
import unnamed.UserInfo;

/**
 * The server's pushes. Every push is a data message whose keys are the extras the screens read:
 * notiType (1 incoming call, 2 chat message, 3 call cancelled or ended, 4 notice, 5 profile:
 * notiData holds the user_no, 6 the partner accepted the call this side placed), notiData, title, body, pointLack; an incoming call also carries
 * roomId, callType, openner, req_user_no, userNickName, sentFlag, startTime and partnerInfo (the
 * caller's user JSON, as UserInfo.fromJson reads it).
 */
public class FCMService extends FirebaseMessagingService {
    public static final String TAG = "FCMService";
    public static final int NOTI_CALL = 1;
    public static final int NOTI_CALL_END = 3;
    public static final int NOTI_CALL_ACCEPT = 6;
    /** How long an incoming call rings, as long as the incoming-call screen counts down. */
    public static final long RING_MILLIS = 20000L;
    public static final int CALL_NOTIFICATION_ID = 1001;

    private static Vibrator vibrator;
    private static int nextNotificationId = CALL_NOTIFICATION_ID + 1;

    /** Stops the incoming-call vibration, if any. */
    public static void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    public void onNewToken(String token) {
        Application app = (Application) getApplicationContext();
        Application.fcmToken = token;
        if (app.getSession() != null) {
            app.getSession().fcmKey = token;
            app.getSession().saveToPreferences(this);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Application app = (Application) getApplicationContext();
        int notiType = toInt(data.get("notiType"), -1);
        Log.d(TAG, "onMessageReceived notiType : " + notiType);

        if (notiType == NOTI_CALL) {
            onIncomingCall(app, data);
        } else if (notiType == NOTI_CALL_END) {
            endRinging(app);
            // The open call screens close themselves on any broadcast.
            EventBroadcaster.getInstance().updateValue(data);
            if (app.currentActivity instanceof IncomingCallActivity) {
                app.currentActivity.finish();
            }
            CallWaitFragment wait = waitPopup(app, data.get("roomId"));
            if (wait != null) {
                CallWaitFragment.closeFragment(wait);
            }
        } else if (notiType == NOTI_CALL_ACCEPT) {
            onCallAccepted(app, data.get("roomId"));
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("notiType", notiType);
            intent.putExtra("notiData", data.get("notiData"));
            intent.putExtra("pointLack", Boolean.parseBoolean(data.get("pointLack")));
            notify(app, nextNotificationId++, data, intent, false);
        }
    }

    /**
     * Shows the incoming-call screen, rings and vibrates for RING_MILLIS, and posts a call
     * notification that opens MainActivity with the pending call (liveCall) when tapped.
     */
    private void onIncomingCall(Application app, Map<String, String> data) {
        if (app.getSession() == null || app.getSession().userNo <= 0) {
            return;
        }
        Intent incoming = new Intent(this, IncomingCallActivity.class);
        incoming.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        incoming.putExtra("notiType", NOTI_CALL);
        incoming.putExtra("notiData", data.get("notiData"));
        putCallExtras(incoming, data);
        incoming.putExtra("sentFlag", Boolean.parseBoolean(data.get("sentFlag")));
        String partnerJson = data.get("partnerInfo");
        if (!TextUtils.isEmpty(partnerJson)) {
            UserInfo partner = UserInfo.fromJson(partnerJson);
            incoming.putExtra("partnerInfo", partner);
        }

        Intent main = new Intent(this, MainActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.putExtra("notiType", NOTI_CALL);
        main.putExtra("liveCall", true);
        putCallExtras(main, data);

        app.notificationId = CALL_NOTIFICATION_ID;
        notify(app, CALL_NOTIFICATION_ID, data, main, true);

        app.stopRingtone();
        app.playRingtone();
        startVibration();
        if (app.countDownTimer != null) {
            app.countDownTimer.cancel();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            app.countDownTimer = new CountDownTimer(RING_MILLIS, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    endRinging(app);
                }
            };
            app.countDownTimer.start();
        });

        startActivity(incoming);
    }

    /**
     * The partner accepted the call placed here: the waiting video screen joins the channel (its
     * join ends the wait), or the voice call-wait popup opens the room.
     */
    private void onCallAccepted(Application app, String roomId) {
        NewCallActivity call = Application.newCallActivity;
        if (call != null && call.isSender && TextUtils.equals(call.roomId, roomId)) {
            call.runOnUiThread(call::joinChannel);
            return;
        }
        CallWaitFragment wait = waitPopup(app, roomId);
        if (wait != null && wait.sentFlag) {
            Application.mainActivity.runOnUiThread(wait::startCallFlowForRoom);
        }
    }

    /** The call-wait popup of that room on the main screen, or null. */
    private static CallWaitFragment waitPopup(Application app, String roomId) {
        Object wait = Application.mainActivity == null ? null : Application.findFragment(Application.mainActivity, app.tagFragmentPopupVoiceCall);
        return wait instanceof CallWaitFragment && TextUtils.equals(((CallWaitFragment) wait).roomId, roomId) ? (CallWaitFragment) wait : null;
    }

    private void putCallExtras(Intent intent, Map<String, String> data) {
        intent.putExtra("roomId", data.get("roomId"));
        intent.putExtra("callType", data.get("callType"));
        intent.putExtra("openner", Boolean.parseBoolean(data.get("openner")));
        intent.putExtra("req_user_no", toInt(data.get("req_user_no"), -1));
        intent.putExtra("userNickName", data.get("userNickName"));
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(data.get("startTime"))) {
            try {
                startTime = Long.parseLong(data.get("startTime"));
            } catch (NumberFormatException e) {
                Log.e(TAG, "startTime : " + data.get("startTime"));
            }
        }
        intent.putExtra("startTime", startTime);
    }

    /** Stops the ringtone, the vibration and the ring timer, and removes the call notification. */
    private void endRinging(Application app) {
        app.stopRingtone();
        stopVibration();
        if (app.countDownTimer != null) {
            app.countDownTimer.cancel();
            app.countDownTimer = null;
        }
        if (app.notificationId != -1) {
            NotificationManagerCompat.from(this).cancel(app.notificationId);
            app.notificationId = -1;
        }
    }

    private void startVibration() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        stopVibration();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrate one second, pause one second, from index 0 again until stopVibration.
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }
    }

    private void notify(Application app, int id, Map<String, String> data, Intent intent, boolean call) {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = data.get("title");
        String body = data.get("body");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(body) && call) {
            body = data.get("userNickName");
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_name))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (call) {
            builder.setCategory(NotificationCompat.CATEGORY_CALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setFullScreenIntent(pendingIntent, true);
        }
        try {
            NotificationManagerCompat.from(this).notify(id, builder.build());
        } catch (SecurityException e) {
            // Without the notification permission only the screens and the ringing remain.
            Log.e(TAG, "notify : " + e.getMessage());
        }
    }

    private static int toInt(String value, int fallback) {
        if (TextUtils.isEmpty(value)) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
