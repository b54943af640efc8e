/*
 * Shows a full-screen call screen for a voice or video call, reading the call type, room id,
 * sentFlag and serialized partner info from the launching intent. onCreate silences the app-wide
 * ringtone, countdown and notification, then starts a 20-second countdown. When sentFlag is true
 * it shows only a cancel button; otherwise it shows accept and decline buttons and plays a
 * ringtone. Accepting stops ringing and vibration, then either calls startCall directly or first
 * checks the point balance through checkCallCost. startCall builds the video or voice call intent
 * and hands it to the API client's room status check, while decline, cancel and timeout call
 * cancelCallAndNotify instead.
 */
package kr.norlarix;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;

import androidx.core.app.NotificationManagerCompat;

import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.ToastUtil;
import unnamed.UserInfo;

public class IncomingCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Length of the answer window; onCreate multiplies it by 1000 for the timer and also seeds the
     * displayed count with it.
     */
    public final int timeoutSeconds = 20;

    public Button acceptButton, declineButton, cancelButton;
    public LinearLayout answerButtonsLayout;
    public TextView countdownText, nicknameText, descriptionText, guideText;
    public MediaPlayer ringtonePlayer;
    /**
     * Only the accept branch of onClick sets this to true, and startCallActivity forwards it to
     * either call screen as the LIVE_OPENNER extra.
     */
    public boolean liveOpener = false;
    public Vibrator vibrator;
    public String callType, roomId;
    /**
     * True when the launch intent marks this side as the sender; it selects the cancel-only
     * layout, makes the first code passed to cancelCallAndNotify 0 rather than 1, and enables the
     * chat alert after a timeout.
     */
    public boolean sentFlag;
    public UserInfo partnerInfo;
    public NotificationManagerCompat callTracker;
    public CountDownTimer timeoutTimer;
    public String tempText = "";

    /**
     * Nulls the field after release, so a second call from onClick and onDestroy does nothing and
     * a released player is never touched again.
     */
    public final void stopRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }


    public void startCall() {
        startCallActivity(roomId);
    }

    public final void closeActivity() {
        finish();
    }

    /**
     * Video calls target NewCallActivity with the room under "roomId" and also copy launch extras
     * into the application's pending fields; voice calls target VoiceCallActivity under "ROOM_ID"
     * and store the partner as the pending session. Neither branch starts the activity here: the
     * intent goes to connectRoom.
     */
    public final void startCallActivity(String roomId) {
        Intent intent;
        if (callType.equals(getString(R.string.call_type_video))) {
            intent = new Intent(this, NewCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("roomId", roomId);
            intent.putExtra("isSender", false);
            intent.putExtra("partnerNo", partnerInfo.userNo);
            intent.putExtra("partnerNickName", partnerInfo.userNickName);
            intent.putExtra("LIVE_OPENNER", liveOpener);
            // These read the launch intent again rather than the fields set in onCreate;
            // req_user_no falls back to -1 and openner to false when the extra is absent.
            application.pendingOpener = getIntent().getBooleanExtra("openner", false);
            application.pendingRequestUserNo = getIntent().getIntExtra("req_user_no", -1);
            application.pendingRoomId = getIntent().getStringExtra("roomId");
            application.pendingCallType = getIntent().getStringExtra("callType");
            application.partnerNickname = getIntent().getStringExtra("userNickName");
        } else {
            intent = new Intent(this, VoiceCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ROOM_ID", roomId);
            intent.putExtra("isSender", false);
            intent.putExtra("partnerNo", partnerInfo.userNo);
            intent.putExtra("partnerNickName", partnerInfo.userNickName);
            intent.putExtra("LIVE_OPENNER", liveOpener);
            application.setPendingSession(partnerInfo);
        }

        // The lambda may capture only effectively final locals, and intent is assigned in two
        // branches, so it is copied into a final variable first.
        Intent finalIntent = intent;

        runOnUiThread(() -> connectRoom(roomId, finalIntent));
    }

    /**
     * Fetches the current user's point balance and, on success, refreshes the main screen's point
     * display, then picks a threshold rule by checkType. Each branch either starts the call
     * through startCall or stops with an alert or a redirect.
     */
    public final void checkCallCost(final int checkType) {
        application.getApiClient().getUserPoint(this, application.getSession().userNo, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int code, String message) {
                // The server's message is used as a string resource name and looked up by
                // getIdentifier; a null message shows no toast.
                if (message != null) {
                    int identifier = getResources().getIdentifier(message, "string", getPackageName());
                    ToastUtil.showToast(IncomingCallActivity.this, getString(identifier));
                }
            }

            @Override
            public void onSuccess2(ApiClient.BaseResult baseResult) {
                ApiClient.CallResult result = ((ApiClient.CallResult) baseResult);

                if (application.mainActivity != null) {
                    application.mainActivity.updateProfilePoint();
                }

                // For example, pointPerSecond of 10 gives 600 per minute, so a balance of 599
                // fails the pointCallCheck and pointLackCheck branches and 600 passes.
                int costPerMinute = application.getSession().pointPerSecond * 60; // 분당 요금
                // Used only in the alert text of the videoCallCheck and cashLackCheck branches;
                // their threshold is minCashPoint.
                int voiceCostPerMinute = application.getSession().voicePointPerSecond * 60;

                // On a shortfall the user is sent to MainActivity with the pointLack extra and the
                // call is cancelled with the same 0-or-1 code as a decline. Otherwise the fresh
                // balance is stored in the session only when its user number is positive, the
                // session is saved either way, and the call starts.
                if (checkType == application.pointCallCheck) {
                    int currentPoint = result.point;
                    if (currentPoint < costPerMinute) {
                        Intent intent = new Intent(IncomingCallActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("pointLack", true);
                        startActivity(intent);
                        application.getApiClient().cancelCallAndNotify(IncomingCallActivity.this, (sentFlag == true) ? 0 : 1, roomId, getIntent().getStringExtra("callType").equals(getString(R.string.call_type_video)) ? application.liveCallType : application.voiceCallType);
                    } else {
                        if (application.getSession().userNo > 0) {
                            application.getSession().userPoint = currentPoint;
                        }
                        application.getSession().saveToPreferences(IncomingCallActivity.this);
                        startCall();
                    }
                } else if (checkType == application.pointLackCheck) {
                    int currentPoint = result.point;
                    // Blocks only when the balance is low and the server-reported gender matches
                    // the male string; any other gender starts the call at any balance, and the
                    // alert is shown on mainActivity rather than this screen.
                    if (currentPoint < costPerMinute && result.gender.equalsIgnoreCase(getString(R.string.male))) {
                        application.showSimpleAlert(application.mainActivity, application.tagAlertLack, String.format(getString(R.string.no_point_alert), costPerMinute));
                    } else {
                        startCall();
                    }
                } else if (checkType == application.videoCallCheck) {
                    // 포인트충전확인
                    int currentPoint = result.point;
                    // Unlike pointCallCheck, a shortfall here shows an alert and neither redirects
                    // nor cancels the call on the server.
                    if (currentPoint < application.minCashPoint) {
                        application.showSimpleAlert(application.mainActivity, application.tagAlertLack, String.format(getString(R.string.chat_nocashpoint_alert), voiceCostPerMinute));
                    } else {
                        if (application.getSession().userNo > 0) {
                            application.getSession().userPoint = currentPoint;
                        }
                        application.getSession().saveToPreferences(IncomingCallActivity.this);
                        startCall();
                    }
                } else if (checkType == application.cashLackCheck) {
                    int currentPoint = result.point;
                    // Same gender-gated rule as pointLackCheck, but against minCashPoint instead
                    // of the per-minute cost.
                    if (currentPoint < application.minCashPoint && result.gender.equalsIgnoreCase(getString(R.string.male))) {
                        application.showSimpleAlert(application.mainActivity, application.tagAlertLack, String.format(getString(R.string.chat_nocashpoint_alert), voiceCostPerMinute));
                    } else {
                        startCall();
                    }
                }
            }
        });
    }

    /**
     * Maps callType to liveCallType or voiceCallType and passes the room and the prepared call
     * intent to checkRoomStatus.
     */
    public final void connectRoom(String roomId, Intent intent) {
        application.getApiClient().checkRoomStatus(IncomingCallActivity.this ,callType.equals(getString(R.string.call_type_video)) ? application.liveCallType : application.voiceCallType, roomId, intent);
    }

    /**
     * onClick uses this for video call types, giving the per-minute cost threshold.
     */
    public final void checkNormalCallCost() {
        checkCallCost(application.pointCallCheck);
    }

    /**
     * onClick uses this for every non-video call type, giving the minCashPoint threshold.
     */
    public final void checkVideoCallCost() {
        checkCallCost(application.videoCallCheck);
    }


    /**
     * Plays only in normal ringer mode, so in silent or vibrate mode ringtonePlayer stays null and
     * stopRingtone skips it.
     */
    public final void playRingtone() {
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            ringtonePlayer = MediaPlayer.create(this, R.raw.ringtone);
            ringtonePlayer.start();
        }
    }

    public void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * The field is assigned before the checks so stopVibration can always cancel. Vibration runs
     * only when the device has a vibrator and the ringer is in vibrate mode, so normal mode rings
     * without vibrating and silent mode does neither.
     */
    public final void startVibration() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (!vibrator.hasVibrator()) return;

        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) return;

        Log.d(TAG, "voiceCallvibrate: 진동 고");
        // Per the Android waveform format, entries alternate off and on durations in milliseconds,
        // starting with no delay; repeat index 0 loops the whole pattern until cancel.
        long[] mVibratePattern = new long[]{0, 100, 200, 100, 200, 100, 200, 100, 200, 100, 200, 100, 200};
        // API 26 and above take a VibrationEffect; older versions use the array overload with the
        // same pattern and repeat index.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(mVibratePattern, 0));
        } else {
            vibrator.vibrate(mVibratePattern, 0);
        }

    }


    /**
     * Cancel and decline share one branch that stops the timer and ringtone and notifies the
     * server; vibration in that path is stopped by onDestroy.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.incoming_cancel && id != R.id.incoming_decline) {
            if (id == R.id.incoming_accept) {
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }
                stopRingtone();
                stopVibration();
                liveOpener = true;
                // Only a session whose gender equals the male string goes through a balance check;
                // any other gender starts the call at once.
                if (getString(R.string.male).equals(application.getSession().userGender)) {
                    String callType = getIntent().getStringExtra("callType");
                    if (callType.equals(getString(R.string.call_type_video))) {
                        runOnUiThread(() -> checkNormalCallCost());
                    } else {
                        runOnUiThread(() -> checkVideoCallCost());
                    }
                } else {
                    startCall();
                }
            }
        } else {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            stopRingtone();
            // The first code is 0 on the sending side and 1 on the receiving side; the timer's
            // timeout uses 3.
            application.getApiClient().cancelCallAndNotify(this, (sentFlag == true) ? 0 : 1, roomId, getIntent().getStringExtra("callType").equals(getString(R.string.call_type_video)) ? application.liveCallType : application.voiceCallType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);

        // 화면 크기 설정 (전체화면)
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Sizes the window to the full display and adds flags that keep the screen on, show it
        // over the lock screen and wake the device.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // Intent 데이터 받기
        Intent intent = getIntent();
        // Notification type and data are stored on the application, with -1 as the type when the
        // extra is absent.
        application.pendingNotiType = intent.getIntExtra("notiType", -1);
        application.pendingNotiData = intent.getStringExtra("notiData");
        callType = intent.getStringExtra("callType");
        callTracker = NotificationManagerCompat.from(this);

        // 통화 시작하면 벨소리 등 모두 중지
        application.stopRingtone();
        if(application.countDownTimer != null) {
            application.countDownTimer.cancel();
        }

        callTracker.cancel(application.notificationId);
        // Stays false while this screen exists; onDestroy sets it back to true.
        Application.isNotCalling = false;
        sentFlag = intent.getBooleanExtra("sentFlag", false);
        roomId = intent.getStringExtra("roomId");

        // Without partnerInfo the screen finishes before any view, timer or sound is set up;
        // onDestroy then still resets isNotCalling.
        if (!intent.hasExtra("partnerInfo")) {
            finish();
            return;
        } else {
            partnerInfo = (UserInfo) application.getApiClient().getSerializableExtraCompat(intent, "partnerInfo", UserInfo.class);
        }

        // 뷰 초기화
        ImageView profileImage = findViewById(R.id.profile_image);
        nicknameText = findViewById(R.id.nickname);
        descriptionText = findViewById(R.id.description);
        countdownText = findViewById(R.id.countdown_text);
        answerButtonsLayout = findViewById(R.id.answer_buttons_layout);
        cancelButton = findViewById(R.id.incoming_cancel);
        declineButton = findViewById(R.id.incoming_decline);
        acceptButton = findViewById(R.id.incoming_accept);
        guideText = findViewById(R.id.guide_text);

        profileImage.setClipToOutline(true); // 동그라미 자름

        cancelButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        // Runs for 20 seconds with a tick each second; count starts at 20 and is shown before it
        // is decremented, so the label reads 20, 19 and so on.
        timeoutTimer = new CountDownTimer(timeoutSeconds * 1000L, 1000) {
            public int count = timeoutSeconds;

            public final void updateText() {
                countdownText.setText("" + count);
            }

            @Override
            public void onFinish() {
                // On timeout the server is notified with code 3 and this screen closes; on the
                // sending side, an alert offering the partner session is shown only when the chat
                // message fragment is not visible.
                cancel();
                application.getApiClient().cancelCallAndNotify(IncomingCallActivity.this, 3, roomId, getIntent().getStringExtra("callType").equals(getString(R.string.call_type_video)) ? application.liveCallType : application.voiceCallType);

                finishActivity(IncomingCallActivity.this);

                if (!application.isFragmentVisible(IncomingCallActivity.this, application.tagFragmentChattngMsg)) { // 채팅중이 아닐때
                    if (sentFlag) {
                        application.showAlertWithSession(IncomingCallActivity.this, application.tagAlertChatMove, getString(R.string.chat_msg_call_error), partnerInfo);
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer calls back on the main thread here, where runOnUiThread runs at
                // once, so the text shows count before the decrement.
                runOnUiThread(this::updateText);
                count--;
            }
        };
        timeoutTimer.start();

        // The sender sees only a cancel button and hears no ringtone; the receiver sees accept and
        // decline and hears the ringtone. Outside a Korean locale, alternate strings and 11sp text
        // sizes are used.
        if (sentFlag) {
            cancelButton.setVisibility(View.VISIBLE);
            answerButtonsLayout.setVisibility(View.GONE);
            if (!ToastUtil.isKorean()) {
                descriptionText.setText(Html.fromHtml(getString(R.string.live_call_msg2)), TextView.BufferType.SPANNABLE);
                descriptionText.setTextSize(11);
                cancelButton.setText(getString(R.string.call_cancel));
                cancelButton.setTextSize(11);
                guideText.setText(getString(R.string.allow_calling));
            } else {
                descriptionText.setText(Html.fromHtml(getString(R.string.live_call_msg)), TextView.BufferType.SPANNABLE);
            }
        } else {
            cancelButton.setVisibility(View.GONE);
            answerButtonsLayout.setVisibility(View.VISIBLE);
            if (!ToastUtil.isKorean()) {
                descriptionText.setText(Html.fromHtml(getString(R.string.live_call_title2)), TextView.BufferType.SPANNABLE);
                descriptionText.setTextSize(11);
                declineButton.setText(getString(R.string.call_reject));
                declineButton.setTextSize(11);
                acceptButton.setText(getString(R.string.call_complete));
                acceptButton.setTextSize(11);
                guideText.setText(getString(R.string.allow_calling));
            } else {
                descriptionText.setText(Html.fromHtml(getString(R.string.live_call_title)), TextView.BufferType.SPANNABLE);
            }
            playRingtone();
        }

        // 사용자 정보 설정
        nicknameText.setText(partnerInfo.userNickName);

        // 프로필 이미지 로드
        String userImages = partnerInfo.userImgs;
        // Fallback image URL built from the partner's number and gender, used when no thumbnail
        // exists, when the load fails or when parsing fails.
        String defaultImage = ToastUtil.getProfileImageUrl(this, partnerInfo.userNo, partnerInfo.userGender, "basic_profile_thumnail");

        try {
            // userImgs is parsed as a JSON array and the "small" URL picked from it; the sentinel
            // "NONE" means no thumbnail, and a parse error skips straight to the default image.
            JSONArray imagesArray = new JSONArray(userImages);
            String thumbnailImage = ToastUtil.getImageUrl(imagesArray, "small");
            if (thumbnailImage.equals("NONE")) {
                thumbnailImage = defaultImage;
            }

            Glide.with(this)
                    .load(thumbnailImage)
                    .error(defaultImage)
                    .circleCrop()
                    .into(profileImage);
        } catch (JSONException e) {
            e.printStackTrace();

            Glide.with(this)
                    .load(defaultImage)
                    .circleCrop()
                    .into(profileImage);
        }

        // Cleared again in onDestroy.
        application.currentActivity = this;

        // Runs on both the sending and receiving side, after the ringtone decision.
        startVibration();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRingtone();
        if (timeoutTimer != null) timeoutTimer.cancel();
        application.currentActivity = null;
        Application.isNotCalling = true;
        stopVibration();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Static helper the countdown's onFinish uses to finish this screen.
     */
    public static void finishActivity(IncomingCallActivity activity) {
        activity.closeActivity();
    }
}
