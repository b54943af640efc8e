/*
 * Shows a pending voice call with the partner's nickname, picture and a countdown: one cancel
 * button when the call was placed here, or a reject/accept pair plus a ringtone when it was
 * received. onCreateView reads the arguments that newInstance writes and wires the buttons, and
 * onResume starts a one-second Timer and fills in the texts and the picture. Cancelling, rejecting
 * or timing out calls cancelCallAndNotify and closes through closeFragment. Accepting may first
 * check points in requestPointAndProceed, after which startCallFlow stores call state in app and
 * opens the room through MainActivity. onDestroyView stops the ringtone, the timer and vibration.
 */
package unnamed;

import kr.norlarix.R;

import android.animation.Animator;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

import kr.norlarix.Application;
import kr.norlarix.FCMService;
import kr.norlarix.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Full-screen wait for a call placed from here (sentFlag true) or received (false). While it is
 * shown, Application.isNotCalling is false; onDestroyView sets it back to true.
 */
public class CallWaitFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Partner of the latest call started through startCallFlow. These fields are static, so they
     * outlive this fragment and are shared by every instance; the number stays -1 until the first
     * call starts.
     */
    public static int lastPartnerNo = -1;
    public static String lastPartnerNickName = "";

    /**
     * Read from the arguments in onCreateView. True gives the single cancel button; false gives
     * the reject/accept row and the ringtone.
     */
    public boolean sentFlag = false;
    /**
     * The same room id goes to cancelCallAndNotify and, as the call id, to startRoom.
     */
    public String roomId;
    public UserInfo partnerInfo;
    /**
     * Copied into app.isCallReady by startCallFlow. In this code, only the accept button sets it
     * true.
     */
    public boolean chargeFlag = false;

    public ImageView profileImage;
    public TextView nicknameText;
    public TextView messageText;
    public TextView countdownText;
    /**
     * Holds the last remaining count computed by a tick; it is zero or below once the wait has
     * ended.
     */
    public int countdownValue;

    public LinearLayout buttonLayout;
    public Button primaryButton;
    public Button secondaryButton;
    public Button tertiaryButton;
    public TextView hintText;

    /**
     * Non-null from playRingtoneIfNeeded until releaseRingtone clears it.
     */
    public MediaPlayer ringtonePlayer;
    /**
     * Recreated on each onResume, and cancelled by the buttons, by the tick that reaches zero and
     * in onDestroyView.
     */
    public Timer countdownTimer;

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_wait, container, false);

        Application.isNotCalling = false;

        // getArguments() must be non-null and hold these three keys as newInstance writes them,
        // with partnerInfo a UserInfo.
        sentFlag = getArguments().getBoolean("sentFlag");
        roomId = getArguments().getString("roomId");
        partnerInfo = (UserInfo) getArguments().getSerializable("partnerInfo");

        profileImage = view.findViewById(R.id.profile_image);
        nicknameText = view.findViewById(R.id.nickname_text);
        messageText = view.findViewById(R.id.message_text);
        countdownText = view.findViewById(R.id.countdown_text);

        buttonLayout = view.findViewById(R.id.button_layout);
        primaryButton = view.findViewById(R.id.primary_button);
        secondaryButton = view.findViewById(R.id.secondary_button);
        tertiaryButton = view.findViewById(R.id.tertiary_button);
        hintText = view.findViewById(R.id.hint_text);

        // Trims the picture to the outline that the view's background provides.
        profileImage.setClipToOutline(true);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        tertiaryButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Audio, countdown and vibration are all stopped here, so nothing keeps ringing or ticking
        // once the view is gone.
        releaseRingtone();

        Log.e(logTag, "onDestroyView");

        // The timer is null if onResume never ran.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        Application.isNotCalling = true;

        FCMService.stopVibration();

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Counts the displayed number down once a second; at zero the call is given up.
        if (countdownTimer != null) {
            // A timer from an earlier resume is cancelled so that only one countdown ticks. The
            // count lives in the TextView, so after a pause the countdown continues from the shown
            // number rather than restarting.
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        // The first tick comes after one second, then one every second, on the Timer's own thread.
        // The work is posted to the UI thread because views may only be touched there.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The count is kept only in the TextView, so its text must always be an integer.
                // Starting from "30", the tick that reads "1" gets 0 and ends the wait after about
                // 30 seconds.
                // Once the fragment is detached, ticks do nothing until the timer is cancelled.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        int remaining = Integer.parseInt(countdownText.getText().toString()) - 1;
                        // This is set in the posted block, on the UI thread.
                        countdownValue = remaining;
                        if (remaining > 0) {
                            countdownText.setText(remaining + "");
                        } else {
                            // Cancelling first stops any further tick from repeating the cancel
                            // and close.
                            countdownTimer.cancel();
                            // Code 3 is sent on timeout, while onClick sends 0 for a call placed
                            // here and 1 for a received call.
                            app.getApiClient().cancelCallAndNotify(getActivity(), 3, roomId, app.voiceCallType);
                            closeFragment(CallWaitFragment.this);
                            Log.d(logTag, "run: " + sentFlag);
                            // The unanswered-call alert goes only to the caller, and only when the
                            // chat message screen isn't visible.
                            if (!app.isFragmentVisible(getActivity(), app.tagFragmentChattngMsg)) {
                                if (sentFlag) {
                                    app.showAlertWithSession(getActivity(), app.tagAlertChatMove, getString(R.string.chat_msg_call_error), partnerInfo);
                                }
                            }
                        }
                    });
                }
            }
        }, 1000, 1000);

        if (sentFlag) {
            primaryButton.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            // Non-Korean locales get compact strings at 11sp and a hint text. The Korean branch
            // sets only the message and keeps the layout's sizes and hint.
            if (!ToastUtil.isKorean()) {
                messageText.setText(Html.fromHtml(getString(R.string.sent_message_compact)), TextView.BufferType.SPANNABLE);
                messageText.setTextSize(11);

                primaryButton.setText(getString(R.string.cancel_button_compact));
                primaryButton.setTextSize(11);

                hintText.setText(getString(R.string.call_wait_hint));
            } else {
                messageText.setText(Html.fromHtml(getString(R.string.sent_message)), TextView.BufferType.SPANNABLE);
            }
        } else {
            primaryButton.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            if (!ToastUtil.isKorean()) {
                messageText.setText(Html.fromHtml(getString(R.string.received_message_compact)), TextView.BufferType.SPANNABLE);
                messageText.setTextSize(11);

                secondaryButton.setText(getString(R.string.reject_button_compact));
                secondaryButton.setTextSize(11);

                tertiaryButton.setText(getString(R.string.accept_button_compact));
                tertiaryButton.setTextSize(11);

                hintText.setText(getString(R.string.call_wait_hint));
            } else {
                messageText.setText(Html.fromHtml(getString(R.string.received_message)), TextView.BufferType.SPANNABLE);
            }

            playRingtoneIfNeeded();
        }

        // onResume runs on every return to the screen, so the nickname and picture are set again
        // each time.
        nicknameText.setText(partnerInfo.userNickName);
        String imageUrls = partnerInfo.userImgs;
        Log.e(logTag, "mUserNickName : " + partnerInfo.userNickName);

        // The fallback URL is built from the partner's number and gender. It is used when the
        // small image is "NONE", when Glide fails to load, and when userImgs doesn't parse.
        String defaultImg = ToastUtil.getProfileImageUrl(getActivity(), partnerInfo.userNo, partnerInfo.userGender, "basic_profile_thumnail");
        String smallImg;

        try {
            // userImgs holds a JSON array as text, from which ToastUtil.getImageUrl picks the
            // "small" image URL.
            JSONArray imageArray = new JSONArray(imageUrls);
            smallImg = ToastUtil.getImageUrl(imageArray, "small");
            if (smallImg.equals("NONE"))
                smallImg = defaultImg;

            Glide.with(this)
                    .load(smallImg)
                    .error(defaultImg)
                    .centerCrop()
                    .into(profileImage);

        } catch (JSONException e) {
            // Text that isn't a JSON array ends up here and shows the default picture.
            e.printStackTrace();
            Glide.with(this)
                    .load(defaultImg)
                    .centerCrop()
                    .into(profileImage);
        }
    }

    /**
     * Clearing the field after stop and release makes a repeated call do nothing and lets
     * playRingtoneIfNeeded create a fresh player.
     */
    private void releaseRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    private void startCallFlow(String callId) {
        lastPartnerNo = partnerInfo.userNo;
        lastPartnerNickName = partnerInfo.userNickName;

        removeSelfOnUiThread();

        app.isCallReady = chargeFlag;
        app.callToken = callId;
        app.callType = partnerInfo.userNo;
        // The voice screen shows this partner, as it does the caller on the receiving side.
        app.setPendingSession(partnerInfo);

        // Unlike in onSuccess2, app.mainActivity is used here without a null test, so it must
        // already be set.
        app.mainActivity.startRoom(callId, getString(R.string.call_room_title));
    }

    /**
     * Public entry that uses this fragment's own roomId as the call id.
     */
    public void startCallFlowForRoom() {
        startCallFlow(roomId);
    }

    /**
     * Requires the fragment to still be attached, since getActivity() is dereferenced.
     */
    private void removeSelfOnUiThread() {
        getActivity().runOnUiThread(() -> removeSelf());
    }

    /**
     * The cast requires the host to be a BaseActivity. The overlay is hidden before the fragment
     * under tagFragmentPopupVoiceCall is removed with the close animations.
     */
    public final void removeSelf() {
        ((BaseActivity) getActivity()).hideOverlay();
        app.removeFragment(getActivity(), app.tagFragmentPopupVoiceCall, R.anim.close_enter, R.anim.close_exit);
    }

    /**
     * Fetches the current user's points, then either shows a lack-of-points alert or continues to
     * startCallFlowForRoom, depending on requestType. pointCallCheck and videoCallCheck also store
     * the points in the session and save it. The two lack checks alert only for a male gender and
     * store nothing, and any other type only logs.
     */
    private void requestPointAndProceed(int requestType) {
        app.getApiClient().getUserPoint(getActivity(), app.getSession().userNo, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess2(ApiClient.BaseResult result) {
                ApiClient.CallResult pointResponse = (ApiClient.CallResult) result;
                MainActivity mainActivity = app.mainActivity;
                if (mainActivity != null) {
                    mainActivity.hideProgress();
                }

                // One minute's cost: the per-second rate times 60, so 5 points per second needs
                // 300 points.
                int textRequirement = app.getSession().pointPerSecond * 60;
                int voiceRequirement = app.getSession().voicePointPerSecond * 60;

                // With the 300-point requirement, a balance of 299 shows the alert and 300
                // proceeds.
                if (requestType == app.pointCallCheck) {
                    if (pointResponse.point < textRequirement) {
                        app.showSimpleAlert(app.mainActivity, app.tagAlertLack, String.format(getString(R.string.no_point_alert), textRequirement));
                    } else {
                        // The points are stored only when the session has a positive user number,
                        // but the session is saved either way.
                        if (app.getSession().userNo > 0)
                            app.getSession().userPoint = pointResponse.point;

                        app.getSession().saveToPreferences(getActivity());
                        startCallFlowForRoom();
                    }
                } else if (requestType == app.pointLackCheck) {
                    // Only a male result below one minute's cost is stopped here; any other gender
                    // proceeds whatever the balance.
                    if (pointResponse.point < textRequirement && pointResponse.gender.equalsIgnoreCase(getString(R.string.male))) {
                        app.showSimpleAlert(app.mainActivity, app.tagAlertLack, String.format(getString(R.string.no_point_alert), textRequirement));
                    } else {
                        startCallFlowForRoom();
                    }
                } else if (requestType == app.videoCallCheck) {
                    // The check compares against app.minCashPoint, while the alert text shows
                    // voiceRequirement, one minute of voice cost.
                    if (pointResponse.point < app.minCashPoint) {
                        app.showSimpleAlert(app.mainActivity, app.tagAlertLack, String.format(getString(R.string.chat_nocashpoint_alert), voiceRequirement));
                    } else {
                        if (app.getSession().userNo > 0)
                            app.getSession().userPoint = pointResponse.point;

                        app.getSession().saveToPreferences(getActivity());
                        startCallFlowForRoom();
                    }
                } else if (requestType == app.cashLackCheck) {
                    if (pointResponse.point < app.minCashPoint && pointResponse.gender.equalsIgnoreCase(getString(R.string.male))) {
                        app.showSimpleAlert(app.mainActivity, app.tagAlertLack, String.format(getString(R.string.chat_nocashpoint_alert), voiceRequirement));
                    } else {
                        startCallFlowForRoom();
                    }
                } else {
                    Log.d(logTag, "onPostExecute:else");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // errorMessage must name a string resource in this package, since the id it
                // resolves to is passed to getString.
                int resId = getActivity().getResources().getIdentifier(errorMessage, "string", getActivity().getPackageName());
                ToastUtil.showToast(getActivity(), getActivity().getString(resId));
            }
        });
    }

    private void playRingtoneIfNeeded() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The ringtone plays only in normal ringer mode; silent and vibrate modes skip it.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            releaseRingtone();
            ringtonePlayer = MediaPlayer.create(getActivity(), R.raw.ringtone);
            ringtonePlayer.start();
        }
    }

    /**
     * Builds a new fragment whose arguments carry the keys onCreateView reads; the state of the
     * instance it is called on is not used.
     */
    public CallWaitFragment newInstance(boolean sentFlag, String roomId, UserInfo partnerInfo) {
        CallWaitFragment fragment = new CallWaitFragment();
        Bundle args = new Bundle();
        args.putBoolean("sentFlag", sentFlag);
        args.putString("roomId", roomId);
        args.putSerializable("partnerInfo", partnerInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static wrapper shared by the timeout tick and onClick.
     */
    public static void closeFragment(final CallWaitFragment fragment) {
        fragment.removeSelfOnUiThread();
    }

    @Override
    public void onClick(View view) {
        int buttonId = view.getId();
        // Cancel for the caller and reject for the receiver share this path: stop timer, ringtone
        // and vibration, send code 0 or 1 by sentFlag, then close.
        if (buttonId == R.id.primary_button || buttonId == R.id.secondary_button) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            releaseRingtone();
            FCMService.stopVibration();
            app.getApiClient().cancelCallAndNotify(getActivity(), sentFlag ? 0 : 1, roomId, app.voiceCallType);
            closeFragment(this);
        } else if (buttonId == R.id.tertiary_button) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            releaseRingtone();
            FCMService.stopVibration();

            // Set before the point check, so app.isCallReady is true for every accepted call.
            chargeFlag = true;

            // Points are checked first only when the session gender equals the male string; anyone
            // else starts the call at once.
            if (getString(R.string.male).equals(app.getSession().userGender)) {
                requestPointAndProceed(app.pointCallCheck);
            } else {
                startCallFlowForRoom();
            }
        }
    }
}
