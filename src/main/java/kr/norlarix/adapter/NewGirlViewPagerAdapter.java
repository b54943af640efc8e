/*
 * Turns each NewGirlDTO into a LiveCallInfoPB and wraps it in a MainNewGirlViewFragment, building
 * every page in the constructor so the pager only hands out the prebuilt list.
 */
package kr.norlarix.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import kr.garsato.NewGirlDTO;
import kr.norlarix.fragment.MainNewGirlViewFragment;
import kr.norlarix.parcelable.LiveCallInfoPB;

public class NewGirlViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "NewGirlViewPagerAdapter";
    ArrayList<Fragment> items;

    public NewGirlViewPagerAdapter(FragmentManager fm, ArrayList<NewGirlDTO> user) {
        super(fm);
        items = new ArrayList<Fragment>();

        // Pages follow the list order; an empty list gives no pages and a null one throws at the
        // loop. Later changes to user do not add or remove pages.
        for(NewGirlDTO item : user) {
            // Field-by-field copy into the parcelable that the fragment receives; a field added to
            // either type must be copied here too or the page sees its default.
            LiveCallInfoPB customDTO = new LiveCallInfoPB();
            customDTO.setUser_no(item.getUser_no());
            customDTO.setConnect_user_no(item.getConnect_user_no());
            customDTO.setUser_id(item.getUser_id());
            customDTO.setUser_email(item.getUser_email());
            customDTO.setUser_nick_name(item.getUser_nick_name());
            customDTO.setUser_age(item.getUser_age());
            customDTO.setUser_gender(item.getUser_gender());
            customDTO.setConversation_no(item.getConversation_no());
            customDTO.setConversation(item.getConversation());
            customDTO.setUser_imgs(item.getUser_imgs());
            customDTO.setUser_cash(item.getUser_cash());
            customDTO.setUser_point(item.getUser_point());
            customDTO.setSdate(item.getSdate());
            customDTO.setLike_cnt(item.getLike_cnt());
            customDTO.setBookmark_cnt(item.getBookmark_cnt());
            customDTO.setUser_part_time(item.getUser_part_time());
            customDTO.setUser_newbie_time(item.getUser_newbie_time());
            customDTO.setUser_star_grade(item.getUser_star_grade());
            customDTO.setUser_live_average(item.getUser_live_average());
            customDTO.setUser_total_live_time(item.getUser_total_live_time());
            customDTO.setMy_bookmark_chk(item.getMy_bookmark_chk());
            customDTO.setMy_like_chk(item.getMy_like_chk());
            // The DTO's user_language_code and user_country_code land in language_code and
            // country_code on the parcelable.
            customDTO.setLanguage_code(item.getUser_language_code());
            customDTO.setCountry_code(item.getUser_country_code());

            MainNewGirlViewFragment newGirlViewFragment = new MainNewGirlViewFragment();

            // newInstance is called on a throwaway instance, and the fragment it returns is the
            // page.
            items.add(newGirlViewFragment.newInstance(customDTO));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
