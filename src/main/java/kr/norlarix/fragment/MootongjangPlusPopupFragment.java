/*
 * A popup with an X button and a close button that both do the same thing: fade out the activity's
 * popup backdrop, then remove this fragment under its popup tag with the bottom slide animations.
 * The host activity must be a CommonActivity, because the click handler casts it.
 */
package kr.norlarix.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;

public class MootongjangPlusPopupFragment extends Fragment implements View.OnClickListener {

    ImageButton mootongjangPlusPopupXBtn;
    Button mootongjangPlusPopupCloseBtn;

    /**
     * Builds a new fragment with an empty Bundle. The fragment it is called on plays no part.
     */
    public MootongjangPlusPopupFragment newInstance(){
        MootongjangPlusPopupFragment newFragment = new MootongjangPlusPopupFragment();

        Bundle args = new Bundle();
        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = null;

        rootView = inflater.inflate(R.layout.fragment_mootongjang_plus_popup, container, false);

        mootongjangPlusPopupXBtn = (ImageButton) rootView.findViewById(R.id.mootongjangPlusPopupXBtn);
        mootongjangPlusPopupCloseBtn = (Button) rootView.findViewById(R.id.mootongjangPlusPopupCloseBtn);

        mootongjangPlusPopupXBtn.setOnClickListener(this);
        mootongjangPlusPopupCloseBtn.setOnClickListener(this);

        return rootView;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim){
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * Both registered buttons land here, and the view id is not checked, so either one closes the
     * popup.
     */
    @Override
    public void onClick(View view) {

        ((CommonActivity) getActivity()).popupFadeOutAnimation();
        // The backdrop fade-out starts before the fragment is removed.
        Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_POPUP_MOOTONGJANG_PLUS, R.anim.bottom_in_move_view, R.anim.anim_bottom_out_move_view);
    }
}
