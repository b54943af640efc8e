/*
 * Builds one ImageViewFragment per banner, in list order, when constructed, passing its image URL,
 * link URL and click flag; the pager then serves these prebuilt fragments.
 */
package kr.norlarix.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import kr.garsato.BannerDTO;
import kr.norlarix.fragment.ImageViewFragment;

public class MainBannerViewPagerAdapter extends FragmentStatePagerAdapter {
    String TAG = "MainBannerViewPagerAdapter =================================";
    ArrayList<Fragment> items = new ArrayList<>();

    ArrayList<BannerDTO> bannerList;

    public MainBannerViewPagerAdapter(FragmentManager fm, ArrayList<BannerDTO> bannerList) {
        super(fm);
        this.bannerList = bannerList;

        // The page set is fixed here: an empty list gives zero pages, and later edits to
        // bannerList are not reflected in getCount or getItem.
        for(int i = 0 ; i <= bannerList.size()-1 ; i++){
            BannerDTO bannerDTO = bannerList.get(i);
            ImageViewFragment imageViewFragment = new ImageViewFragment();

            items.add(imageViewFragment.newInstance(bannerDTO.getBanner_url(), bannerDTO.getLink_url(), bannerDTO.getClick_flag()));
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
