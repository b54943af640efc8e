/*
 * Shows a user list with paging and three ranked images above it. onCreateView builds the binding
 * and wires the image clicks, the pull-to-refresh and a scroll listener that asks app.mainActivity
 * for the next page; onResume and onRefresh ask it for page 0 of the current type. appendItems
 * merges a page into items and the adapter and rebuilds itemIds. bindTopItems fills the three
 * ranked slots and keeps their data in topItems. Clicks on those slots go through startGallery,
 * which checks the session and hands the shuffled itemIds to the call flow.
 */
package unnamed;

import kr.norlarix.R;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import kr.norlarix.databinding.FragmentMainVideoCallBinding;
import kr.norlarix.util.HorizontalDetector;

public class TopListFragment extends BaseFragment  implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds a point amount, not a time: startGallery compares it with userPoint and shows it in
     * the shortage alert. It is set in onCreateView.
     */
    public int refreshIntervalSeconds;
    public FragmentMainVideoCallBinding binding;
    public Context context;
    public boolean loading;
    public String selectedTab;
    public GestureDetector gestureDetector;
    public int spanCount = 3;

    // items
    public ArrayList<UserInfo> items = new ArrayList<>();
    /**
     * Replaced by bindTopItems only when it gets a non-empty list; onClick reads slots 0 to 2 from
     * it behind size checks.
     */
    public ArrayList<RandomImageInfo> topItems = new ArrayList<>();
    /**
     * Picture lists from the latest appended page, at most 15; startGallery shuffles this list in
     * place before passing it on.
     */
    public ArrayList<String> itemIds = new ArrayList<>();

    // adapter
    public ThumbnailListAdapter adapter;

    // page for paging
    public int pageNumber = 0;
    /**
     * Reset to false by resetItems; the scroll listener requests a page only while it is false.
     */
    public boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated binding's root is what onCreateView returns, and every later method reaches
        // its views through this field.
        binding= (FragmentMainVideoCallBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_main_video_call, container, false);

        loading = false;

        context = getContext();
        gestureDetector = new GestureDetector(getActivity(), new HorizontalDetector());
        binding.firstRandomImage.setOnClickListener(this);
        binding.secondRandomImage.setOnClickListener(this);
        binding.thirdRandomImage.setOnClickListener(this);

        binding.mainSwipeRefreshLayout.setOnRefreshListener(this);

        // init recyclerview
        binding.faceListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The session holds the per-second call rate; one minute of calling needs 60 times it.
        refreshIntervalSeconds = app.getSession().pointPerSecond * 60;
        // bindTopItems compares this against the male string to pick the popular rank frame.
        selectedTab = app.getSession().userGender;

        adapter = new ThumbnailListAdapter();
        binding.faceListRecyclerView.setAdapter(adapter);

        binding.faceListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because the LinearLayoutManager is set on this RecyclerView in
                // onCreateView.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // With 20 rows, position 19 being visible counts as reaching the end and requests
                // page pageNumber for the activity's current type.
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                // prepare for paging
                if(lastPosition == recyclerView.getAdapter().getItemCount() - 1 && !loadingMore) {
                    String criteria = app.mainActivity.getCurrentType();
                    app.mainActivity.loadListPage(criteria, pageNumber);
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity reference may be null here, in which case no page is requested.
        if(app.mainActivity != null) {
            String criteria = app.mainActivity.getCurrentType();
            // Requests page 0 without touching pageNumber, so appendItems only clears the old rows
            // if pageNumber is already 0.
            app.mainActivity.loadListPage(criteria, 0);
        }
    }

    /**
     * Does nothing without a signed-in user. A male user also needs the points for one minute of
     * calling and is told that amount otherwise. itemIds must already be filled by appendItems.
     */
    public final void startGallery(int position) {
        if(app.getSession().userNo < 0) {
            return;
        }

        // With pointPerSecond 2 the threshold is 120, so a male user holding 100 points gets the
        // alert showing 120 and no call starts.
        if (app.getSession().userGender.equals(getString(R.string.male))
                && app.getSession().userPoint < refreshIntervalSeconds) {
            app.showSimpleAlert(requireActivity(), app.tagAlertLack, String.format(requireActivity().getString(R.string.show_me_the_point), refreshIntervalSeconds));
            return ;
        }

        if (itemIds.size() != 0) {
            // Shuffling reorders itemIds in place; position is passed separately and is not
            // adjusted to the new order.
            Collections.shuffle(itemIds);
        }

        UserInfo feedItem = new UserInfo();
        // A blank UserInfo is passed along with the picture lists and the clicked item's number.
        app.getApiClient().startCallFlow(requireActivity(), feedItem, true, itemIds, position);
    }

    /**
     * Works as an instance method and returns a new fragment with an empty argument bundle,
     * leaving this one unchanged.
     */
    public TopListFragment newInstance() {
        TopListFragment fragment = new TopListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // clear items
    public void resetItems() {
        loadingMore = false;

        // Submitting null empties the adapter before items is cleared, so no stale rows stay
        // visible.
        adapter.submitList(null);
        items.clear();
    }

    public void appendItems(ArrayList<UserInfo> feedItems) {
        // reset local data on the first page
        if(pageNumber == 0) {
            // Page 0 means a fresh list, so earlier rows are dropped rather than appended to.
            resetItems();
        }
        items.addAll(feedItems);

        // The adapter gets a copy, so later changes to items don't alter the list it already
        // holds.
        adapter.submitList(new ArrayList<>(items));
        // Marks every row as changed, covering rows whose content changed while their positions
        // stayed the same.
        adapter.notifyItemRangeChanged(0, items.size());
        binding.mainSwipeRefreshLayout.setRefreshing(false);

        // collect at most 15 picture lists, skipping users without pictures
        itemIds = new ArrayList<>();
        for(UserInfo item : feedItems) {
            // Users whose userImgs equals app.defaultValue have no pictures and are left out.
            if(!app.defaultValue.equals(item.userImgs)) {
                itemIds.add(item.userImgs);
            }
            // Pictures come from this page only and duplicates are kept. The check runs after
            // adding, so a page of 20 with 2 empty items stops at the 15th other entry.
            if(itemIds.size() == 15) {
                break;
            }
        }
    }

    public void bindTopItems(ArrayList<RandomImageInfo> topItems) {
        // The group is shown even for an empty list; then the slots and topItems keep their
        // earlier content.
        binding.mainVideoGroup.setVisibility(View.VISIBLE);

        if(topItems.size() > 0) {
            boolean showPopular = selectedTab.equals(getString(R.string.male));

            if (showPopular) {
                binding.firstRandomGenderIcon.setImageResource(R.drawable.rank_frame_popular);
                binding.secondRandomGenderIcon.setImageResource(R.drawable.rank_frame_popular);
                binding.thirdrandomGenderIcon.setImageResource(R.drawable.rank_frame_popular);
            } else {
                binding.firstRandomGenderIcon.setImageResource(R.drawable.rank_frame_default);
                binding.secondRandomGenderIcon.setImageResource(R.drawable.rank_frame_default);
                binding.thirdrandomGenderIcon.setImageResource(R.drawable.rank_frame_default);
            }

            // bind top items
            boolean isViewHidden = ToastUtil.isKorean();
            if(!isViewHidden) {
                // Only indexes 0 to 2 are bound. Extra entries are passed over, and with fewer
                // than three entries the remaining slots keep whatever they showed before.
                for (int i=0; i<topItems.size(); i++) {
                    RandomImageInfo item = topItems.get(i);
                    // top 1
                    if(i == 0) {
                        Glide.with(requireActivity()).load(item.imageUrl).into(binding.firstRandomImage);
                        binding.fisrtRandomClickText.setText(String.valueOf(item.hitCount));
                        binding.firstRandomText.setText(item.imageText);
                    } else if(i == 1) {
                        // top 2
                        Glide.with(requireActivity()).load(item.imageUrl).into(binding.secondRandomImage);
                        binding.secondRandomClickText.setText(String.valueOf(item.hitCount));
                        binding.secondRandomText.setText(item.imageText);
                    } else if(i == 2) {
                        // top 3
                        Glide.with(requireActivity()).load(item.imageUrl).into(binding.thirdRandomImage);
                        binding.thirdRandomClickText.setText(String.valueOf(item.hitCount));
                        binding.thirdRandomText.setText(item.imageText);
                    }
                }
            } else {
                for (int i=0; i<topItems.size(); i++) {
                    RandomImageInfo item = topItems.get(i);
                    // top 1
                    if(i == 0) {
                        Glide.with(requireActivity()).load(item.imageUrl).into(binding.firstRandomImage);
                        binding.fisrtRandomClickText.setText(String.valueOf(item.hitCount));
                        binding.firstRandomText.setText(item.imageText);
                    } else if(i == 1) {
                        // top 2
                        Glide.with(requireActivity()).load(item.imageUrl).into(binding.secondRandomImage);
                        binding.secondRandomClickText.setText(String.valueOf(item.hitCount));
                        binding.secondRandomText.setText(item.imageText);
                    } else if(i == 2) {
                        // top 3
                        Glide.with(requireActivity()).load(item.imageUrl).into(binding.thirdRandomImage);
                        binding.thirdRandomClickText.setText(String.valueOf(item.hitCount));
                        binding.thirdRandomText.setText(item.imageText);
                    }
                }
            }

            // save top items
            this.topItems = topItems;
        }
    }

    @Override
    public void onRefresh() {
        try {
            if(app.mainActivity != null) {
                // Resetting to 0 makes the following appendItems clear the list before adding the
                // fresh page.
                pageNumber = 0;
                String criteria = app.mainActivity.getCurrentType();
                app.mainActivity.loadListPage(criteria, pageNumber);
                // The profile points are reloaded as well, since they decide whether startGallery
                // lets a male user through.
                app.mainActivity.updateProfilePoint();
            }

            // The spinner stops right away, without waiting for the load, and even when there is
            // no activity.
            binding.mainSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each size check makes a click on an unfilled slot do nothing instead of indexing past
        // the end; the item's no becomes the position passed to startGallery.
        if(id == R.id.firstRandomImage && topItems.size() > 0) {
            RandomImageInfo item = topItems.get(0);
            startGallery(item.no);
        } else if(id == R.id.secondRandomImage && topItems.size() > 1) {
            RandomImageInfo item = topItems.get(1);
            startGallery(item.no);
        } else if(id == R.id.thirdRandomImage && topItems.size() > 2) {
            RandomImageInfo item = topItems.get(2);
            startGallery(item.no);
        }
    }
}
