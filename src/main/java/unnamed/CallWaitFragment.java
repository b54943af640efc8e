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

import java.util.Timer;
import java.util.TimerTask;

import kr.norlarix.Application;
import kr.norlarix.FCMService;
import kr.norlarix.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Full-screen wait for a call placed from here (sentFlag true) or received (false). While it is
 * shown, app.callScreenIdle is false; onDestroyView sets it back to true.
 */
public class CallWaitFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Partner of the most recently started call, shared across instances. It stays -1 and empty
     * until startCallFlow first runs.
     */
    public static int lastPartnerNo = -1;
    public static String lastPartnerNickName = "";

    public boolean sentFlag = false;
    public String roomId;
    public UserInfo partnerInfo;
    public boolean chargeFlag = false;

    public ImageView profileImage;
    public TextView nicknameText;
    public TextView messageText;
    public TextView countdownText;
    public int countdownValue;

    public LinearLayout buttonLayout;
    public Button primaryButton;
    public Button secondaryButton;
    public Button tertiaryButton;
    public TextView hintText;

    public MediaPlayer ringtonePlayer;
    public Timer countdownTimer;

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_wait, container, false);

        // Paired with the reset in onDestroyView, so anything reading callScreenIdle sees this
        // screen as busy until the view is destroyed.
        app.callScreenIdle = false;

        // Arguments must already be set, as newInstance does, and these keys must match the ones
        // it writes.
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

        profileImage.setClipToOutline(true);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        tertiaryButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Ringtone, timer and vibration are all stopped here, so none of them outlives the view
        // however it closes.
        releaseRingtone();

        Log.e(logTag, "onDestroyView");

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        app.callScreenIdle = true;

        FCMService.stopVibration();

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Counts the displayed number down once a second; at zero the call is given up.
        countdownTimer = new Timer();
        // The first tick comes after one second and then once a second, on the Timer's own thread.
        // UI work is posted back to the activity.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The count is kept only in the TextView, so its text must always be an integer.
                // Starting from "30", the tick that reads "1" gets 0 and ends the wait after about
                // 30 seconds.
                int remaining = Integer.parseInt(countdownText.getText().toString()) - 1;
                // Once the fragment is detached, ticks do nothing until the timer is cancelled.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (remaining > 0) {
                            countdownText.setText(remaining + "");
                        } else {
                            countdownTimer.cancel();
                            // A timeout sends response code 3; the buttons send 0 or 1.
                            app.api().sendCallResponse(getActivity(), 3, roomId, app.sessionKey);
                            closeFragment(CallWaitFragment.this);
                            Log.d(logTag, "run: " + sentFlag);
                            // The missed-call dialog appears only for a call placed from here, and
                            // only if the call screen has not opened in the meantime.
                            if (!app.isFragmentVisible(getActivity(), app.callScreenTag)) {
                                if (sentFlag) {
                                    app.showPartnerDialog(getActivity(), app.dialogMissedCall, getString(R.string.missed_call_message), partnerInfo);
                                }
                            }
                        }
                    });
                    // This is set right after posting, so it can change before the posted block
                    // runs.
                    countdownValue = remaining;
                }
            }
        }, 1000, 1000);

        // The caller sees a single cancel button, while the callee sees the reject/accept pair and
        // hears the ringtone. Outside the default language, compact strings at 11sp plus a hint
        // line are used.
        if (sentFlag) {
            primaryButton.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            if (!ToastUtil.isDefaultLanguage()) {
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
            if (!ToastUtil.isDefaultLanguage()) {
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

        nicknameText.setText(partnerInfo.nickName);
        String imageUrls = partnerInfo.profileImages;
        Log.e(logTag, "mUserNickName : " + partnerInfo.nickName);

        String defaultImg = ToastUtil.getImageUrl(getActivity(), partnerInfo.userNo, partnerInfo.profileType, "basic_profile_thumnail");
        String smallImg;

        try {
            // profileImages is a JSON array of image entries. If it does not parse, only the
            // default thumbnail is loaded.
            JSONArray imageArray = new JSONArray(imageUrls);
            smallImg = ToastUtil.findImageUrl(imageArray, "small");
            // findImageUrl returns "NONE" when there is no small image.
            if (smallImg.equals("NONE"))
                smallImg = defaultImg;

            com.bumptech.glide.a.y(this)
                    .u(smallImg)
                    .t0(defaultImg)
                    .c()
                    .A0(profileImage);

        } catch (JSONException e) {
            e.printStackTrace();
            com.bumptech.glide.a.y(this)
                    .u(defaultImg)
                    .c()
                    .A0(profileImage);
        }
    }

    /**
     * Clearing the field makes a second call a no-op. It runs both on accept and in onDestroyView.
     */
    private void releaseRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    /**
     * The partner is recorded in the static fields before the fragment goes away; then the app's
     * current-call state is set and the room opened. An attached activity is required.
     */
    private void startCallFlow(String callId) {
        lastPartnerNo = partnerInfo.userNo;
        lastPartnerNickName = partnerInfo.nickName;

        removeSelfOnUiThread();

        app.callCharged = chargeFlag;
        app.currentCallId = callId;
        app.currentPartnerNo = partnerInfo.userNo;

        app.mainActivity.openCallRoom(callId, getString(R.string.call_room_title));
    }

    public void startCallFlowForRoom() {
        startCallFlow(roomId);
    }

    private void removeSelfOnUiThread() {
        getActivity().runOnUiThread(() -> removeSelf());
    }

    /**
     * The host activity must be a BaseActivity.
     */
    public final void removeSelf() {
        ((BaseActivity) getActivity()).onOverlayClosed();
        app.removeFragment(getActivity(), app.callWaitTag, R.anim.close_enter, R.anim.close_exit);
    }

    private void requestPointAndProceed(int requestType) {
        app.api().requestPoints(getActivity(), app.myInfo().userNo, new ApiClient.Callback() {
            @Override
            public void onSuccess(ApiClient.Response result) {
                ApiClient.PointResponse pointResponse = (ApiClient.PointResponse) result;
                MainActivity mainActivity = app.mainActivity;
                if (mainActivity != null) {
                    mainActivity.hideProgress();
                }

                // Allowances are in minutes and the requirement is one point per second, so 3
                // minutes of text chat needs 180 points.
                int textRequirement = app.myInfo().textChatMinutes * 60;
                int voiceRequirement = app.myInfo().voiceCallMinutes * 60;

                if (requestType == app.checkTextCall) {
                    if (pointResponse.points < textRequirement) {
                        app.showDialog(app.mainActivity, app.dialogPointShortage, String.format(getString(R.string.text_points_shortage), textRequirement));
                    } else {
                        // The balance is copied only for a positive user number, but the profile
                        // is saved either way.
                        if (app.myInfo().userNo > 0)
                            app.myInfo().points = pointResponse.points;

                        app.myInfo().save(getActivity());
                        startCallFlowForRoom();
                    }
                } else if (requestType == app.checkTextOther) {
                    // The "other" checks block only users whose type matches user_type_check;
                    // anyone else continues whatever the balance.
                    if (pointResponse.points < textRequirement && pointResponse.userType.equalsIgnoreCase(getString(R.string.user_type_check))) {
                        app.showDialog(app.mainActivity, app.dialogPointShortage, String.format(getString(R.string.text_points_shortage), textRequirement));
                    } else {
                        app.mainActivity.continueFlow();
                    }
                } else if (requestType == app.checkVoiceCall) {
                    if (pointResponse.points < app.minVoicePoints) {
                        app.showDialog(app.mainActivity, app.dialogPointShortage, String.format(getString(R.string.voice_points_shortage), voiceRequirement));
                    } else {
                        if (app.myInfo().userNo > 0)
                            app.myInfo().points = pointResponse.points;

                        app.myInfo().save(getActivity());
                        startCallFlowForRoom();
                    }
                } else if (requestType == app.checkVoiceOther) {
                    if (pointResponse.points < app.minVoicePoints && pointResponse.userType.equalsIgnoreCase(getString(R.string.user_type_check))) {
                        app.showDialog(app.mainActivity, app.dialogPointShortage, String.format(getString(R.string.voice_points_shortage), voiceRequirement));
                    } else {
                        app.mainActivity.continueFlow();
                    }
                } else {
                    Log.d(logTag, "onPostExecute:else");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // errorMessage must be the name of a string resource. getIdentifier returns 0 for
                // an unknown name, and getString(0) then throws.
                int resId = getActivity().getResources().getIdentifier(errorMessage, "string", getActivity().getPackageName());
                ToastUtil.showToast(getActivity(), getActivity().getString(resId));
            }
        });
    }

    private void playRingtoneIfNeeded() {
        // The ringtone plays only in normal ringer mode; silent and vibrate modes play nothing.
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            ringtonePlayer = MediaPlayer.create(getActivity(), R.raw.ringtone);
            ringtonePlayer.start();
        }
    }

    /**
     * Builds a separate fragment and reads nothing from the instance it is called on.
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
     * Removal goes through the activity's UI thread, so this can be called from the timer thread.
     */
    public static void closeFragment(final CallWaitFragment fragment) {
        fragment.removeSelfOnUiThread();
    }

    @Override
    public void onClick(View view) {
        int buttonId = view.getId();
        // Primary is the caller's cancel and secondary is the callee's reject. Both send 0 for a
        // placed call and 1 for a received one.
        if (buttonId == R.id.primary_button || buttonId == R.id.secondary_button) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            FCMService.stopVibration();
            app.api().sendCallResponse(getActivity(), sentFlag ? 0 : 1, roomId, app.sessionKey);
        } else if (buttonId == R.id.tertiary_button) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            releaseRingtone();
            FCMService.stopVibration();

            // Set before the point check, so app.callCharged is true for every accepted call.
            chargeFlag = true;

            // Only users whose type matches user_type_check go through the point check; all others
            // start the call at once.
            if (getString(R.string.user_type_check).equals(app.myInfo().userType)) {
                requestPointAndProceed(app.checkAcceptCall);
            } else {
                startCallFlowForRoom();
            }
        }
    }
}
