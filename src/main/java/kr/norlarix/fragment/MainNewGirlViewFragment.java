/*
 * Shows one user's profile card, built from a LiveCallInfoPB that newInstance stores in the
 * arguments under "pb". onCreateView reads that parcel, fills the views, chooses a profile image
 * and sets the like and bookmark icons. Taps start background tasks: like, bookmark, voice-call
 * check, and live-info lookup for chat. The more button drives a spinner menu whose items fetch
 * live info, blacklist the user or open the report popup. blCtrl applies a like or bookmark result
 * to the card and briefly fades in a status overlay. The voice-call path first checks the
 * partner's part time, the current hour against their newbie window, and whether they are already
 * connected.
 */
package kr.norlarix.fragment;

import android.animation.Animator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.asynctask.BlackListAsynctask;
import kr.norlarix.asynctask.BookmarkAsynctask;
import kr.norlarix.asynctask.GetLiveInfoAsynctask;
import kr.norlarix.asynctask.LikeAsynctask;
import kr.norlarix.asynctask.VoiceCallChkAsynctask;
import kr.norlarix.listener.ViewAnimationListener;
import kr.norlarix.parcelable.LiveCallInfoPB;
import kr.norlarix.util.Utils;
import kr.norlarix.view.MySpinner;

import org.json.JSONArray;
import org.json.JSONException;

public class MainNewGirlViewFragment extends Fragment implements View.OnClickListener {

    String TAG = "MainNewGirlViewFragment ======================";

    /**
     * Recomputed by checkNewbiewActive each time the voice-call button is tapped.
     */
    private boolean isNewbiewActive;
    /**
     * Set only when the more button opens the spinner, so a selection event fired without that tap
     * does nothing. It stays true until a selection event arrives.
     */
    private boolean isSpinnerClicked;

    LiveCallInfoPB pb;

    String partnerNickName;
    String partnerGender;
    int partnerAge;
    int partnerPartTime;
    String partnerNewbiewTime;
    /**
     * A value above zero makes the voice-call button show a busy toast instead of starting the
     * call check.
     */
    int connectUserNo;
    int partnerUserNo;

    public MainNewGirlViewFragment(){  }

    /**
     * Same pattern as the list fragment: returns a new fragment that carries pb in its arguments,
     * whatever instance it is called on.
     */
    public MainNewGirlViewFragment newInstance(LiveCallInfoPB pb){
        MainNewGirlViewFragment fragment = new MainNewGirlViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("pb", pb);
        fragment.setArguments(bundle);
        return fragment;
    }

    CircleImageView newGirlImageView;
    MySpinner newGirlMoreSpinner;

    ArrayAdapter arrayAdapter;
    ArrayList<String> arrayList;

    ImageView newGirlLikeBtn;
    ImageButton newGirlBookmarkBtn;
    ImageButton newGirlMoreBtn;
    TextView newGirlNickNameTextView;
    TextView newGirlConversationTextView;
    TextView newGirlGenderTextView;
    TextView newGirlBookmarkTextView;
    TextView newGirlLikeTextView;
    TextView newGirlAgeTextView;
    String userGender;

    ImageView newGirlBLImageView;
    ImageView voiceCallBtnNewGirl;
    ImageView newGirlChatBtn;
    LinearLayout newGirlBLLayout;
    Animation fadeInAnim;
    Animation fadeOutAnim;

    /**
     * Holds the pending fade-out of the status overlay, so that a later blCtrl call can cancel it.
     */
    Handler dealayHandler;

    /**
     * Set as a side effect of checkNewbiewActive when it parses a window, and read by the
     * voice-call toast. They stay null until a window has been parsed.
     */
    String _startTime;
    String _endTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_main_newgirl, container, false);

        isNewbiewActive = false;
        isSpinnerClicked = false;

        // Requires arguments built by newInstance; every other value shown on the card comes from
        // this parcel.
        pb = getArguments().getParcelable("pb");
        partnerUserNo = pb.getUser_no();
        partnerNickName = pb.getUser_nick_name();
        partnerGender = pb.getUser_gender();
        partnerAge = pb.getUser_age();
        partnerPartTime = pb.getUser_part_time();
        int like_cnt = pb.getLike_cnt();
        int bookmark_cnt = pb.getBookmark_cnt();
        String conversation = pb.getConversation();
        String user_imgs = pb.getUser_imgs();
        partnerNewbiewTime = pb.getUser_newbie_time();
        connectUserNo = pb.getConnect_user_no();

        newGirlImageView = (CircleImageView)rootView.findViewById(R.id.newGirlImageView);
        newGirlMoreSpinner = (MySpinner) rootView.findViewById(R.id.newGirlMoreSpinner);
        newGirlLikeBtn = (ImageView)rootView.findViewById(R.id.newGirlLikeBtn);
        newGirlBookmarkBtn = (ImageButton)rootView.findViewById(R.id.newGirlBookmarkBtn);
        newGirlMoreBtn = (ImageButton)rootView.findViewById(R.id.newGirlMoreBtn);
        newGirlNickNameTextView = (TextView)rootView.findViewById(R.id.newGirlNickNameTextView);
        newGirlConversationTextView = (TextView)rootView.findViewById(R.id.newGirlConversationTextView);
        newGirlGenderTextView = (TextView)rootView.findViewById(R.id.newGirlGenderTextView);
        newGirlBookmarkTextView = (TextView)rootView.findViewById(R.id.newGirlBookmarkTextView);
        newGirlLikeTextView = (TextView)rootView.findViewById(R.id.newGirlLikeTextView);
        newGirlAgeTextView = (TextView)rootView.findViewById(R.id.newGirlAgeTextView);
        newGirlBLImageView = (ImageView)rootView.findViewById(R.id.newGirlBLImageView);
        voiceCallBtnNewGirl = (ImageView)rootView.findViewById(R.id.voiceCallBtnNewGirl);
        newGirlChatBtn = (ImageView)rootView.findViewById(R.id.newGirlChatBtn);
        newGirlBLLayout = (LinearLayout)rootView.findViewById(R.id.newGirlBLLayout);

        fadeInAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);

        fadeInAnim.setAnimationListener(new ViewAnimationListener(newGirlBLLayout, Application.OPEN));
        fadeOutAnim.setAnimationListener(new ViewAnimationListener(newGirlBLLayout, Application.CLOSE));

        newGirlLikeBtn.setOnClickListener(this);
        newGirlBookmarkBtn.setOnClickListener(this);
        newGirlMoreBtn.setOnClickListener(this);

        voiceCallBtnNewGirl.setOnClickListener(this);
        newGirlChatBtn.setOnClickListener(this);

        newGirlNickNameTextView.setText(partnerNickName);
        newGirlConversationTextView.setText(conversation);
        newGirlGenderTextView.setText(partnerGender);
        newGirlAgeTextView.setText(partnerAge + getString(R.string.se));
        // The counts are written as plain integers because blCtrl later parses this text to add or
        // subtract one.
        newGirlBookmarkTextView.setText(bookmark_cnt + "");
        newGirlLikeTextView.setText(like_cnt + "");

        // Computed up front because both the missing-image and the empty-array branches use it.
        String defaultImage = Utils.getRandomUserImage(partnerUserNo, partnerGender, "index_thumbs_up_thumnail");

        // A null value or Application.NONE means no image data, so the default image is loaded.
        if(!Application.NONE.equals(user_imgs) && user_imgs != null) {

            try {

                JSONArray image = new JSONArray(user_imgs);

                if(image.length() == 0)
                    Glide.with(getActivity()).load(defaultImage).into(newGirlImageView);
                else {
                    int noImage = Utils.getDefaultUserImage(partnerGender, "index_thumbs_up_thumnail");

                    // Loads the "middle" entry picked by Utils.getImgType; if that load fails,
                    // Glide shows the gender default drawable.
                    Glide.with(getActivity()).load(Utils.getImgType(new JSONArray(user_imgs), "middle")).error(noImage).into(newGirlImageView);
                }
            } catch (JSONException e) {
                // On malformed JSON nothing is loaded, so the image view keeps whatever the layout
                // gave it.
                e.printStackTrace();
            }
        } else {
            Glide.with(getActivity()).load(defaultImage).into(newGirlImageView);
        }

        newGirlMoreSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Skips selection callbacks that did not come from the more button, such as one
                // the spinner may deliver when its listener is first attached.
                if (isSpinnerClicked) {

                    Log.d(TAG, "onItemSelected: i " + i);

                    // Item 0 sends the same request as the chat button: mode 1 with the partner's
                    // user number.
                    if (i == 0){

                        GetLiveInfoAsynctask GetLiveInfoAsynctask = new GetLiveInfoAsynctask(getActivity());
                        GetLiveInfoAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, partnerUserNo);

                    } else if(i == 1) {

                        BlackListAsynctask blackListAsynctask = new BlackListAsynctask(getActivity());
                        blackListAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, partnerUserNo);

                    } else if(i == 2) { //신고

                        ((CommonActivity) getActivity()).alertFadeInAnimation();

                        ReportPopupFragment reportPopupFragment = new ReportPopupFragment().newInstance(partnerUserNo);

                        Application.replaceFragment(getActivity(), reportPopupFragment, Application.TAG_FRAGMENT_POPUP_REPORT, R.id.alertFragmentLayout, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);

                    }

                    // Cleared after any handled position, so the next selection needs another tap
                    // on the more button.
                    isSpinnerClicked = false;

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A check value of 1 shows the active icon; any other value shows the plain one.
        if(pb.getMy_like_chk() == 1) {
            newGirlLikeBtn.setImageResource(R.drawable.new_girl_like_on);
        } else {
            newGirlLikeBtn.setImageResource(R.drawable.icon_profile_like_big);
        }

        if(pb.getMy_bookmark_chk() == 1) {
            newGirlBookmarkBtn.setImageResource(R.drawable.new_girl_bookmark_on);
        } else {
            newGirlBookmarkBtn.setImageResource(R.drawable.icon_profile_bookmark_big);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * type is a string resource id. recommend_ok and bookmark_ok turn their icon on and add one to
     * the shown count. bookmark_off turns the bookmark icon off and subtracts one. recommend_off
     * only changes the overlay icon. Any other id only runs the overlay fade.
     */
    public void blCtrl(int type){
        newGirlBLLayout.startAnimation(fadeInAnim);

        // Cancelling the earlier fade-out means repeated calls keep the overlay visible until one
        // second after the latest call.
        if(dealayHandler != null) {
            dealayHandler.removeCallbacks(blRunable);
        }

        dealayHandler = new Handler();
        dealayHandler.postDelayed(blRunable, 1000);

        if(R.string.recommend_ok == type){
            newGirlLikeBtn.setImageResource(R.drawable.new_girl_like_on);
            newGirlLikeTextView.setText((Integer.parseInt(newGirlLikeTextView.getText().toString()) + 1) + "");
            newGirlBLImageView.setImageResource(R.drawable.round_good_black_icon_on);
        } else if(R.string.recommend_off == type){
            newGirlBLImageView.setImageResource(R.drawable.round_good_black_icon_off);
        } else if(R.string.bookmark_ok == type){
            newGirlBookmarkBtn.setImageResource(R.drawable.new_girl_bookmark_on);
            newGirlBookmarkTextView.setText((Integer.parseInt(newGirlBookmarkTextView.getText().toString()) + 1) + "");
            newGirlBLImageView.setImageResource(R.drawable.round_like_black_icon);
        } else if(R.string.bookmark_off == type){
            newGirlBookmarkBtn.setImageResource(R.drawable.icon_profile_bookmark_big);
            newGirlBookmarkTextView.setText((Integer.parseInt(newGirlBookmarkTextView.getText().toString()) - 1) + "");
            newGirlBLImageView.setImageResource(R.drawable.round_like_black_icon_off);
        }
    }

    /**
     * Posted by blCtrl with a 1000 ms delay to hide the overlay again.
     */
    Runnable blRunable = new Runnable() {
        @Override
        public void run() {
            newGirlBLLayout.startAnimation(fadeOutAnim);
        }
    };

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * Returns true only when the current hour falls inside the window written as four digits,
     * start hour then end hour, with the end hour excluded. A null value, the literal "null" or an
     * empty string returns false before any parsing.
     */
    public boolean checkNewbiewActive(String newbiewTime){

        if(newbiewTime == null){
            return false;
        }else if(newbiewTime.equals("null") || newbiewTime.equals("")){
            return false;
        }else{
            String date = new SimpleDateFormat("HH").format( new Date() );

            if(date.equals("")){
                return false;
            }

            int intDate = 0;
            int _intStartTime = 0;
            int _intEndTime = 0;

            intDate = Integer.parseInt(date);

            // For example, "1822" gives start 18 and end 22. The check passes from 18:00 to 21:59
            // and fails from 22:00.
            _endTime = newbiewTime.substring(2);
            _startTime = newbiewTime.substring(0, 2);
            _intStartTime = Integer.parseInt(_startTime);
            _intEndTime = Integer.parseInt(_endTime);

            if(_intStartTime <= intDate && intDate < _intEndTime) {
                return true;
            }else{
                return false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.newGirlLikeBtn:
                Log.d(TAG, "onClick: 좋아요");
                LikeAsynctask likeAsynctask = new LikeAsynctask(getActivity(), this);
                likeAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, partnerUserNo);
                break;

            case R.id.newGirlBookmarkBtn:
                Log.d(TAG, "onClick: 북마크");
                BookmarkAsynctask bookmarkAsynctask = new BookmarkAsynctask(getActivity(), this);
                bookmarkAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, partnerUserNo);
                break;

            case R.id.newGirlMoreBtn:
                isSpinnerClicked = true;
                newGirlMoreSpinner.performClick();
                break;

            case R.id.voiceCallBtnNewGirl:
                Log.d(TAG, "onClick:partnerNewbiewTime " + partnerNewbiewTime);
                isNewbiewActive = checkNewbiewActive(partnerNewbiewTime);

                // Only users with part time 3 are limited to their newbie window; for everyone
                // else the window check is skipped.
                if (partnerPartTime == 3 && !isNewbiewActive) {

                    String message;

                    // A null start hour means no window was parsed, so a generic not-active
                    // message replaces one that quotes the hours.
                    if (_startTime == null) {
                        message = "요청하신 회원님은 현재 보이스팅 활동시간이 아닙니다.";
                    } else {
                        message =  "요청하신 회원님은 " + _startTime + ":00 ~ " + _endTime + ":00 시간에만 보이스팅 요청이 가능합니다.";
                    }

                    Utils.makeCenterToast(getActivity(), message);

                    return;

                }

                Log.d(TAG, "onClick: false");
                Log.d(TAG, "onClick:connectUserNo " + connectUserNo);

                if (connectUserNo > 0) {
                    Utils.makeCenterToast(getActivity(), "상대방이 통화중입니다.");
                    return;
                }

                // Reached only when neither the window check nor the busy check stopped the tap;
                // the whole parcel is passed on to the task.
                VoiceCallChkAsynctask voiceCallChkAsynctask = new VoiceCallChkAsynctask(getActivity());
                voiceCallChkAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pb);

                break;

            case R.id.newGirlChatBtn:

                // The chat screen opens on the server's record of the partner, as the more menu's chat does.
                new GetLiveInfoAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, partnerUserNo);
                break;
        }
    }
}
