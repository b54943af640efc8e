/*
 * Shows a three-column grid of emoticons taken from an array resource and forwards the tag of the
 * tapped one to whichever call activity hosts the fragment. onCreateView builds the EmoticonDTO
 * list and hands it to SendImoticonAdapter together with this fragment as listener. The adapter
 * then calls back into onOneImoticonSelected.
 */
package kr.norlarix.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.garsato.EmoticonDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.adapter.SendImoticonAdapter;

public class SendImoticonFragment extends Fragment implements SendImoticonAdapter.OnImoticonSelectedInterface {
    private static final String TAG = "SendImoticonFragment";


    RecyclerView emotionRecyclerView;
    ArrayList<EmoticonDTO> list;
    private GridLayoutManager gridLayoutManager;
    int totalItemCount;

    public SendImoticonFragment() {
        // Required empty public constructor
    }

    public SendImoticonFragment newInstance() {
        SendImoticonFragment fragment = new SendImoticonFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /** Same as newInstance, for the call screens. */
    public SendImoticonFragment build() {
        return newInstance();
    }

    public SendImoticonFragment newFragment() {
        return newInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_imoticon, container, false);

        emotionRecyclerView = (RecyclerView) view.findViewById(R.id.pagerSendImoticonRecycler);
        list = new ArrayList<>();
        TypedArray ar = getResources().obtainTypedArray(R.array.imoticonArray);

        // The count is fixed rather than read from the array: each index from 0 to 30 becomes a
        // tag, and an index missing from the array yields resource id -1.
        totalItemCount = 31;

        for (int i = 0; i < totalItemCount; i++) {
            EmoticonDTO emoticon = new EmoticonDTO();
            emoticon.setEmoticonTag(i + "");
            emoticon.setEmoticonId(ar.getResourceId(i, -1));
            list.add(emoticon);
        }
        // The typed array is recycled only after the loop, because getResourceId needs it while
        // the list is being filled.
        ar.recycle();

        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        emotionRecyclerView.setLayoutManager(gridLayoutManager);

        SendImoticonAdapter mAdapter = new SendImoticonAdapter(list, this);
        emotionRecyclerView.setAdapter(mAdapter);

        return view;

    }

    @Override
    public void onOneImoticonSelected(View view, int position) {
        // The tag on the tapped view is cast to String, so a view whose tag is not a String throws
        // a ClassCastException here.
        String code = (String) view.getTag();

        // The host is matched by its simple class name, and the code is sent through the matching
        // static reference in Application; any other host ignores the tap.
        if (getActivity().getClass().getSimpleName().equals("CallActivity")) {
            Application.callActivity.sendImoticon(code);
        }else if (getActivity().getClass().getSimpleName().equals("NewCallActivity")) {
            Application.newCallActivity.sendImoticon(code);
        } else if (getActivity().getClass().getSimpleName().equals("RandomCallActivity")) {
            Application.randomCallActivity.sendImoticon(code);
        }


    }
}
