/*
 * Shows a popup profile card for another user, built from the LiveCallInfoPB parcel placed in the
 * arguments by newInstance. onCreateView copies the partner fields out of that parcel, fills the
 * text views and loads a sharp thumbnail plus a blurred copy as the background. The buttons and
 * the "more" spinner then start async tasks keyed by partnerUserNo or the whole parcel, or swap
 * fragments through Application. blCtrl takes a string resource id as a result code, updates the
 * like or bookmark button and count, and flashes a small overlay that fades in and then fades out
 * one second later through dealayHandler and blRunable.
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
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.R;
import kr.norlarix.asynctask.BlackListAsynctask;
import kr.norlarix.asynctask.BookmarkAsynctask;
import kr.norlarix.asynctask.CallChkAsynctask;
import kr.norlarix.asynctask.GetLiveInfoAsynctask;
import kr.norlarix.asynctask.LikeAsynctask;
import kr.norlarix.asynctask.VoiceCallChkAsynctask;
import kr.norlarix.listener.ViewAnimationListener;
import kr.norlarix.parcelable.LiveCallInfoPB;
import kr.norlarix.util.Utils;
import kr.norlarix.view.MySpinner;

import org.json.JSONArray;
import org.json.JSONException;

public class LiveInfoPopupFragment extends Fragment implements View.OnClickListener {

    String TAG = "LiveInfoPopupFragment ===================";
    TextView averageTimeText;
    ImageView liveInfoThumnailImageView,  liveInfoBackgroundView, liveChatBtn;
    MySpinner liveInfoMoreSpinner;
    LinearLayout liveInfoBLLayout;
    ImageButton liveInfoLikeBtn, liveInfoBookmarkBtn, liveInfoPopupXBtn, liveInfoMoreBtn;
    TextView liveInfoNickNameTextView, liveInfoConversationTextView, liveInfoGenderTextView, liveInfoBookmarkTextView, liveInfoPopupCallBtn
            , liveInfoLikeTextView, liveInfoAverageTimeTextView, liveInfoAverageScoreTextView  ;
    ImageView liveInfoBLImageView;
    TextView liveInfoAgeTextView ;

    /**
     * Partner fields are copied from pb in onCreateView and reused by the click and spinner
     * handlers after the view is built.
     */
    int partnerUserNo;
    String partnerNickName;
    String partneUserGender;
    int partnerUserAge;
    /**
     * A value of 3 changes the call button label to a voice request and sends the call button down
     * the voice-call branch in onClick.
     */
    int partnerPartTime;
    LiveCallInfoPB pb;

    Animation fadeInAnim , fadeOutAnim;

    /**
     * Each blCtrl call replaces this handler, after removing the fade-out still pending on the
     * previous one.
     */
    Handler dealayHandler;

    /**
     * isSpinnerClicked is set only by the more button, so onItemSelected ignores selections that
     * arrive without it, such as one a Spinner can raise when it is first laid out.
     */
    boolean isChatFragment, isSpinnerClicked;
    boolean closeBtn = false;

    /**
     * Posted 1000 ms after each blCtrl call to hide the overlay that blCtrl fades in.
     */
    Runnable blRunable = new Runnable() {
        @Override
        public void run() {

            liveInfoBLLayout.startAnimation(fadeOutAnim);
        }
    };

    /**
     * Called on any instance and returns a new one. Because no "isChatFragment" flag is stored,
     * onCreateView reads it as false, so the more and chat buttons stay visible.
     */
    public LiveInfoPopupFragment newInstance(LiveCallInfoPB pb){
        LiveInfoPopupFragment liveInfoPopupFragment = new LiveInfoPopupFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("pb", pb);
        liveInfoPopupFragment.setArguments(bundle);

        return liveInfoPopupFragment;
    }

    /**
     * Passing isChat as true makes onCreateView hide the more spinner, the more button and the
     * chat button.
     */
    public LiveInfoPopupFragment newInstance(LiveCallInfoPB pb, boolean isChat){
        LiveInfoPopupFragment liveInfoPopupFragment = new LiveInfoPopupFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("pb", pb);
        bundle.putBoolean("isChatFragment", isChat);
        liveInfoPopupFragment.setArguments(bundle);

        return liveInfoPopupFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_info_popup, container, false);
        // Reset on every view creation so a "more" tap from an earlier view cannot carry over.
        isSpinnerClicked = false;

        // The arguments must hold "pb". Every partner field and most of the views below are filled
        // from it, so the fragment has to come from newInstance.
        pb = (LiveCallInfoPB) getArguments().getParcelable("pb");
        isChatFragment = getArguments().getBoolean("isChatFragment", false);
        partnerUserNo = pb.getUser_no();
        partnerNickName = pb.getUser_nick_name();
        partneUserGender = pb.getUser_gender();
        partnerUserAge = pb.getUser_age();
        int like_cnt = pb.getLike_cnt();
        partnerPartTime = pb.getUser_part_time();
        int bookmark_cnt = pb.getBookmark_cnt();
        String conversation = pb.getConversation();
        String img_url = pb.getImg_url();
        float user_star_grade = pb.getUser_star_grade();
        int user_live_average = pb.getUser_live_average();

        String user_imgs = pb.getUser_imgs();
        averageTimeText = view.findViewById(R.id.averageTextView);
        liveInfoThumnailImageView = view.findViewById(R.id.liveInfoThumnailImageView);
        liveInfoMoreSpinner = view.findViewById(R.id.liveInfoMoreSpinner);
        liveInfoLikeBtn = view.findViewById(R.id.liveInfoLikeBtn);
        liveInfoBookmarkBtn = view.findViewById(R.id.liveInfoBookmarkBtn);
        liveInfoPopupXBtn = view.findViewById(R.id.liveInfoPopupXBtn);
        liveInfoMoreBtn = view.findViewById(R.id.liveInfoMoreBtn);
        liveInfoNickNameTextView = view.findViewById(R.id.liveInfoNickNameTextView);
        liveInfoConversationTextView = view.findViewById(R.id.liveInfoConversationTextView);
        liveInfoGenderTextView = view.findViewById(R.id.liveInfoGenderTextView);
        liveInfoBookmarkTextView = view.findViewById(R.id.liveInfoBookmarkTextView);
        liveInfoLikeTextView = view.findViewById(R.id.liveInfoLikeTextView);
        liveInfoAverageTimeTextView = view.findViewById(R.id.liveInfoAverageTimeTextView);
        liveInfoAverageScoreTextView = view.findViewById(R.id.liveInfoAverageScoreTextView);
        liveInfoPopupCallBtn = view.findViewById(R.id.liveInfoPopupCallBtn);
        liveInfoAgeTextView = view.findViewById(R.id.liveInfoAgeTextView);
        liveInfoBackgroundView = view.findViewById(R.id.liveInfoBackgroundView);
        liveChatBtn = view.findViewById(R.id.liveChatBtn);
        liveInfoBLImageView = view.findViewById(R.id.liveInfoBLImageViewPopup);
        liveInfoBLLayout = view.findViewById(R.id.liveInfoBLLayoutPopup);

        // 채팅 확인시 ( 프로 필사진 클릭시 ) 안보여야 할것들 if
        if (isChatFragment) {
            liveInfoMoreSpinner.setVisibility(View.GONE);
            liveInfoMoreBtn.setVisibility(View.GONE);
            liveChatBtn.setVisibility(View.GONE);

        }

        // Both animations are tied to liveInfoBLLayout through ViewAnimationListener with the OPEN
        // and CLOSE constants, and blCtrl and blRunable only start them.
        fadeInAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        fadeInAnim.setAnimationListener(new ViewAnimationListener(liveInfoBLLayout, Application.OPEN));
        fadeOutAnim.setAnimationListener(new ViewAnimationListener(liveInfoBLLayout, Application.CLOSE));
        liveInfoLikeBtn.setOnClickListener(this);
        liveInfoBookmarkBtn.setOnClickListener(this);
        liveInfoPopupXBtn.setOnClickListener(this);
        liveInfoMoreBtn.setOnClickListener(this);
        liveInfoPopupCallBtn.setOnClickListener(this);
        liveChatBtn.setOnClickListener(this);
        // 채팅 확인시 ( 프로 필사진 클릭시 ) 안보여야 할것들 if
        if (isChatFragment) {
            liveInfoMoreSpinner.setVisibility(View.GONE);
            liveInfoMoreBtn.setVisibility(View.GONE);
            liveChatBtn.setVisibility(View.GONE);

        }

        // For a non-Korean locale the labels and the spinner entries are switched to the English
        // resources. Otherwise the spinner keeps whatever entries it already has.
        if (!Utils.checkKoreanLanguage()) {
            averageTimeText.setText(getString(R.string.average_call_time_en));
            liveInfoPopupCallBtn.setText(getString(R.string.live_call_en));
            ArrayAdapter moresAdapter = ArrayAdapter.createFromResource(getActivity(),R.array.live_info_mores_en,
                    android.R.layout.simple_spinner_dropdown_item );
            liveInfoMoreSpinner.setAdapter(moresAdapter);

        }

        liveInfoNickNameTextView.setText(partnerNickName);
        liveInfoConversationTextView.setText(conversation);
        liveInfoGenderTextView.setText(partneUserGender);
        // The age is followed by the R.string.se suffix, so an age of 25 shows as 25 with that
        // suffix after it.
        liveInfoAgeTextView.setText(partnerUserAge+getString(R.string.se));
        // Counts are written as plain decimal text because blCtrl parses them back with
        // Integer.parseInt to add or subtract one.
        liveInfoBookmarkTextView.setText(bookmark_cnt+"");
        liveInfoLikeTextView.setText(like_cnt+"");
        liveInfoAverageTimeTextView.setText(user_live_average+"");
        liveInfoAverageScoreTextView.setText(user_star_grade+"");


        // This overrides the English call label set above, so a partner with part time 3 always
        // shows the voice request text.
        if(partnerPartTime == 3){
            liveInfoPopupCallBtn.setText(R.string.voiceting_request);
        }


        // 프로필 사진
        if( Application.NONE.equals(img_url)  || Application.NONE.equals(user_imgs) ){
            String thumnailImg = Utils.getRandomUserImage(partnerUserNo, partneUserGender, "index_thumbs_up_thumnail");
            Glide.with(getActivity()).load(thumnailImg).into(liveInfoThumnailImageView);
            // The same image is loaded twice: sharp into the thumbnail, and blurred with radius 10
            // and sampling 2 into the background.
            Glide.with(getActivity()).load(thumnailImg)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 2)))
                    .into(liveInfoBackgroundView);

        }else{
            Log.d(TAG, "onCreateView: img_url"+img_url);
            // With no direct URL, the "ori" entry is taken from the user_imgs JSON array. On a
            // parse error the stack trace is printed and img_url stays null for both loads.
            if(img_url == null){
                try {
                    JSONArray jsonArray = new JSONArray(user_imgs);
                    img_url = Utils.getImgType(jsonArray, "ori");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Log.d(TAG, "onCreateView: img_url "+img_url);
            Glide.with(getActivity()).load(img_url).into(liveInfoThumnailImageView);
            Glide.with(getActivity()).load(img_url)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 2)))
                    .into(liveInfoBackgroundView);
        }



        liveInfoMoreSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Positions map to actions: 0 opens the partner's live info and closes this popup,
                // 1 blocks the partner, and 2 opens the report popup.
                if(isSpinnerClicked){
                    Log.d(TAG, "onItemSelected: i "+i);
                    if( i == 0 ){
                        ((CommonActivity) getActivity()).popupFadeOutAnimation();
                        // Task arguments are 1 and the partner number. The popup is faded and
                        // removed right after the task starts, so the task does not wait for the
                        // popup to close.
                        new GetLiveInfoAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, partnerUserNo);
                        Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_POPUP_LIVE_INFO, R.anim.anim_left_in_back_btn_move_view,  R.anim.anim_left_out_back_btn_move_view);

                    }else if( i == 1 ){// 차단
                        // Blocking leaves this popup open.
                        new BlackListAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  partnerUserNo);


                    }else if( i == 2 ) {// 신고
                        ((CommonActivity) getActivity()).alertFadeInAnimation();
                        // The report popup goes into alertFragmentLayout after the alert fade-in,
                        // on top of this popup rather than replacing it.
                        Application.replaceFragment(getActivity(), new ReportPopupFragment().newInstance(partnerUserNo), Application.TAG_FRAGMENT_POPUP_REPORT, R.id.alertFragmentLayout, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                    }
                    // Cleared after any selection, so the next action needs another tap on the
                    // more button.
                    isSpinnerClicked = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // 추천
        if(pb.getMy_like_chk() == 1){
            // A value of exactly 1 selects the active icon, and any other value selects the
            // inactive one. The bookmark check below works the same way.
            liveInfoLikeBtn.setImageResource(R.drawable.pop_good_icon_active);
        }else{
            liveInfoLikeBtn.setImageResource(R.drawable.icon_profile_like_big);
        }
        // 즐겨찾기
        if(pb.getMy_bookmark_chk() == 1){
            liveInfoBookmarkBtn.setImageResource(R.drawable.pop_like_icon_active);
        }else{
            liveInfoBookmarkBtn.setImageResource(R.drawable.icon_profile_bookmark_big);
        }


        return view;
    }
    // bl control ftn
    public void blCtrl(int bl, int ok_off){
        // 보여주기
        liveInfoBLLayout.startAnimation(fadeInAnim);
        // Cancelling the pending fade-out means repeated calls within a second restart the
        // one-second timer rather than stacking timers. new Handler() binds to the calling
        // thread's Looper, so blCtrl must be called on a Looper thread such as the main thread.
        if ( dealayHandler != null){
            dealayHandler.removeCallbacks(blRunable);
        }
        // 끄기
        dealayHandler = new Handler();
        dealayHandler.postDelayed(blRunable, 1000);

        // ok_off is compared with string resource ids used as result codes. For example,
        // recommend_ok turns a like count of "12" into "13", and bookmark_off turns a bookmark
        // count of "13" into "12". recommend_off changes only the overlay icon and leaves the like
        // button and count as they are.
        if (R.string.recommend_ok == ok_off) { // 추천 좋아요
            liveInfoLikeBtn.setImageResource(R.drawable.new_girl_like_on);
            liveInfoLikeTextView.setText((Integer.parseInt(liveInfoLikeTextView.getText().toString()) +1)+"");
            liveInfoBLImageView.setImageResource(R.drawable.round_good_black_icon_on);
        }else if(R.string.recommend_off ==  ok_off){
            liveInfoBLImageView.setImageResource(R.drawable.round_good_black_icon_off);
        } else if ( R.string.bookmark_ok == ok_off){
            liveInfoBookmarkBtn.setImageResource(R.drawable.new_girl_bookmark_on);
            liveInfoBookmarkTextView.setText((Integer.parseInt(liveInfoBookmarkTextView.getText().toString()) +1)+"");
            liveInfoBLImageView.setImageResource(R.drawable.round_like_black_icon);
        }else if ( R.string.bookmark_off == ok_off){
            liveInfoBookmarkBtn.setImageResource(R.drawable.icon_profile_bookmark_big);
            liveInfoBookmarkTextView.setText((Integer.parseInt(liveInfoBookmarkTextView.getText().toString()) -1)+"");
            liveInfoBLImageView.setImageResource(R.drawable.round_like_black_icon_off);
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }


    @Override
    public void onClick(View view) {
        // Like and bookmark pass this fragment into their tasks along with the activity. The other
        // buttons use only the activity.
        switch (view.getId()){
            case R.id.liveInfoLikeBtn:// 추천
                new LikeAsynctask(getActivity(),  this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, partnerUserNo);
                break;
            case R.id.liveInfoBookmarkBtn: // 즐겨찾기
                new BookmarkAsynctask(getActivity(),  this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, partnerUserNo);
                break;
            case R.id.liveInfoPopupXBtn: // 엑스 -> 취소 버튼
                ((CommonActivity) getActivity()).popupFadeOutAnimation();
                // Closing fades the popup shade through CommonActivity and removes the fragment
                // with the bottom slide animations.
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_POPUP_LIVE_INFO, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;
            case R.id.liveInfoMoreBtn: // 더보기
                // The flag must be set before performClick opens the dropdown, or the selection is
                // ignored.
                isSpinnerClicked = true;
                liveInfoMoreSpinner.performClick();
                break;
            case R.id.liveInfoPopupCallBtn: // 뷰 라이브 통화 버튼
                // my_part_time stays 0 when there is no user info or getInt throws JSONException,
                // and 0 takes the video-call path.
                int my_part_time = 0;
                if( Application.userInfo != null) {
                    try {
                        my_part_time = Application.userInfo.getInt("user_part_time");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A voice-only partner (3) always goes to the voice check, whatever the user's own
                // part time is. Otherwise a voice-only user (3) gets the no-video alert, and
                // everyone else goes to the video call check with the full parcel.
                if( partnerPartTime == 3){ // 음성 통화 신청
                    new VoiceCallChkAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pb);

                }else{
                    if( my_part_time == 3) {  // 영상 통화 불가 알림
                        Application.showAlert(Application.mainActivity, Application.TAG_ALERT_NEWBIEW_VIDEO, getActivity().getString(R.string.cannot_do_videocall),Application.TAG_ALERT_NEWBIEW_VIDEO_DATA);
                    } else {
                        new CallChkAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pb);
                    }

                }

                break;
            case R.id.liveChatBtn: // 채팅으로 들어가기
                (((CommonActivity) getActivity())).popupFadeOutAnimation();
                ((MainActivity) getActivity()).setFloatingVisible(false);
                // The popup is removed first, then the main fragmentLayout is replaced with a chat
                // screen built from the same parcel.
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_POPUP_LIVE_INFO, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                Application.replaceFragment(getActivity(), new ChatingMSGFragment().newInstance(pb), Application.TAG_FRAGMENT_CHATING_MSG, R.id.fragmentLayout, R.anim.anim_left_in_move_view, R.anim.anim_left_out_move_view );

                break;



        }
    }
}
