/*
 * Renders one recommended user's card from a LiveCallInfoPB held in the arguments. The card shows
 * nickname, topic, gender, age, like and bookmark counts and a thumbnail, and marks whether the
 * current user already liked or bookmarked. onCreateView copies the partner's number, nickname,
 * gender and age into fields once, and the later clicks reuse them. Buttons start background tasks
 * for like, bookmark, chat and call, and the more button opens a spinner with three actions.
 * blCtrl takes a string resource id as an outcome, flashes an overlay for one second and updates
 * the matching icon and counter.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.asynctask.BlackListAsynctask;
import kr.norlarix.asynctask.BookmarkAsynctask;
import kr.norlarix.asynctask.CallChkAsynctask;
import kr.norlarix.asynctask.GetLiveInfoAsynctask;
import kr.norlarix.asynctask.LikeAsynctask;
import kr.norlarix.listener.ViewAnimationListener;
import kr.norlarix.parcelable.LiveCallInfoPB;
import kr.norlarix.util.Utils;
import kr.norlarix.view.MySpinner;

import org.json.JSONArray;
import org.json.JSONException;

public class MainRecommendViewFragment extends Fragment implements View.OnClickListener {

    String TAG = "MainRecommendViewFragment ======================";
    /**
     * Kept whole because the call button sends the full parcel to CallChkAsynctask.
     */
    LiveCallInfoPB pb;

    // 초기화
    ImageView liveInfoThumnailImageView;
    MySpinner liveInfoMoreSpinner;
    ImageButton liveInfoLikeBtn;
    ImageButton liveInfoBookmarkBtn;
    ImageButton liveInfoMoreBtn;
    TextView liveInfoNickNameTextView;
    TextView liveInfoGenderTextView;
    TextView liveInfoAgeTextView;
    TextView liveInfoBookmarkTextView;
    TextView liveInfoLikeTextView;
    TextView liveInfoPopupCallBtn;
    ImageView liveChatBtn; // 상담 버튼
    TextView liveInfoConversationTextView;

    ImageView liveInfoBLImageView;
    LinearLayout liveInfoBLLayout;

    // 상대 방 정보
    int partnerUserNo;
    String partnerNickName;
    String partnerGender;
    int partnerAge;

    /**
     * Read from the signed-in user's JSON key user_part_time. It stays 0 when userInfo is null or
     * the read fails, and a value of 3 blocks the call button.
     */
    int partTime;

    private boolean isSpinnerClicked; // 더보기 버튼으로 스피너를 열었을 때만 선택을 처리

    Animation fadeInAnim;
    Animation fadeOutAnim;

    /**
     * Stores the parcel under "pb", the key onCreateView reads back. onCreateView requires this
     * argument to be present.
     */
    public MainRecommendViewFragment newInstance(LiveCallInfoPB pb) {
        MainRecommendViewFragment fragment = new MainRecommendViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("pb", pb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built fresh each time, so the spinner flag is reset to ignore selections
        // until the more button is pressed again.
        View view = inflater.inflate(R.layout.view_main_recommend, container, false);

        isSpinnerClicked = false;

        pb = getArguments().getParcelable("pb");

        partnerUserNo = pb.getUser_no();
        partnerNickName = pb.getUser_nick_name();
        partnerGender = pb.getUser_gender();
        partnerAge = pb.getUser_age();

        int likeCount = pb.getLike_cnt();
        int bookmarkCount = pb.getBookmark_cnt();
        String conversationStr = pb.getConversation(); // 대화 주제
        String userImgData = pb.getUser_imgs();

        pb.getUser_star_grade();
        pb.getUser_live_average();

        // 초기화 v
        liveInfoThumnailImageView = view.findViewById(R.id.liveInfoThumnailImageView);
        liveInfoMoreSpinner = view.findViewById(R.id.liveInfoMoreSpinner);
        liveInfoLikeBtn = view.findViewById(R.id.liveInfoLikeBtn);
        liveInfoBookmarkBtn = view.findViewById(R.id.liveInfoBookmarkBtn);
        liveInfoMoreBtn = view.findViewById(R.id.liveInfoMoreBtn);
        liveInfoNickNameTextView = view.findViewById(R.id.liveInfoNickNameTextView);
        liveInfoConversationTextView = view.findViewById(R.id.liveInfoConversationTextView);
        liveInfoGenderTextView = view.findViewById(R.id.liveInfoGenderTextView);
        liveInfoBookmarkTextView = view.findViewById(R.id.liveInfoBookmarkTextView);
        liveInfoLikeTextView = view.findViewById(R.id.liveInfoLikeTextView);
        liveInfoPopupCallBtn = view.findViewById(R.id.liveInfoPopupCallBtn);
        liveInfoAgeTextView = view.findViewById(R.id.liveInfoAgeTextView);
        liveChatBtn = view.findViewById(R.id.liveChatBtn);

        liveInfoBLImageView = view.findViewById(R.id.liveInfoBLImageView);
        liveInfoBLLayout  = view.findViewById(R.id.liveInfoBLLayout);

        fadeInAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);

        // The same overlay layout gets OPEN with the fade-in and CLOSE with the fade-out, both
        // through ViewAnimationListener.
        fadeInAnim.setAnimationListener(new ViewAnimationListener(liveInfoBLLayout, Application.OPEN));
        fadeOutAnim.setAnimationListener(new ViewAnimationListener(liveInfoBLLayout, Application.CLOSE));

        // 이벤트 리스너 등록 v
        liveInfoLikeBtn.setOnClickListener(this);
        liveInfoBookmarkBtn.setOnClickListener(this);
        liveInfoMoreBtn.setOnClickListener(this);
        liveInfoPopupCallBtn.setOnClickListener(this);
        liveChatBtn.setOnClickListener(this);

        // 이름
        liveInfoNickNameTextView.setText(partnerNickName);
        // 대화 주제
        liveInfoConversationTextView.setText(conversationStr);
        // 성별
        liveInfoGenderTextView.setText(partnerGender);
        // 나이
        liveInfoAgeTextView.setText(partnerAge + getString(R.string.se));
        // 북 마크 카운트
        liveInfoBookmarkTextView.setText(bookmarkCount + "");
        // 좋아요 카운트
        liveInfoLikeTextView.setText(likeCount + "");

        // A JSONException is only printed, which leaves partTime at its previous value.
        if (Application.userInfo != null){
            try {
                partTime = Application.userInfo.getInt("user_part_time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A null image string loads nothing. Application.NONE takes a stock image picked from the
        // user number and gender. Any other value is parsed as a JSON array, and the entry
        // Utils.getImgType returns for "middle" is loaded; a parse error is only printed and
        // leaves the thumbnail empty.
        if(userImgData != null){
            if(Application.NONE.equals(userImgData)){
                String imgPath = "";
                // Any gender other than the two accepted labels is replaced by the first one, so
                // getRandomUserImage always receives one of them. The gender text view was already
                // set above, so the screen keeps showing the original value.
                if(!partnerGender.equals("남성") && !partnerGender.equals("여성")){ // 성별이 없다면..
                    partnerGender = "남성";
                }

                imgPath = Utils.getRandomUserImage(partnerUserNo , partnerGender, "index_thumbs_up_thumnail");

                Glide.with(getActivity()).load(imgPath).into(liveInfoThumnailImageView);
            }else{
                JSONArray jsonArray= null;
                try {
                    jsonArray= new JSONArray(userImgData);
                    Glide.with(getActivity()).load(Utils.getImgType(jsonArray, "middle")).into(liveInfoThumnailImageView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 더 보기와 관련된 스피너
        liveInfoMoreSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Position 0 fetches the live info with mode 1, position 1 blacklists the partner, and
            // position 2 dims the screen and opens the report popup inside alertFragmentLayout.
            // The flag is cleared only after a selection is handled.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(isSpinnerClicked) { // 스피너 초기화 시 자동으로 호출되는 선택은 무시
                    Log.d(TAG, "onItemSelected: i " + position);
                    if (position == 0) {
                        new GetLiveInfoAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, partnerUserNo);
                    } else if (position == 1) { // 채팅 차단
                        new BlackListAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, partnerUserNo);
                    } else if (position == 2) { // 신고 하기
                        ((CommonActivity) getActivity()).alertFadeInAnimation();
                        Application.replaceFragment(getActivity(),
                                new ReportPopupFragment().newInstance(partnerUserNo),
                                Application.TAG_FRAGMENT_POPUP_REPORT,
                                R.id.alertFragmentLayout, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                    }
                    isSpinnerClicked = false;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 디비에 저장 하힌 좋아요를 눌렀는지 체크
        if(pb.getMy_like_chk() == 1){
            // A stored like flag of 1 shows the liked icon; any other value shows the plain one.
            // The bookmark check below uses the same rule.
            liveInfoLikeBtn.setImageResource(R.drawable.new_girl_like_on);
        }else{
            liveInfoLikeBtn.setImageResource(R.drawable.icon_profile_like_big);
        }

        // 디비에 저장 하힌 북마크를 눌렀는지 체크
        if(pb.getMy_bookmark_chk() == 1){
            liveInfoBookmarkBtn.setImageResource(R.drawable.new_girl_bookmark_on);
        }else{
            liveInfoBookmarkBtn.setImageResource(R.drawable.icon_profile_bookmark_big);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Holds the handler from the latest blCtrl call, so that call's pending fade-out can be
     * cancelled.
     */
    Handler dealayHandler;
    Runnable blRunable = new Runnable() {
        @Override
        public void run() {
            liveInfoBLLayout.startAnimation(fadeOutAnim);
        }
    };

    /**
     * Fades the overlay in and schedules its fade-out 1000 ms later. A fade-out still pending from
     * an earlier call is removed first, so repeated calls keep the overlay up until one second
     * after the last one.
     */
    public void blCtrl(int type){
        liveInfoBLLayout.startAnimation(fadeInAnim);
        if(dealayHandler != null){
            dealayHandler.removeCallbacks(blRunable);
        }
        dealayHandler = new Handler();
        dealayHandler.postDelayed(blRunable, 1000);

        // type is a string resource id. recommend_ok lights the like button and adds one to the
        // shown count; recommend_off only swaps the overlay icon; bookmark_ok and bookmark_off set
        // the bookmark icon and add or subtract one. Counts are parsed back from the text, so "12"
        // becomes "13". Any other id still flashes the overlay but changes no icon.
        if(R.string.recommend_ok == type){
            liveInfoLikeBtn.setImageResource(R.drawable.new_girl_like_on);
            liveInfoLikeTextView.setText((Integer.parseInt(liveInfoLikeTextView.getText().toString()) + 1) + "");
            liveInfoBLImageView.setImageResource(R.drawable.round_good_black_icon_on);
        }else if(R.string.recommend_off == type){
            liveInfoBLImageView.setImageResource(R.drawable.round_good_black_icon_off);
        }else if(R.string.bookmark_ok == type){
            liveInfoBookmarkBtn.setImageResource(R.drawable.new_girl_bookmark_on);
            liveInfoBookmarkTextView.setText((Integer.parseInt(liveInfoBookmarkTextView.getText().toString()) + 1) + "");
            liveInfoBLImageView.setImageResource(R.drawable.round_like_black_icon);
        }else if(R.string.bookmark_off == type){
            liveInfoBookmarkBtn.setImageResource(R.drawable.icon_profile_bookmark_big);
            liveInfoBookmarkTextView.setText((Integer.parseInt(liveInfoBookmarkTextView.getText().toString()) - 1) + "");
            liveInfoBLImageView.setImageResource(R.drawable.round_like_black_icon_off);
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()){
            case R.id.liveChatBtn: // 상담 하기 버튼 클릭시 채팅창 이동
                // The chat screen opens on the server's record of the partner, as the more menu's chat does.
                new GetLiveInfoAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, partnerUserNo);
                // Uses the same task and mode 1 as spinner position 0.
                break;

            // The task gets the partner number and this fragment as well as the activity.
            // Bookmarks below are built the same way.
            case R.id.liveInfoLikeBtn:
                new LikeAsynctask(getActivity(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, partnerUserNo);
                break;

            case R.id.liveInfoBookmarkBtn:
                new BookmarkAsynctask(getActivity(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, partnerUserNo);
                break;

            // The flag is set before the spinner opens so that the selection that follows is acted
            // on rather than ignored.
            case R.id.liveInfoMoreBtn:
                isSpinnerClicked = true;
                liveInfoMoreSpinner.performClick();
                break;

            case R.id.liveInfoPopupCallBtn:
                // A part time of 3 shows the cannot-video-call alert through the main activity.
                // Any other value, including the default 0, passes the whole parcel to
                // CallChkAsynctask.
                if(partTime == 3){
                    Application.showAlert(Application.mainActivity, Application.TAG_ALERT_NEWBIEW_VIDEO, getActivity().getString(R.string.cannot_do_videocall), Application.TAG_ALERT_NEWBIEW_VIDEO_DATA);
                }else{
                    new CallChkAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pb);
                }
                break;
        }
    }

}
