package kr.norlarix.adapter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import kr.norlarix.MainActivity;
import kr.norlarix.fragment.MainBookmarkFragment;
import kr.norlarix.fragment.MainChatingFragment;
import kr.norlarix.fragment.MainNewGirlFragment;
import kr.norlarix.fragment.MainRecomendFragment;
import unnamed.TopListFragment;

/**
 * Four fixed tabs, in order: video call, a gender-dependent second tab, chat, bookmarks. The pager
 * gets a new fragment each time it asks, and items keeps the latest for getFragment. MainActivity's
 * casts of getFragment(index) depend on this order.
 */
public class MainViewPagerAdapter extends FragmentStateAdapter {
    private static final String TAG = "MainViewPagerAdapter";
    ArrayList<Fragment> items;
    private final String gender;

    /** The second tab follows the signed-in user's gender, which MainActivity holds. */
    public MainViewPagerAdapter(MainActivity activity) {
        this(activity, activity.serviceType);
    }

    public MainViewPagerAdapter(FragmentActivity activity, String gender) {
        super(activity);
        this.gender = gender;
        items = new ArrayList<Fragment>();
        for (int position = 0; position < 4; position++) {
            items.add(newFragment(position));
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Logs every page the pager asks for.
        Log.d(TAG, "getItem: " + position);
        Fragment fragment = newFragment(position);
        items.set(position, fragment);
        return fragment;
    }

    private Fragment newFragment(int position) {
        switch (position) {
            case 0:
                return new TopListFragment().newInstance();  // 비디오 콜
            case 1:
                // Only an exact "남성" gets the new-girl tab. Any other value gets the recommend tab,
                // and a null gender throws.
                if (gender.equals("남성")) {
                    return new MainNewGirlFragment().newInstance();
                }
                return new MainRecomendFragment().newInstance();
            case 2:
                return new MainChatingFragment().newInstance();
            default:
                return new MainBookmarkFragment().newInstance();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Fragment getFragment(int position) {
        return items.get(position);
    }
}
