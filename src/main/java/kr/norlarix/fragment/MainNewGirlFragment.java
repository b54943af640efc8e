package kr.norlarix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import kr.garsato.NewGirlDTO;
import kr.norlarix.R;
import kr.norlarix.adapter.NewGirlViewPagerAdapter;

/**
 * Fragment hosting a ViewPager whose pages come from setRecommentList; the list is not read from
 * the fragment arguments.
 */
public class MainNewGirlFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "MainNewGirlFragment";

    public MainNewGirlFragment(){  }

    public MainNewGirlFragment newInstance(){
        MainNewGirlFragment fragment = new MainNewGirlFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    ViewPager mainNewGirlViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_newgirl, container, false);

        mainNewGirlViewPager = (ViewPager)rootView.findViewById(R.id.mainNewGirlViewPager);

        // With clipping off, the side padding leaves room where neighbouring pages show at the
        // edges of the current one.
        mainNewGirlViewPager.setClipToPadding(false);
        int dpValue = 60;
        float d = getResources().getDisplayMetrics().density;
        int margin = (int)(dpValue * d); //margin in pixels
        // Only the left inset is scaled by density; the extra 60 on the right is raw pixels. At
        // density 2.0 this gives left 120px, right 180px, page gap 60px.
        mainNewGirlViewPager.setPadding(margin, 0, margin + 60, 0);
        mainNewGirlViewPager.setPageMargin(margin/2);

        return rootView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Needs onCreateView to have run and the fragment to be attached. Each call builds a new
     * adapter and replaces any previous one.
     */
    public void setRecommentList(ArrayList<NewGirlDTO> newGirlList){

        NewGirlViewPagerAdapter newGirlViewPagerAdapter = new NewGirlViewPagerAdapter(getActivity().getSupportFragmentManager(), newGirlList);
        mainNewGirlViewPager.setAdapter(newGirlViewPagerAdapter);

    }
}
