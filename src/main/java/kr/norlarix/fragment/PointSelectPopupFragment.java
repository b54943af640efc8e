/*
 * Popup for picking one of six fixed point amounts and sending it. Each amount tile carries its
 * value as an Integer view tag set in onCreateView. Tapping a tile calls pointSelected, which
 * resets all six tiles to the plain style, highlights the tapped one and copies its tag into
 * selectPoint. The send button refuses while selectPoint is still -1; otherwise it starts
 * PresentPointChkAsynctask with that single value. Cancel fades out the background and removes the
 * popup, while sending leaves it open.
 */
package kr.norlarix.fragment;

import android.animation.Animator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.asynctask.PresentPointChkAsynctask;
import kr.norlarix.util.Utils;

public class PointSelectPopupFragment extends Fragment implements View.OnClickListener{

    Button callPointCancelBtn;                                          // 보내기취소버튼

    Button callPointSendBtn;                                            // 보내기 버튼

    RelativeLayout callPointOneLayout;                                  // 보낼 포인트1
    RelativeLayout callPointTwoLayout;                                  // 보낼 포인트2
    RelativeLayout callPointThreeLayout;                                  // 보낼 포인트3
    RelativeLayout callPointFourLayout;                                  // 보낼 포인트4
    RelativeLayout callPointFiveLayout;                                  // 보낼 포인트5
    RelativeLayout callPointSixLayout;                                  // 보낼 포인트6


    /**
     * Holds -1 until a tile is tapped, then one of the six tag values; this class never sets it
     * back to -1.
     */
    int selectPoint              = -1;                                  // 선택한 포인트




    /**
     * Instance factory that attaches an empty argument Bundle; this popup reads no arguments.
     */
    public PointSelectPopupFragment newInstance() {
        PointSelectPopupFragment fragment = new PointSelectPopupFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_select, container, false);

        callPointOneLayout                    = (RelativeLayout) view.findViewById(R.id.callPointOneLayout);
        callPointTwoLayout                    = (RelativeLayout) view.findViewById(R.id.callPointTwoLayout);
        callPointThreeLayout                  = (RelativeLayout) view.findViewById(R.id.callPointThreeLayout);
        callPointFourLayout                   = (RelativeLayout) view.findViewById(R.id.callPointFourLayout);
        callPointFiveLayout                   = (RelativeLayout) view.findViewById(R.id.callPointFiveLayout);
        callPointSixLayout                    = (RelativeLayout) view.findViewById(R.id.callPointSixLayout);
        callPointCancelBtn                    = (Button) view.findViewById(R.id.callPointCancelBtn);
        callPointSendBtn                      = (Button) view.findViewById(R.id.callPointSendBtn);


        // 각각의 태그 포인트 (1000, 2000, 3000, 5000, 7000, 9000 포인트 세팅)
        callPointOneLayout.setTag(1000);
        callPointTwoLayout.setTag(2000);
        callPointThreeLayout.setTag(3000);
        callPointFourLayout.setTag(5000);
        callPointFiveLayout.setTag(7000);
        callPointSixLayout.setTag(9000);


        // One listener serves all eight views; onClick tells them apart by view id.
        callPointOneLayout.setOnClickListener(this);
        callPointTwoLayout.setOnClickListener(this);
        callPointThreeLayout.setOnClickListener(this);
        callPointFourLayout.setOnClickListener(this);
        callPointFiveLayout.setOnClickListener(this);
        callPointSixLayout.setOnClickListener(this);
        callPointCancelBtn.setOnClickListener(this);
        callPointSendBtn.setOnClickListener(this);


        return view;
    }


    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }



    /**
     * 사용자가 선택한 포인트를 UI처리하는 함수
     * @param selectLayout              선택한 포인트 객체
     */
    private void pointSelected(RelativeLayout selectLayout) {
        /* ======================================================== UI처리 부 */
        callPointOneLayout.setBackgroundResource(R.drawable.frame_small_round_stroke_line);
        // Every tile is cleared first, so at most one is highlighted; tapping a second tile moves
        // the highlight rather than adding one.
        callPointTwoLayout.setBackgroundResource(R.drawable.frame_small_round_stroke_line);
        callPointThreeLayout.setBackgroundResource(R.drawable.frame_small_round_stroke_line);
        callPointFourLayout.setBackgroundResource(R.drawable.frame_small_round_stroke_line);
        callPointFiveLayout.setBackgroundResource(R.drawable.frame_small_round_stroke_line);
        callPointSixLayout.setBackgroundResource(R.drawable.frame_small_round_stroke_line);

        ((TextView)((LinearLayout)callPointOneLayout.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.text_title));
        ((TextView)((LinearLayout)callPointOneLayout.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.text_title));
        ((TextView)((LinearLayout)callPointTwoLayout.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.text_title));
        ((TextView)((LinearLayout)callPointTwoLayout.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.text_title));
        ((TextView)((LinearLayout)callPointThreeLayout.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.text_title));
        ((TextView)((LinearLayout)callPointThreeLayout.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.text_title));
        ((TextView)((LinearLayout)callPointFourLayout.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.text_title));
        ((TextView)((LinearLayout)callPointFourLayout.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.text_title));
        ((TextView)((LinearLayout)callPointFiveLayout.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.text_title));
        ((TextView)((LinearLayout)callPointFiveLayout.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.text_title));
        ((TextView)((LinearLayout)callPointSixLayout.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.text_title));
        ((TextView)((LinearLayout)callPointSixLayout.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.text_title));

        // The tapped tile then gets the purple frame and colorPrimary text. The text lookups above
        // and here need each tile's child 1 to be a LinearLayout whose children 0 and 1 are
        // TextViews; a different tile layout throws a ClassCastException or NullPointerException.
        // The (int) cast unboxes the Integer tag, so tapping the fourth tile stores 5000.
        selectLayout.setBackgroundResource(R.drawable.frame_small_round_stroke_purple);
        ((TextView)((LinearLayout)selectLayout.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
        ((TextView)((LinearLayout)selectLayout.getChildAt(1)).getChildAt(1)).setTextColor(getResources().getColor(R.color.colorPrimary));
        /* ======================================================== UI처리 부 -끝 */


        // 최종 선택된 포인트 값을 변수화해 놓음
        selectPoint              = (int)selectLayout.getTag();
    }








    @Override
    public void onClick(View v) {
        int id                   = v.getId();

        switch (id) {
            case R.id.callPointCancelBtn:
                // BG 블러처리 없앤다
                ((CommonActivity)getActivity()).popupFadeOutAnimation();

                // Closes without sending anything; the selection is dropped together with the
                // fragment.
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_POPUP_POINT_SELECT, R.anim.bottom_in_move_view, R.anim.anim_bottom_out_move_view);
                break;

            case R.id.callPointSendBtn:
                // 포인트 미 선택시 토스트 메세지 출력
                if(selectPoint == -1) {
                    // The break leaves the switch early, so no task starts and the popup stays
                    // open for a choice.
                    Utils.makeToast(getActivity(), getString(R.string.present_point_empty));
                    break;
                }

                // 선택한 포인트로 선물 확인 AsyncTask 실행
                PresentPointChkAsynctask presentPointChkAsynctask            = new PresentPointChkAsynctask(getActivity());
                // The amount goes as a one-element Integer array, for example {7000} after the
                // fifth tile was tapped. The task receives the activity, not this fragment, and
                // the popup is not removed here.
                presentPointChkAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{selectPoint});

                break;

            case R.id.callPointOneLayout:
            case R.id.callPointTwoLayout:
            case R.id.callPointThreeLayout:
            case R.id.callPointFourLayout:
            case R.id.callPointFiveLayout:
            case R.id.callPointSixLayout:
                // The cast holds because these six ids belong to the RelativeLayout tiles found in
                // onCreateView.
                pointSelected((RelativeLayout) v);

                break;
        }
    }





}
