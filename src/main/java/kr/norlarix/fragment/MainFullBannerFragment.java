/*
 * Shows a full-screen pager of banners stored as a JSON string under "bannerList" in the "pref"
 * SharedPreferences, with left and right arrow buttons and two ways to close it. onCreateView
 * parses that string with Gson, leaving the list null when the key is missing or empty, and hands
 * the list to MainBannerViewPagerAdapter. A page-change listener hides the left arrow on the first
 * page and the right arrow on the last. The "today" button saves the current time in the user
 * session before removing the fragment, while the close button only removes it.
 */
package kr.norlarix.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import kr.garsato.BannerDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.adapter.MainBannerViewPagerAdapter;
import kr.norlarix.util.Utils;
import unnamed.UserInfo;

public class MainFullBannerFragment extends Fragment implements View.OnClickListener {

    String TAG = "MainFullBannerFragment ========================";
    ViewPager mainBannerViewPager;
    Button mainBannerTodayBtn, mainBannerCloseBtn;
    ImageButton mainBannerLeftBtn, mainBannerRightBtn;
    /**
     * Null when nothing is stored; it is passed to the adapter as it is.
     */
    private ArrayList<BannerDTO>    bannerList;

    /** Same as newInstance: the banners come from the stored list, not from arguments. */
    public MainFullBannerFragment build() {
        return newInstance();
    }

    /**
     * Returns a separate fragment with an empty argument Bundle; nothing is read from arguments
     * later.
     */
    public MainFullBannerFragment newInstance() {
        MainFullBannerFragment fragment = new MainFullBannerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.fragment_main_full_banner, container, false);

        //배너 리스트 String => DTO 구조로 치환
        Gson gson                       = new Gson();
        SharedPreferences pref          = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        String bannerListStr            = pref.getString("bannerList", "");

        //bannerList 값이 있을때만 처리를 한다.
        if(bannerListStr != null && !bannerListStr.equals("")){
            // The TypeToken carries the generic element type, which erasure would otherwise lose;
            // without it Gson would fill the list with generic maps instead of BannerDTO objects.
            Type listType               = new TypeToken<ArrayList<BannerDTO>>(){}.getType();
            this.bannerList             = gson.fromJson(bannerListStr, listType);
        }

        mainBannerViewPager             = (ViewPager) v.findViewById(R.id.mainBannerViewPager);
        mainBannerTodayBtn              = (Button) v.findViewById(R.id.mainBannerTodayBtn);
        mainBannerCloseBtn              = (Button) v.findViewById(R.id.mainBannerCloseBtn);
        mainBannerLeftBtn               = (ImageButton) v.findViewById(R.id.mainBannerLeftBtn);
        mainBannerRightBtn              = (ImageButton) v.findViewById(R.id.mainBannerRightBtn);

        mainBannerTodayBtn.setOnClickListener(this);
        mainBannerCloseBtn.setOnClickListener(this);
        mainBannerLeftBtn.setOnClickListener(this);
        mainBannerRightBtn.setOnClickListener(this);

        MainBannerViewPagerAdapter adapter = new MainBannerViewPagerAdapter(getChildFragmentManager(), bannerList);

        mainBannerViewPager.setAdapter(adapter);

        mainBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Both arrows are first reset to visible, then the ends are hidden. With 3 pages:
                // page 0 hides left, page 1 shows both, page 2 hides right.
                mainBannerLeftBtn.setVisibility(View.VISIBLE);
                mainBannerRightBtn.setVisibility(View.VISIBLE);
                if(i==0){
                    mainBannerLeftBtn.setVisibility(View.GONE);
                }

                if(i>0){
                    mainBannerLeftBtn.setVisibility(View.VISIBLE);
                }
                if(i==mainBannerViewPager.getAdapter().getCount()-1){
                    mainBannerRightBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Sets the right arrow's starting state: shown only when there are at least two banners.
        // The left arrow keeps its layout visibility until a page is selected.
        if(mainBannerViewPager.getAdapter().getCount()>1){
            mainBannerRightBtn.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mainBannerTodayBtn:

                // The current time is stored only for "today"; the close button just dismisses.
                // The main screen reads it back from the session to skip the banner for a day.
                UserInfo session = ((Application) getActivity().getApplication()).getSession();
                // The session is saved to preferences before the fragment is removed, so the
                // stored time survives even though this screen goes away.
                session.mainBannerTime = Utils.getNowTime();
                session.saveToPreferences(getActivity());

                // Removes the fragment by its tag, using the same animation pair as the close
                // button.
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_MAIN_FULL_BANNER, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;
            case R.id.mainBannerCloseBtn:
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_MAIN_FULL_BANNER, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;
            case R.id.mainBannerLeftBtn:

                // Steps one page at a time; the arrows are hidden at the ends, and ViewPager
                // clamps an index outside the adapter's range.
                mainBannerViewPager.setCurrentItem(mainBannerViewPager.getCurrentItem() - 1);
                break;
            case R.id.mainBannerRightBtn:
                mainBannerViewPager.setCurrentItem(mainBannerViewPager.getCurrentItem() + 1);
                break;
        }
    }
}
