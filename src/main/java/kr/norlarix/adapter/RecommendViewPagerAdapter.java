/*
 * Builds one MainRecommendViewFragment per recommended user, all at once in the constructor. Each
 * user's fields are copied one by one into a LiveCallInfoPB that is handed to newInstance. The
 * pager only indexes into this prebuilt list, so the page count and contents are fixed at
 * construction and later changes to the source list are not seen. FragmentStatePagerAdapter still
 * manages which pages are attached and saves their state.
 */
package kr.norlarix.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import kr.garsato.RecommendUserDTO;
import kr.norlarix.fragment.MainRecommendViewFragment;
import kr.norlarix.parcelable.LiveCallInfoPB;

public class RecommendViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page fragments in the order of the source list; index i here is page i.
     */
    ArrayList<Fragment> items = new ArrayList<>();

    private static final String TAG = "RecommendViewPagerAdapt";


    public RecommendViewPagerAdapter(FragmentManager fragmentManager, ArrayList<RecommendUserDTO> recommendUserDTOArrayList) {
        super(fragmentManager);
        // fragment 추가
        for (RecommendUserDTO recommendUserDTO : recommendUserDTOArrayList) {
            // A fresh LiveCallInfoPB is made per user, and each setter below mirrors the getter of
            // the same name. A field added to the record reaches the fragment only if a matching
            // line is added here.
            LiveCallInfoPB liveCallInfo = new LiveCallInfoPB();
            liveCallInfo.setUser_no(recommendUserDTO.getUser_no());
            liveCallInfo.setConnect_user_no(recommendUserDTO.getConnect_user_no());
            liveCallInfo.setUser_id(recommendUserDTO.getUser_id());
            liveCallInfo.setUser_email(recommendUserDTO.getUser_email());
            liveCallInfo.setUser_nick_name(recommendUserDTO.getUser_nick_name());
            liveCallInfo.setUser_age(recommendUserDTO.getUser_age());
            liveCallInfo.setUser_gender(recommendUserDTO.getUser_gender());
            liveCallInfo.setConversation_no(recommendUserDTO.getConversation_no());
            liveCallInfo.setConversation(recommendUserDTO.getConversation());
            liveCallInfo.setUser_imgs(recommendUserDTO.getUser_imgs());
            liveCallInfo.setUser_cash(recommendUserDTO.getUser_cash());
            liveCallInfo.setUser_point(recommendUserDTO.getUser_point());
            liveCallInfo.setSdate(recommendUserDTO.getSdate());
            liveCallInfo.setLike_cnt(recommendUserDTO.getLike_cnt());
            liveCallInfo.setBookmark_cnt(recommendUserDTO.getBookmark_cnt());
            liveCallInfo.setUser_star_grade(recommendUserDTO.getUser_star_grade());
            liveCallInfo.setUser_live_average(recommendUserDTO.getUser_live_average());
            liveCallInfo.setUser_total_live_time(recommendUserDTO.getUser_total_live_time());
            liveCallInfo.setMy_bookmark_chk(recommendUserDTO.getMy_bookmark_chk());
            liveCallInfo.setMy_like_chk(recommendUserDTO.getMy_like_chk());
            liveCallInfo.setLanguage_code(recommendUserDTO.getLanguage_code());
            liveCallInfo.setCountry_code(recommendUserDTO.getCountry_code());

            this.items.add(new MainRecommendViewFragment().newInstance(liveCallInfo));
        }
    }

    @Override
    public Fragment getItem(int i) {
        // Returns the already-built fragment for page i rather than creating one; i must be below
        // getCount.
        return this.items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
