/*
 * Shows recommended users as pages of a ViewPager whose side padding lets neighbouring pages peek
 * in. setUserList copies each UserInfo into a RecommendUserDTO and passes the list to
 * setRecommentList, which installs a new RecommendViewPagerAdapter on the child fragment manager.
 * Both list methods use the pager found in onCreateView, so the view must exist first. showMessage
 * turns a string resource into a toast.
 */
package kr.norlarix.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import kr.garsato.RecommendUserDTO;
import kr.norlarix.R;
import kr.norlarix.adapter.RecommendViewPagerAdapter;
import unnamed.ToastUtil;
import unnamed.UserInfo;

public class MainRecomendFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MainRecomendFragment";

    /**
     * Returns a separate fragment with an empty argument bundle; the receiver instance plays no
     * part.
     */
    public MainRecomendFragment newInstance() {
        MainRecomendFragment fragment = new MainRecomendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    ViewPager mainRecommendViewPager; // 추천 하는 뷰 페이저

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_recomend, container, false);

        mainRecommendViewPager = view.findViewById(R.id.mainRecommendViewPager);

        // With clip-to-padding off, pages draw into the padding, so the previous and next pages
        // stay partly visible.
        mainRecommendViewPager.setClipToPadding(false);
        int dpValue = 60;
        float d = getResources().getDisplayMetrics().density;
        // The 60 dp margin is turned into pixels by density. For example, at density 3.0 the
        // margin is 180 px, the padding is 180 px left and 240 px right (the extra 60 is raw
        // pixels, not dp), and the page gap is 90 px.
        int margin = (int) (dpValue * d);
        mainRecommendViewPager.setPadding(margin,0,margin + 60,0);
        mainRecommendViewPager.setPageMargin(margin/2);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.d(TAG, "onStart: ");
    }

    /** A like or bookmark result for a user of this list (CallRoomCallback / CallRoomNoticeCallback). */
    public void showMessage(int stringId) {
        // getString and getActivity need the fragment to be attached when this runs.
        ToastUtil.showToast(getActivity(), getString(stringId));
    }

    /*
        추천방 정보 가져 와서 처리 하는 곳
     */
    public void setRecommentList(ArrayList<RecommendUserDTO> recommendUserList){
        // Replaces the adapter on every call. The pages live in this fragment's child manager,
        // so they go away with it.
        mainRecommendViewPager.setAdapter(new RecommendViewPagerAdapter(getChildFragmentManager(), recommendUserList));
    }

    /**
     * The main screen hands in the server's recommended users; each becomes one page.
     */
    public void setUserList(ArrayList<UserInfo> users){
        // Fields are copied one by one, in input order, so page order follows the list. Total live
        // time is the only field converted, to its String form through String.valueOf.
        ArrayList<RecommendUserDTO> recommendUserList = new ArrayList<>();
        for (UserInfo user : users) {
            RecommendUserDTO recommend = new RecommendUserDTO();
            recommend.setNo(user.no);
            recommend.setUser_no(user.userNo);
            recommend.setConnect_user_no(user.connectUserNo);
            recommend.setUser_id(user.userId);
            recommend.setUser_nick_name(user.userNickName);
            recommend.setUser_age(user.userAge);
            recommend.setUser_gender(user.userGender);
            recommend.setLike_cnt(user.likeCount);
            recommend.setUser_point(user.userPoint);
            recommend.setBookmark_cnt(user.bookmarkCount);
            recommend.setUser_imgs(user.userImgs);
            recommend.setConversation(user.conversationTxt);
            recommend.setSdate(user.sdate);
            recommend.setUser_star_grade(user.userStarGrade);
            recommend.setUser_live_average(user.userLiveAverage);
            recommend.setUser_total_live_time(String.valueOf(user.userTotalLiveTime));
            recommend.setLanguage_code(user.userLanguageCode);
            recommend.setCountry_code(user.userCountryCode);
            recommendUserList.add(recommend);
        }
        setRecommentList(recommendUserList);
    }

    @Override
    public void onClick(View v) {

    }


}
