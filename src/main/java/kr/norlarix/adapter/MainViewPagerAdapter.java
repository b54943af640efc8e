package kr.norlarix.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import kr.norlarix.fragment.MainBookmarkFragment;
import kr.norlarix.fragment.MainChatingFragment;
import kr.norlarix.fragment.MainNewGirlFragment;
import kr.norlarix.fragment.MainRecomendFragment;
import kr.norlarix.fragment.MainVideoCallFragment;

/**
 * Four fixed tabs built once, in order: video call, a gender-dependent second tab, chat,
 * bookmarks.
 */
public class MainViewPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "MainViewPagerAdapter";
    ArrayList<Fragment> items;

    public MainViewPagerAdapter(FragmentManager fm, String gender) {
        super(fm);
        items = new ArrayList<Fragment>();
        items.add(new MainVideoCallFragment().newInstance());  // 비디오 콜
        // Only an exact "남성" gets the new-girl tab. Any other value gets the recommend tab, and a
        // null gender throws.
        if(gender.equals("남성")){
            items.add(new MainNewGirlFragment().newInstance());
        }else{
            items.add(new MainRecomendFragment().newInstance());
        }
        items.add(new MainChatingFragment().newInstance());
        items.add(new MainBookmarkFragment().newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        // Logs every page the pager asks for.
        Log.d(TAG, "getItem: " + position);
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
