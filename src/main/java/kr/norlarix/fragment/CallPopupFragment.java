/*
 * Shows a video call request popup, taking the send direction, room id, partner JSON and an
 * optional parcelable partner from the fragment arguments. onCreateView binds the views, and
 * onResume starts a once-a-second countdown stored in the text of liveInfoAverageTimeTextView.
 * onResume also sets direction- and language-specific texts, may ring a bell for the receiver, and
 * loads the partner's nickname and thumbnail. Cancel and refuse send a cancel request with a
 * direction code. Accept stops the timer, bell and vibration, marks this side as openner, and then
 * either starts a point check for a male user or connects at once through callOk. connectToRoom
 * copies the partner and room into static fields of Application before asking the main activity
 * for the room status.
 */
package kr.norlarix.fragment;

import android.animation.Animator;
import android.media.MediaPlayer;
import android.os.AsyncTask;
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

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.FCMService;
import kr.norlarix.R;
import kr.norlarix.asynctask.CallCancelAsynctask;
import kr.norlarix.asynctask.GetMyPointAsynctask;
import kr.norlarix.parcelable.LiveCallInfoPB;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 통화 요청 팝업 화면.
 * 남은 시간이 카운트다운되며, 취소도 가능
 */
public class CallPopupFragment extends Fragment implements View.OnClickListener{

    String TAG = "CallPopupFragment ========================";
    /**
     * Set to true only in the accept branch of onClick; connectToRoom copies it into
     * Application.serviceOpenner.
     */
    boolean openner = false;    //수락한 쪽이 openner가 된다

    private ImageView callPopupThumnailImageView;   //썸네일
    TextView callNicknameTextView, callDescriptionTextView, liveInfoAverageTimeTextView;
    Button callCancelBtn, callRefuseBtn, callOkBtn;
    LinearLayout callOkLayout;

    /**
     * Static, so the value outlives this popup and is shared by every instance; written only in
     * connectToRoom.
     */
    public static String partnerNickNameReceiver = "";
    /**
     * Static and starts at -1 until connectToRoom parses the partner's no; the male accept path
     * passes it to GetMyPointAsynctask.
     */
    public static int partnerNo = -1;
    String partnerInfoStr;
    public String roomId;
    public boolean sentFlag;
    LiveCallInfoPB partnerUser; //여기서도 이 pb를 써야한다.
    JSONObject partnerInfo;

    Timer liveTimer;
    TextView secText;   //초 텍스트 스트링으로 다국어 변환을 위해
    MediaPlayer mediaPlayer;

    public CallPopupFragment() {}

    /**
     * Written by every timer tick with the value just computed.
     */
    int bftime;

    /**
     * Instance method that still builds a fresh fragment; with no partnerUser argument,
     * partnerUser is null in onCreateView and is passed as null to the timeout chat-move alert.
     */
    public CallPopupFragment newInstance(boolean sentFlag, String roomId, String partnerInfo) {
        CallPopupFragment callPopupFragment = new CallPopupFragment();
        Bundle args = new Bundle();
        args.putBoolean("sentFlag", sentFlag);
        args.putString("roomId", roomId);
        args.putString("partnerInfo", partnerInfo);

        callPopupFragment.setArguments(args);

        return callPopupFragment;
    }

    /**
     * Same as the three-argument form, plus the parcelable partner that the sender-side timeout
     * alert hands to Application.showAlert.
     */
    public CallPopupFragment newInstance(boolean sentFlag, String roomId, String partnerInfo, LiveCallInfoPB partnerUser) {
        CallPopupFragment callPopupFragment = new CallPopupFragment();
        Bundle args = new Bundle();
        args.putBoolean("sentFlag", sentFlag);
        args.putString("roomId", roomId);
        args.putString("partnerInfo", partnerInfo);
        args.putParcelable("partnerUser", partnerUser);
        callPopupFragment.setArguments(args);

        return callPopupFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_call_popup, container, false);

        Application.isNotCalling = true;
        // getArguments() must be non-null, so the fragment has to be built through one of the
        // newInstance methods.
        sentFlag = getArguments().getBoolean("sentFlag");   //보냈는지 받았는지 여부
        partnerInfoStr = getArguments().getString("partnerInfo");
        roomId = getArguments().getString("roomId");
        partnerUser = getArguments().getParcelable("partnerUser");

        callPopupThumnailImageView = rootView.findViewById(R.id.callPopupImageViewFragment);
        callNicknameTextView = rootView.findViewById(R.id.callNicknameTextView);
        callDescriptionTextView = rootView.findViewById(R.id.callDescriptionTextView);
        liveInfoAverageTimeTextView = rootView.findViewById(R.id.liveInfoAverageTimeTextView);
        callOkLayout = rootView.findViewById(R.id.callOkLayout);
        callCancelBtn = rootView.findViewById(R.id.callCancelBtn);
        callRefuseBtn = rootView.findViewById(R.id.callRefuseBtn);
        callOkBtn = rootView.findViewById(R.id.callOkBtn);
        secText = rootView.findViewById(R.id.secText);

        // Clips the image to its view outline, so the thumbnail takes the outline's shape.
        callPopupThumnailImageView.setClipToOutline(true);  //썸네일이미지 원형으로 둥글게 예쁘게..

        //이벤트 리스너 등록
        callCancelBtn.setOnClickListener(this);
        callRefuseBtn.setOnClickListener(this);
        callOkBtn.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        //1초마다 남은 시간을 줄이고, 0이 되면 통화를 취소한다
        final Timer liveTimer = new Timer();
        this.liveTimer = liveTimer;
        liveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Countdown state lives in the view text, so the layout must supply an integer
                // there or parseInt throws. Example: text 30, first tick after 1 s shows 29; when
                // the text reads 1, averagetime is 0 and the timeout branch runs.
                int averagetime = Integer.parseInt(liveInfoAverageTimeTextView.getText().toString()) - 1;

                // After detach there is no activity, so the tick does nothing but the timer keeps
                // firing until cancelled.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (averagetime > 0) {
                            liveInfoAverageTimeTextView.setText(averagetime + "");
                        } else {
                            liveTimer.cancel();

                            //시간 초과로 통화 취소 요청
                            new CallCancelAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, roomId, "3");

                            closePopup();

                            Log.d(TAG, "run: " + sentFlag);
                            // The chat-move alert appears only on the sending side and only when
                            // the chat message fragment is not already visible.
                            if (!Application.getFragmentVisible(getActivity(), Application.TAG_FRAGMENT_CHATING_MSG) && sentFlag) {
                                Application.showAlert(getActivity(), Application.TAG_ALERT_CHAT_MOVE, getString(R.string.chat_move_notice), partnerUser);
                            }
                        }
                    });

                    bftime = averagetime;
                }
            }
        }, 1000, 1000);

        //보냈으냐 받았냐의 텍스트를 바꾸어줌
        if (sentFlag) { //보냈으냐

            callCancelBtn.setVisibility(View.VISIBLE);
            callOkLayout.setVisibility(View.GONE);
            //영어일경우들어가는 텍스트
            if (!Utils.checkKoreanLanguage()) {
                //보낸 쪽 message, cancel text, second text
                callDescriptionTextView.setText(Html.fromHtml(getString(R.string.call_description_sent_en)), TextView.BufferType.SPANNABLE);
                callDescriptionTextView.setTextSize(11);
                callCancelBtn.setText(getString(R.string.call_cancel_en));
                callCancelBtn.setTextSize(11);
                secText.setText(getString(R.string.call_sec_en));
            } else {
                callDescriptionTextView.setText(Html.fromHtml(getString(R.string.call_description_sent)), TextView.BufferType.SPANNABLE);
            }

        } else {

            callCancelBtn.setVisibility(View.GONE);
            callOkLayout.setVisibility(View.VISIBLE);
            //영어일경우들어가는 텍스트
            if (!Utils.checkKoreanLanguage()) {
                //내가 받았을 때 message, 거절 text, 확인 text, secText
                callDescriptionTextView.setText(Html.fromHtml(getString(R.string.call_description_recep_en)), TextView.BufferType.SPANNABLE);
                callDescriptionTextView.setTextSize(11);
                callRefuseBtn.setText(getString(R.string.call_refuse_en));
                callRefuseBtn.setTextSize(11);
                callOkBtn.setText(getString(R.string.yes_authority_en));
                callOkBtn.setTextSize(11);
                secText.setText(getString(R.string.call_sec_en));
            } else {
                callDescriptionTextView.setText(Html.fromHtml(getString(R.string.call_description_recep)), TextView.BufferType.SPANNABLE);
            }

            //착신벨이 울릴 수 있도록...
            try {
                // Rings only when user_alarm_sound is 0; if the key is missing, the JSONException
                // is caught and no bell plays.
                if(Application.userInfo.getInt("user_alarm_sound") == 0) playBell();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //팝업에 상대방의 정보를 세팅해준다.
        try {
            // The partner JSON needs user_nick_name and user_imgs; any parse failure is caught and
            // leaves the default nickname and image in place.
            partnerInfo = new JSONObject(partnerInfoStr);
            callNicknameTextView.setText(partnerInfo.getString("user_nick_name"));

            String imgs = partnerInfo.getString("user_imgs");

            // A user with no stored photo is treated like a non-member and gets an image chosen by
            // Utils.getRandomUserImage from no and gender.
            if(Application.NONE.equals(imgs)){
                //유저사진이 아직 저장되지 않은 사람의 경우.. 비회원과 동일취급

                int no = partnerInfo.getInt("no");
                String gender = partnerInfo.getString("user_gender");
                String url = Utils.getRandomUserImage(no, gender, "basic_profile_thumnail");

                Glide.with(CallPopupFragment.this).load(url)
                        .circleCrop().into(callPopupThumnailImageView);
            }else{
                // Otherwise user_imgs holds a JSON array string from which Utils.getImgType picks
                // the "small" entry.
                JSONArray imgList = new JSONArray(imgs);

                String imgSmallSrc = Utils.getImgType(imgList, "small");
                Glide.with(CallPopupFragment.this).load(imgSmallSrc)
                        .circleCrop().into(callPopupThumnailImageView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the roomId field. partnerInfoStr is parsed anew for each field, and a
     * parse failure is caught after closePopup may already have run.
     */
    private void connectToRoom(String roomId){
        try {
            //상대방 번호와 닉네임을 저장한다.
            partnerNo = new JSONObject(partnerInfoStr).getInt("no");
            partnerNickNameReceiver = new JSONObject(partnerInfoStr).getString("user_nick_name");
            closePopup();

            // Application's service fields carry the opener flag, room and partner number to code
            // outside this fragment before the room status lookup.
            Application.serviceOpenner = openner;
            Application.serviceRoomId = roomId;
            Application.serviceReq_user_no = new JSONObject(partnerInfoStr).getInt("no");

            Application.mainActivity.getRoomStatus(roomId, getString(R.string.videoCallStr));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread, so the timer thread can call it. It fades out the popup background
     * and then removes this fragment by its tag.
     */
    private void closePopup(){
        getActivity().runOnUiThread(() -> {
            ((CommonActivity) getActivity()).popupFadeOutAnimation();
            Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_POPUP_CALL, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
        });
    }

    //여자가 동영상 비디오화면동의를 했을 경우
    public void callOk(){
        Log.d(TAG, "callOk:남자 통화 요청 ");
        connectToRoom(roomId);
    }

    private void playBell(){
        // MediaPlayer.create returns a prepared player; no looping is set, so the sound plays
        // once.
        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.call);
        mediaPlayer.start();
    }

    private void bellStop(){

        // The null check lets bellStop run when no bell was started, or run a second time, without
        // effect; the player is released and cleared.
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        // Stopping here ends ticks while paused; the next onResume starts a new timer that
        // continues from whatever number is displayed.
        if (liveTimer != null) {
            liveTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {

        // Releases the ringing player together with the view.
        bellStop();
        super.onDestroyView();
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            // Cancel and refuse share one path; the code sent depends on sentFlag ("0" for sender,
            // "1" for receiver). This path does not close the popup itself.
            case R.id.callCancelBtn: //통화취소
            case R.id.callRefuseBtn: //거절
                if(liveTimer != null){
                    Log.d(TAG, "onClick: 취소");
                    liveTimer.cancel();

                }

                FCMService.stopVibration();
                new CallCancelAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, roomId, sentFlag ? "0" : "1");
                break;
            case R.id.callOkBtn: //수락

                if(liveTimer != null){
                    Log.d(TAG, "onClick: 취소");
                    liveTimer.cancel();
                }

                bellStop(); //벨 중지

                FCMService.stopVibration(); //진동도
                // Must be set before callOk or the point check lead to connectToRoom, which reads
                // it.
                openner = true;
                //내가 남자인경우
                if(getString(R.string.male).equals(Application.getUser_gender())) {
                    new GetMyPointAsynctask(getActivity(),  Application.MY_POINT_CHK_VIEWTYPE_CALL_POPUP, partnerNo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    callOk();
                }

                break;
        }

    }
}
