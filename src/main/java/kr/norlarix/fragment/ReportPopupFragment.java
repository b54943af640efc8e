/*
 * Report popup for flagging another user, identified by the to_user_no argument, under one of four
 * reasons, the last of which takes free text. selectReport makes the four checkboxes act as a
 * single choice and enables the text box only for reason 4. onResume calls it, so reason 1 is
 * preselected the first time and the earlier choice is reapplied on later resumes. The agree
 * button checks the input and starts SendReportAsynctask with three strings. X and cancel fade out
 * the alert background and remove the popup.
 */
package kr.norlarix.fragment;

import android.animation.Animator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.asynctask.SendReportAsynctask;
import kr.norlarix.util.Utils;

public class ReportPopupFragment extends Fragment implements View.OnClickListener{

    String TAG                          = "ReportPopupFragment ===================================================";
    Button singoPopupCancelBtn;                     // 취소 버튼
    Button singoPopupAgreeBtn;                      // Data 전송하는 버튼
    CheckBox singoPopupCoercionCheckBox;            // 강요 체크박스 객체
    CheckBox singoPopupGenderStrangeCheckBox;       // 성이상 체크박스 객체
    CheckBox singoPopupNoMannerCheckBox;            // 매너없음 체크박스 객체
    CheckBox singoPopupEtcCheckBox;                 // 기타 체크박스 객체
    EditText singoPopupEtcEditText;                 // 기타 Edit객체
    ImageButton singoPopupXBtn;                     // X버튼

    LinearLayout singoPopupCoercionBtn;             // 강요버튼
    LinearLayout singoPopupGenderStrangeBtn;        // 성이상버튼
    LinearLayout singoPopupNoMannerBtn;             // 매너없음버튼
    LinearLayout singoPopupEtcBtn;                  // 기타버튼

    /**
     * Read from the arguments in onCreateView; getInt without a default gives 0 if the key is
     * missing.
     */
    int to_user_no;                                 // 신고할 사람의 pk값
    /**
     * onResume turns -1 into 1, so from the first resume on this holds a value from 1 to 4.
     */
    int selectedIdx                 = -1;           // 선택된 신고 아이디값



    /**
     * 1 = 강요
     * 2 = 성이상
     * 3 = 매너없음
     * 4 = 기타 (자유 기술형식)
     * -1 = 선택하지 않음
     */


    public ReportPopupFragment newInstance(int to_user_no) {
        // Only the argument Bundle carries to_user_no to the new fragment; the instance this is
        // called on is not changed.
        ReportPopupFragment fragment = new ReportPopupFragment();

        Bundle args = new Bundle();
        args.putInt("to_user_no", to_user_no);
        fragment.setArguments(args);

        return fragment;
    }

    /** Same as newInstance: itemId is the number of the user being reported. */
    public ReportPopupFragment withItemId(int itemId) {
        return newInstance(itemId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_popup, container, false);

        to_user_no               = getArguments().getInt("to_user_no");

        singoPopupXBtn                           = (ImageButton)view.findViewById(R.id.singoPopupXBtn);                                         // X버튼
        singoPopupCoercionBtn                    = (LinearLayout)view.findViewById(R.id.singoPopupCoercionBtn);                                  // 강요버튼
        singoPopupGenderStrangeBtn               = (LinearLayout)view.findViewById(R.id.singoPopupGenderStrangeBtn);                             // 성이상버튼
        singoPopupNoMannerBtn                    = (LinearLayout)view.findViewById(R.id.singoPopupNoMannerBtn);                                  // 매너없음버튼
        singoPopupEtcBtn                         = (LinearLayout)view.findViewById(R.id.singoPopupEtcBtn);                                       // 기타버튼
        singoPopupEtcEditText                    = (EditText)view.findViewById(R.id.singoPopupEtcEditText);                                      // 기타 Edit
        singoPopupCancelBtn                      = (Button)view.findViewById(R.id.singoPopupCancelBtn);                                          // 취소버튼
        singoPopupAgreeBtn                       = (Button)view.findViewById(R.id.singoPopupAgreeBtn);                                           // 동의버튼
        singoPopupCoercionCheckBox               = (CheckBox)view.findViewById(R.id.singoPopupCoercionCheckBox);                                 // 강요버튼 체크박스
        singoPopupGenderStrangeCheckBox          = (CheckBox)view.findViewById(R.id.singoPopupGenderStrangeCheckBox);                            // 성이상버튼 체크박스
        singoPopupNoMannerCheckBox               = (CheckBox)view.findViewById(R.id.singoPopupNoMannerCheckBox);                                 // 매너없음버튼 체크박스
        singoPopupEtcCheckBox                    = (CheckBox)view.findViewById(R.id.singoPopupEtcCheckBox);                                      // 기타버튼 체크박스


        // Event작업
        singoPopupXBtn.setOnClickListener(this);
        // Listeners are set on the row layouts; the checkboxes get none here and are changed only
        // through selectReport.
        singoPopupCoercionBtn.setOnClickListener(this);
        singoPopupGenderStrangeBtn.setOnClickListener(this);
        singoPopupNoMannerBtn.setOnClickListener(this);
        singoPopupEtcBtn.setOnClickListener(this);
        singoPopupCancelBtn.setOnClickListener(this);
        singoPopupAgreeBtn.setOnClickListener(this);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // On the first resume selectedIdx is -1, so selectReport(1) checks the coercion box. If
        // the user had picked 4 before, returning reapplies 4 and enables the text box again.
        selectReport(selectedIdx == -1 ? 1 : selectedIdx);
    }

    /**
     * 신고하기 선택하는 부분
     * @param selectedIdx                       사용자가 선택한 신고하기 Index
     */
    private void selectReport(int selectedIdx) {
        // The parameter shadows the field, so this. is needed to store the choice.
        this.selectedIdx                         = selectedIdx;

        // 기타부분 비활성화
        singoPopupEtcEditText.setEnabled(false);
        // 모든 버튼 false처리
        singoPopupCoercionCheckBox.setChecked(false);
        singoPopupGenderStrangeCheckBox.setChecked(false);
        singoPopupNoMannerCheckBox.setChecked(false);
        singoPopupEtcCheckBox.setChecked(false);

        // All four boxes were cleared first, so exactly one ends up checked for 1 to 4. Any other
        // value leaves them all unchecked and the text box disabled.
        switch (selectedIdx) {
            case 1:
                singoPopupCoercionCheckBox.setChecked(true);
                break;

            case 2:
                singoPopupGenderStrangeCheckBox.setChecked(true);
                break;

            case 3:
                singoPopupNoMannerCheckBox.setChecked(true);
                break;

            case 4:
                singoPopupEtcCheckBox.setChecked(true);
                // For other reasons the text box is only disabled, not cleared, and its text is
                // still sent with the report.
                singoPopupEtcEditText.setEnabled(true); // 기타부분 활성화
                break;
        }
    }


    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onClick(View v) {
        int id                   = v.getId();

        switch (id) {
            case R.id.singoPopupCoercionBtn:
                selectReport(1);
                break;

            case R.id.singoPopupGenderStrangeBtn:
                selectReport(2);
                break;

            case R.id.singoPopupNoMannerBtn:
                selectReport(3);
                break;

            case R.id.singoPopupEtcBtn:
                selectReport(4);
                break;


            case  R.id.singoPopupXBtn:
            case R.id.singoPopupCancelBtn:
                // BG 블러처리 제거
                ((CommonActivity)getActivity()).alertFadeOutAnimation();

                // X and cancel share this path; the background is cleared with
                // alertFadeOutAnimation and no report is sent.
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_POPUP_REPORT, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;

            case R.id.singoPopupAgreeBtn:
                // 기타를 선택하였을 경우
                if(selectedIdx == 4 && "".equals(singoPopupEtcEditText.getText().toString())) {
                    // Only an exactly empty string is refused, so text made only of spaces passes.
                    // The break keeps the popup open.
                    Utils.makeToast(getActivity(), getString(R.string.report_etc_content_empty));
                    break;
                }

                // 아무것도 선택을 안하였을 경우
                if(selectedIdx == -1) {
                    // The break leaves the switch, so no task starts and the popup stays open.
                    Utils.makeToast(getActivity(), getString(R.string.report_select_empty));
                    break;
                }

                // 신고 내용 전송
                SendReportAsynctask sendReportAsynctask           = new SendReportAsynctask(getActivity());
                // All three values go as strings, for example {"42", "3", ""} when user 42 is
                // reported for reason 3 with an empty box. The text box content is sent for every
                // reason, not just 4, and the popup is not removed here.
                sendReportAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{to_user_no+"", selectedIdx+"", singoPopupEtcEditText.getText().toString()});


                break;
        }
    }
}
