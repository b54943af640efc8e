/*
 * Lets the user rate the call partner with one to five stars and offers report, block and close
 * actions after a call. onCreateView reads req_user_no from the arguments and makes this fragment
 * the click listener for every control. Star clicks go through stars(), which records the rating
 * in the stars field and repaints the five icons; the rating button submits only when stars is
 * non-zero. Report swaps in a report popup and removes this one, block sends a blacklist request,
 * and close removes the popup. onStart fades the popup background in and onDestroy resets
 * Application.live_req_user_no to -1.
 */
package kr.norlarix.fragment;

import android.animation.Animator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.asynctask.BlackListAsynctask;
import kr.norlarix.asynctask.SetLiveStarAsynctask;
import kr.norlarix.util.Utils;

/**
 * 통화 후 별점, 신고, 차단 팝업
 */
public class CallScorePopupFragment extends Fragment implements View.OnClickListener{

    String TAG = "CallScorePopupFragment ==============";
    ImageButton callScorePopupXBtn;
    ImageView callScorePopupStar1ImageView, callScorePopupStar2ImageView, callScorePopupStar3ImageView, callScorePopupStar4ImageView, callScorePopupStar5ImageView;
    LinearLayout callScorePopupReportBtn, callScorePopupBlockBtn;
    Button callScorePopupReCallBtn, callScorePopupLikeAgreeBtn;

    /**
     * Partner user number taken from the arguments and sent with the report, block and rating
     * requests.
     */
    int req_user_no;    //상대방 req_user_no
    /**
     * 0 means no star chosen yet and makes the rating button show a toast instead of submitting.
     */
    int stars = 0;

    public CallScorePopupFragment() {
        // Required empty public constructor
    }

    /**
     * Instance method that builds a new fragment whose only argument is req_user_no.
     */
    public CallScorePopupFragment newInstance(int req_user_no_) {
        CallScorePopupFragment callScorePopupFragment = new CallScorePopupFragment();

        Bundle args = new Bundle();
        args.putInt("req_user_no", req_user_no_);
        callScorePopupFragment.setArguments(args);

        return callScorePopupFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_call_score_popup, container, false);

        // Requires arguments set by newInstance; a missing key yields 0.
        req_user_no = getArguments().getInt("req_user_no");

        //레이아웃 참조
        callScorePopupXBtn = rootView.findViewById(R.id.callScorePopupXBtn);
        callScorePopupStar1ImageView = rootView.findViewById(R.id.callScorePopupStar1ImageView);
        callScorePopupStar2ImageView = rootView.findViewById(R.id.callScorePopupStar2ImageView);
        callScorePopupStar3ImageView = rootView.findViewById(R.id.callScorePopupStar3ImageView);
        callScorePopupStar4ImageView = rootView.findViewById(R.id.callScorePopupStar4ImageView);
        callScorePopupStar5ImageView = rootView.findViewById(R.id.callScorePopupStar5ImageView);
        callScorePopupReportBtn = rootView.findViewById(R.id.callScorePopupReportBtn);
        callScorePopupBlockBtn = rootView.findViewById(R.id.callScorePopupBlockBtn);
        callScorePopupReCallBtn = rootView.findViewById(R.id.callScorePopupReCallBtn);
        callScorePopupLikeAgreeBtn = rootView.findViewById(R.id.callScorePopupLikeAgreeBtn);

        //리스너 등록
        callScorePopupXBtn.setOnClickListener(this);
        callScorePopupStar1ImageView.setOnClickListener(this);
        callScorePopupStar2ImageView.setOnClickListener(this);
        callScorePopupStar3ImageView.setOnClickListener(this);
        callScorePopupStar4ImageView.setOnClickListener(this);
        callScorePopupStar5ImageView.setOnClickListener(this);
        callScorePopupReportBtn.setOnClickListener(this);
        callScorePopupBlockBtn.setOnClickListener(this);
        callScorePopupReCallBtn.setOnClickListener(this);
        callScorePopupLikeAgreeBtn.setOnClickListener(this);

        return rootView;
    }

    //별이 눌리면 별의 length에 맞게 이미지를 바꿔줌
    private void stars(int length){

        stars = length;

        callScorePopupStar1ImageView.setImageResource(R.drawable.score_purple_icon);

        switch (length){

            case 1:
                callScorePopupStar2ImageView.setImageResource(R.drawable.icon_score_gray);
                callScorePopupStar3ImageView.setImageResource(R.drawable.icon_score_gray);
                callScorePopupStar4ImageView.setImageResource(R.drawable.icon_score_gray);
                callScorePopupStar5ImageView.setImageResource(R.drawable.icon_score_gray);
                break;
            case 2:
                callScorePopupStar2ImageView.setImageResource(R.drawable.score_purple_icon);
                callScorePopupStar3ImageView.setImageResource(R.drawable.icon_score_gray);
                callScorePopupStar4ImageView.setImageResource(R.drawable.icon_score_gray);
                callScorePopupStar5ImageView.setImageResource(R.drawable.icon_score_gray);
                break;
            case 3:
                callScorePopupStar2ImageView.setImageResource(R.drawable.score_purple_icon);
                callScorePopupStar3ImageView.setImageResource(R.drawable.score_purple_icon);
                callScorePopupStar4ImageView.setImageResource(R.drawable.icon_score_gray);
                callScorePopupStar5ImageView.setImageResource(R.drawable.icon_score_gray);
                break;
            case 4:
                callScorePopupStar2ImageView.setImageResource(R.drawable.score_purple_icon);
                callScorePopupStar3ImageView.setImageResource(R.drawable.score_purple_icon);
                callScorePopupStar4ImageView.setImageResource(R.drawable.score_purple_icon);
                callScorePopupStar5ImageView.setImageResource(R.drawable.icon_score_gray);
                break;
            case 5:
                callScorePopupStar2ImageView.setImageResource(R.drawable.score_purple_icon);
                callScorePopupStar3ImageView.setImageResource(R.drawable.score_purple_icon);
                callScorePopupStar4ImageView.setImageResource(R.drawable.score_purple_icon);
                callScorePopupStar5ImageView.setImageResource(R.drawable.score_purple_icon);
                break;
        }

        // Every star tap clears Application.callActivity.
        Application.callActivity = null;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onStart() {
        super.onStart();

        ((CommonActivity) getActivity()).popupFadeInAnimation();
    }
    @Override
    public void onDestroy() {
        // Runs whenever this fragment is destroyed, whichever button closed it.
        Application.live_req_user_no = -1;
        super.onDestroy();
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.callScorePopupStar1ImageView: //별의 길이에 맞게
                stars(1);
                break;
            case R.id.callScorePopupStar2ImageView:
                stars(2);
                break;
            case R.id.callScorePopupStar3ImageView:
                stars(3);
                break;
            case R.id.callScorePopupStar4ImageView:
                stars(4);
                break;
            case R.id.callScorePopupStar5ImageView:
                stars(5);
                break;
            case R.id.callScorePopupReportBtn:
                ((CommonActivity) getActivity()).alertFadeInAnimation();
                Application.replaceFragment(getActivity(), new ReportPopupFragment().newInstance(req_user_no), Application.TAG_FRAGMENT_POPUP_REPORT,
                        R.id.alertFragmentLayout, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);

                ((CommonActivity) getActivity()).popupFadeOutAnimation();
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_POPUP_CALL_SCORE, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;
            case R.id.callScorePopupBlockBtn:

                // Block sends only the partner number and leaves this popup open.
                new BlackListAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req_user_no);
                break;
            case R.id.callScorePopupLikeAgreeBtn:   //별점 요청
                //선택한 별이 없을 경우
                if(stars == 0){
                    Utils.makeToast(getActivity(), getString(R.string.star_length_joo_se_yo));
                }else {

                    // Submits the partner number and the chosen 1-5 rating; this popup is not
                    // removed here.
                    new SetLiveStarAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req_user_no, stars);
                }
                break;
            case R.id.callScorePopupXBtn:   //종료

                ((CommonActivity) getActivity()).popupFadeOutAnimation();
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_POPUP_CALL_SCORE, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;
        }
    }
}
