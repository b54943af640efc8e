/*
 * Shows an account withdrawal screen where the withdrawal button starts UserOutAsynctask only when
 * the agreement checkbox is ticked. The back button removes the fragment through
 * Application.removeFragment under TAG_FRAGMENT_USER_OUT.
 */
package kr.norlarix.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.asynctask.UserOutAsynctask;
import kr.norlarix.util.Utils;

public class UserOutFragment extends Fragment implements View.OnClickListener{

    ImageButton backKeyBtn;
    TextView userOutYakwanTextView;
    CheckBox userOutAgreeCheckBox;
    Button userOutBtn;


    public UserOutFragment() {
        // Required empty public constructor
    }
    /**
     * Attaches an empty argument Bundle, and nothing in this class reads arguments.
     */
    public UserOutFragment newInstance() {
        UserOutFragment fragment = new UserOutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_out, container, false);

        backKeyBtn = (ImageButton) view.findViewById(R.id.backKeyBtn);
        userOutYakwanTextView = (TextView) view.findViewById(R.id.userOutYakwanTextView);
        userOutAgreeCheckBox = (CheckBox) view.findViewById(R.id.userOutAgreeCheckBox);
        userOutBtn = (Button) view.findViewById(R.id.userOutBtn);

        backKeyBtn.setOnClickListener(this);
        // Only the two buttons get listeners; the checkbox state is read at the moment the
        // withdrawal button is pressed.
        userOutBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.userOutBtn:
                // When the box is unticked, no task starts and a toast asks for agreement; each
                // press made while it is ticked starts a new task.
                if(userOutAgreeCheckBox.isChecked()){
                    // execute() uses AsyncTask's default serial executor, unlike the thread-pool
                    // executor used by the inquiry popup.
                    new UserOutAsynctask(getActivity()).execute();
                }else{
                    Utils.makeToast(getActivity(),getString(R.string.out_agree_chk));
                }
                break;
            case R.id.backKeyBtn:
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_USER_OUT, R.anim.anim_left_in_move_view, R.anim.anim_right_out_move_view);
                break;
        }
    }

}
