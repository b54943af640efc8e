/*
 * A popup that offers two choices: go back to the main screen, or open NewGirlSettingActivity.
 * Either choice removes the popup under the new-girl banner tag. The lifecycle drives the
 * activity's backdrop: it fades in on each onStart and fades out on onDestroy. onDestroy also
 * resets Application.live_req_user_no to -1, however the popup was closed. Both hooks cast the
 * host to CommonActivity, so it must be one.
 */
package kr.norlarix.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.NewGirlSettingActivity;
import kr.norlarix.R;

public class NewGirlPopupFragment extends Fragment implements View.OnClickListener {

    String TAG = "NewGirlPopupFragment ==============";

    Button goToMainBtn;
    Button newGirlSettingBtn;

    /**
     * Builds a new fragment with an empty Bundle. The fragment it is called on plays no part.
     */
    public NewGirlPopupFragment newInstance(){
        NewGirlPopupFragment newFragment = new NewGirlPopupFragment();

        Bundle args = new Bundle();
        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = null;

        rootView = inflater.inflate(R.layout.fragment_new_girl_popup, container, false);

        goToMainBtn = (Button) rootView.findViewById(R.id.goToMainBtn);
        newGirlSettingBtn = (Button) rootView.findViewById(R.id.newGirlSettingBtn);

        goToMainBtn.setOnClickListener(this);
        newGirlSettingBtn.setOnClickListener(this);

        return rootView;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim){
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onStart() {
        // onStart runs each time the host restarts, so the fade-in can repeat while the popup is
        // still showing.
        super.onStart();

        ((CommonActivity) getActivity()).popupFadeInAnimation();
    }

    @Override
    public void onDestroy() {
        ((CommonActivity) getActivity()).popupFadeOutAnimation();
        // Reset on every destroy, whichever button closed the popup or if it closed another way.
        Application.live_req_user_no = -1;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.goToMainBtn:
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_NEW_GIRL_BANNER, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;

            case R.id.newGirlSettingBtn:
                // The settings activity is started first and the popup is then removed in the same
                // tap. Removal does not wait for the new activity.
                Intent intent = new Intent(getActivity(), NewGirlSettingActivity.class);
                startActivity(intent);
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_NEW_GIRL_BANNER, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;
        }
    }
}
