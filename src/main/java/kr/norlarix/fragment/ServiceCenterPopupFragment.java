/*
 * Presents a customer inquiry popup in which the user picks an inquiry type from a spinner, types
 * a message, and submits both to SendCostomerQAsynctask. A RelativeLayout serves as the visible
 * type button: clicking it opens the spinner through performClick. The spinner's listener then
 * copies the chosen item's text into csTypeTextView. Cancel and the close button share one path
 * that fades the popup out through the host CommonActivity and removes the fragment.
 */
package kr.norlarix.fragment;

import android.animation.Animator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.asynctask.SendCostomerQAsynctask;
import kr.norlarix.util.Utils;

public class ServiceCenterPopupFragment extends Fragment implements View.OnClickListener {
    String TAG = "ServiceCenterPopupFragment ==========================";

    ImageButton popupXBtn;

    TextView csTypeTextView;
    EditText csContentEditText;
    Button csPopupCancelBtn, csPopupAgreeBtn;

    Spinner csTypeSpinner;

    RelativeLayout csTypeBtn;


    public ServiceCenterPopupFragment() {
        // Required empty public constructor
    }

    public ServiceCenterPopupFragment newInstance() {
        ServiceCenterPopupFragment fragment = new ServiceCenterPopupFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_service_center_popup, container, false);

        popupXBtn = (ImageButton) view.findViewById(R.id.popupXBtn);

        csTypeSpinner = (Spinner) view.findViewById(R.id.csTypeSpinner);
        csTypeTextView = (TextView) view.findViewById(R.id.csTypeTextView);
        csContentEditText = (EditText) view.findViewById(R.id.csContentEditText);
        csPopupCancelBtn = (Button) view.findViewById(R.id.csPopupCancelBtn);
        csPopupAgreeBtn = (Button) view.findViewById(R.id.csPopupAgreeBtn);
        csTypeBtn = (RelativeLayout) view.findViewById(R.id.csTypeBtn);


        popupXBtn.setOnClickListener(this);
        csPopupCancelBtn.setOnClickListener(this);
        csPopupAgreeBtn.setOnClickListener(this);
        csTypeBtn.setOnClickListener(this);

        // Android also calls onItemSelected for the spinner's initial selection, so the label
        // shows the first entry's text once the spinner is laid out.
        csTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item is turned into text by string concatenation, so the label
                // works whatever object type the spinner's adapter holds.
                csTypeTextView.setText(csTypeSpinner.getSelectedItem() +"");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.csTypeBtn: {
                csTypeSpinner.performClick();
                break;
            }

            case R.id.csPopupAgreeBtn: {

                // Position 0 counts as no type chosen, so the first spinner entry can never be
                // submitted; break leaves the popup open after the toast.
                if(csTypeSpinner.getSelectedItemPosition() == 0){
                    Utils.makeToast(getActivity(), getString(R.string.co_type_not_seleted));
                    break;
                }

                if("".equals(csContentEditText.getText().toString())){
                    Utils.makeToast(getActivity(), getString(R.string.co_content_not_seleted));
                    break;
                }

                // Content and type are passed as the task's two string parameters, in that order,
                // and the cast requires the spinner to hold Strings. THREAD_POOL_EXECUTOR lets the
                // task run alongside other AsyncTasks instead of queueing behind them on the
                // default serial executor.
                new SendCostomerQAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, csContentEditText.getText().toString(), (String) csTypeSpinner.getSelectedItem());
                break;
            }

            // Both cases share one branch, so cancel and the X button close the popup the same
            // way.
            case R.id.csPopupCancelBtn:
            case R.id.popupXBtn:
                ((CommonActivity) getActivity()).popupFadeOutAnimation();
                Application.removeFragment(getActivity(),Application.TAG_FRAGMENT_POPUP_SERVICE_CENTER, R.anim.bottom_in_move_view, R.anim.anim_bottom_out_move_view);
                break;
        }
    }
}
