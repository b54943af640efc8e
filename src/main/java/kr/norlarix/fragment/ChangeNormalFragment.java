/*
 * Shows a two-button prompt. One button starts NormalChangeAsynctask with the host activity. The
 * other removes the fragment registered under TAG_FRAGMENT_CHANGE_NORMAL_BANNER, using the given
 * enter and exit animations. Both buttons share this fragment as their click listener, and onClick
 * tells them apart by view id.
 */
package kr.norlarix.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.asynctask.NormalChangeAsynctask;

/**
 * Asks a newcomer whether to move up to a regular member. Agreeing sends the request, and the task
 * closes this popup and reports the result; cancelling only closes it.
 */
public class ChangeNormalFragment extends Fragment implements View.OnClickListener {

    Button changeNormalAgreeBtn, changeNormalCancelBtn;

    public ChangeNormalFragment() {}

    /**
     * Builds a separate fragment with an empty arguments bundle; the instance it is called on is
     * left unchanged.
     */
    public ChangeNormalFragment newInstance() {
        ChangeNormalFragment fragment = new ChangeNormalFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_change_normal, container, false);

        changeNormalAgreeBtn = view.findViewById(R.id.changeNormalAgreeBtn);
        changeNormalCancelBtn = view.findViewById(R.id.changeNormalCancelBtn);

        changeNormalAgreeBtn.setOnClickListener(this);
        changeNormalCancelBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changeNormalAgreeBtn:
                // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
                // queuing behind them on the default serial executor.
                new NormalChangeAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.changeNormalCancelBtn:
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_CHANGE_NORMAL_BANNER, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;
        }
    }
}
