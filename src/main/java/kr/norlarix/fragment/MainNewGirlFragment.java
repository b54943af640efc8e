/*
 * Shows a horizontally paged list of user cards. setUserList copies each UserInfo field by field
 * into a NewGirlDTO, and setRecommentList hands the list to a NewGirlViewPagerAdapter backed by
 * the child fragment manager. Both setters use mainNewGirlViewPager, which is only assigned in
 * onCreateView, so they must be called after the view has been created.
 */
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
import unnamed.ToastUtil;
import unnamed.UserInfo;

public class MainNewGirlFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "MainNewGirlFragment";

    public MainNewGirlFragment(){  }

    /**
     * Builds and returns a separate fragment with an empty argument Bundle. The instance it is
     * called on is not used, so any instance can serve as the receiver.
     */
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

        // With clipping off, the side padding leaves room for neighbouring pages to show at the
        // edges instead of blanking that area.
        mainNewGirlViewPager.setClipToPadding(false);
        int dpValue = 60;
        float d = getResources().getDisplayMetrics().density;
        // The 60 dp margin is converted to pixels for the current screen. For example, at density
        // 2.0 the margin is 120 px, giving 120 px left padding, 180 px right padding and a 60 px
        // gap between pages.
        int margin = (int)(dpValue * d); //margin in pixels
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

    /** A like or bookmark result for a user of this list (CallRoomCallback / CallRoomNoticeCallback). */
    public void showMessage(int stringId) {
        ToastUtil.showToast(getActivity(), getString(stringId));
    }

    /**
     * The main screen hands in the server's new users; each becomes one page.
     */
    public void setUserList(ArrayList<UserInfo> users){
        ArrayList<NewGirlDTO> newGirlList = new ArrayList<>();
        for (UserInfo user : users) {
            NewGirlDTO newGirl = new NewGirlDTO();
            newGirl.setNo(user.no);
            newGirl.setUser_no(user.userNo);
            newGirl.setConnect_user_no(user.connectUserNo);
            newGirl.setUser_id(user.userId);
            newGirl.setUser_nick_name(user.userNickName);
            newGirl.setUser_age(user.userAge);
            newGirl.setUser_gender(user.userGender);
            newGirl.setLike_cnt(user.likeCount);
            newGirl.setUser_point(user.userPoint);
            newGirl.setBookmark_cnt(user.bookmarkCount);
            newGirl.setUser_imgs(user.userImgs);
            newGirl.setConversation(user.conversationTxt);
            newGirl.setSdate(user.sdate);
            newGirl.setUser_star_grade(user.userStarGrade);
            newGirl.setUser_live_average(user.userLiveAverage);
            // Total live time is the only field turned into a String here; every other field is
            // passed through as it is.
            newGirl.setUser_total_live_time(String.valueOf(user.userTotalLiveTime));
            newGirl.setUser_part_time(user.userPartTime);
            newGirl.setUser_newbie_time(user.userNewbieTime);
            newGirl.setUser_language_code(user.userLanguageCode);
            newGirl.setUser_country_code(user.userCountryCode);
            newGirlList.add(newGirl);
        }
        setRecommentList(newGirlList);
    }

    public void setRecommentList(ArrayList<NewGirlDTO> newGirlList){

        // Each call builds a new adapter that replaces the previous one, so the pager always shows
        // exactly the list passed in the latest call.
        NewGirlViewPagerAdapter newGirlViewPagerAdapter = new NewGirlViewPagerAdapter(getChildFragmentManager(), newGirlList);
        mainNewGirlViewPager.setAdapter(newGirlViewPagerAdapter);

    }
}
