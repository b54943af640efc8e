/*
 * Shows the user's refund history in a list that has a back button. onCreateView inflates the
 * layout, wires the back button and starts GetPayBackListAsynctask on the thread-pool executor,
 * handing it the host activity rather than this fragment. The list stays empty until
 * setListAdapter is called with rows, and nothing in this file calls it. Pressing back removes the
 * fragment through Application.removeFragment under TAG_FRAGMENT_PAY_BACK_LIST.
 */
package kr.norlarix.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import kr.garsato.UserRefundsHistoryListDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.adapter.PayBackListAdapter;
import kr.norlarix.asynctask.GetPayBackListAsynctask;

public class PayBackListFragment extends Fragment implements View.OnClickListener{

    String TAG = "PayBackListFragment =====";

    ImageButton backKeyBtn;             // 뒤로가기 버튼

    ListView payBackListView;           // Payback 리스트




    /**
     * This is an instance method, so a caller needs an instance in hand to get a new one; the
     * argument Bundle it attaches is empty.
     */
    public PayBackListFragment newInstance() {
        PayBackListFragment fragment = new PayBackListFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payback_list, container, false);

        backKeyBtn                                  = (ImageButton) view.findViewById(R.id.backKeyBtn);
        payBackListView                             = (ListView) view.findViewById(R.id.payBackListView);

        backKeyBtn.setOnClickListener(this);

        // Payback 리스트 호출
        GetPayBackListAsynctask getPayBackListAsynctask            = new GetPayBackListAsynctask(getActivity());
        // The task starts every time the view is created, so a view rebuilt from the back stack
        // fetches the list again.
        getPayBackListAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});

        return view;
    }


    // Payback 리스트 데이터 세팅
    public void setListAdapter(ArrayList<UserRefundsHistoryListDTO> listDTO) {
        // Each call builds a new adapter and replaces any rows shown before. payBackListView is
        // only assigned in onCreateView, so a call before the view exists fails on a null field.
        PayBackListAdapter payBackListAdapter        = new PayBackListAdapter(getActivity(), listDTO);

        payBackListView.setAdapter(payBackListAdapter);
    }




    @Override
    public void onClick(View v) {
        int id                   = v.getId();

        switch (id) {
            case R.id.backKeyBtn:
                // The two animation resources are passed along for the slide-out as the fragment
                // is removed.
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_PAY_BACK_LIST, R.anim.anim_left_in_back_btn_move_view, R.anim.anim_left_out_back_btn_move_view);
                break;

        }
    }



}
