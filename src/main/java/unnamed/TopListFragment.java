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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows a three-slot ranking above a paged thumbnail list; tapping a ranked image opens the
 * gallery.
 */
public class TopListFragment extends BaseFragment  implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public int refreshIntervalSeconds;
    public ListBinding binding;
    public Context context;
    public boolean loading;
    public String selectedTab;
    public GestureDetector gestureDetector;
    public int spanCount = 3;

    // items
    public ArrayList<Item> items = new ArrayList<>();
    public ArrayList<TopItem> topItems = new ArrayList<>();
    public ArrayList<String> itemIds;

    // adapter
    public ThumbnailListAdapter adapter;

    // page for paging
    public int pageNumber = 0;
    public boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding= (ListBinding) BindingInflater.inflate(inflater, R.layout.fragment_top_list, container, false);

        loading = false;

        context = y();
        gestureDetector = new GestureDetector(s(), new GestureListener());
        binding.top1Image.setOnClickListener(this);
        binding.top2Image.setOnClickListener(this);
        binding.top3Image.setOnClickListener(this);

        binding.swipeRefresh.setOnRefreshListener(this);

        // init recyclerview
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Settings hold minutes but the gallery gate compares seconds, so 5 minutes gives 300.
        refreshIntervalSeconds = AppConstants.getSettings().refreshIntervalMinutes * 60;
        selectedTab = AppConstants.getSettings().tab;

        adapter = new ThumbnailListAdapter();
        binding.recyclerView.setAdapter(adapter);

        // Asks for more only while the last row is visible and loadingMore is false, using the
        // current criteria and pageNumber.
        binding.recyclerView.n(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = layoutManager.d2();

                // prepare for paging
                if(lastPosition == recyclerView.getAdapter().getItemCount() - 1 && !loadingMore) {
                    String criteria = AppConstants.mainActivity.getCriteria();
                    AppConstants.mainActivity.loadList(criteria, pageNumber);
                }
            }
        });

        return binding.l();
    }

    @Override
    public void a1() {
        super.a1();

        // Nothing loads when no main activity is registered; otherwise the list restarts at page
        // 0.
        if(AppConstants.mainActivity != null) {
            String criteria = AppConstants.mainActivity.getCriteria();
            AppConstants.mainActivity.loadList(criteria, 0);
        }
    }

    /**
     * Does nothing when status is negative. On the popular tab it also waits until elapsedSeconds
     * reaches the refresh interval and tells the user that interval in seconds. itemIds must
     * already be filled by appendItems.
     */
    public final void startGallery(int position) {
        if(AppConstants.getSettings().status < 0) {
            return;
        }

        if (AppConstants.getSettings().tab.equals(g0(R.string.tab_popular))
                && AppConstants.getSettings().elapsedSeconds < refreshIntervalSeconds) {
            AppConstants.showMessage(s(), AppConstants.messageTitle, String.format(s().getString(R.string.time_limit_format), refreshIntervalSeconds));
            return ;
        }

        if (itemIds.size() != 0) {
            // Shuffles in place, so the stored order stays shuffled until the next page arrives.
            Collections.shuffle(itemIds);
        }

        Item feedItem = new Item();
        AppConstants.getGalleryLauncher().open(s(), feedItem, true, itemIds, position);
    }

    /**
     * Builds a new fragment with an empty argument bundle and leaves this instance unchanged.
     */
    public TopListFragment newInstance() {
        TopListFragment fragment = new TopListFragment();
        Bundle args = new Bundle();
        fragment.M1(args);
        return fragment;
    }

    // clear items
    public void resetItems() {
        // Allows paging again and empties the adapter before the backing list.
        loadingMore = false;

        adapter.setItems(null);
        items.clear();
    }

    /**
     * Callers set pageNumber first: page 0 replaces the list and later pages extend it.
     */
    public void appendItems(ArrayList<Item> feedItems) {
        // reset local data on the first page
        if(pageNumber == 0) {
            resetItems();
        }
        items.addAll(feedItems);

        adapter.setItems(items);
        adapter.n(0, items.size());
        // Also ends a pull-to-refresh spinner once data arrives.
        binding.swipeRefresh.setRefreshing(false);

        // collect at most 15 ids, skipping the current user's own
        itemIds = new ArrayList<>();
        for(Item item : feedItems) {
            if(!AppConstants.myUserId.equals(item.userId)) {
                itemIds.add(item.userId);
            }
            // Ids come from this page only and duplicates are kept. The check runs after adding,
            // so a page of 20 with 2 own items stops at the 15th other id.
            if(itemIds.size() == 15) {
                break;
            }
        }
    }

    public void bindTopItems(ArrayList<TopItem> topItems) {
        // The header is shown even for an empty list.
        binding.topGroup.setVisibility(View.VISIBLE);

        // An empty list keeps the previous entries, which clicks still use. Only the first three
        // entries are bound.
        if(topItems.size() > 0) {
            // Frames follow the tab read when the view was created, not the current setting.
            boolean showPopular = selectedTab.equals(g0(R.string.tab_popular));

            if (showPopular) {
                binding.top1Frame.setImageResource(R.drawable.rank_frame_popular);
                binding.top2Frame.setImageResource(R.drawable.rank_frame_popular);
                binding.top3Frame.setImageResource(R.drawable.rank_frame_popular);
            } else {
                binding.top1Frame.setImageResource(R.drawable.rank_frame_default);
                binding.top2Frame.setImageResource(R.drawable.rank_frame_default);
                binding.top3Frame.setImageResource(R.drawable.rank_frame_default);
            }

            // bind top items
            boolean isViewHidden = ToastUtil.isHidden();
            if(!isViewHidden) {
                for (int i=0; i<topItems.size(); i++) {
                    TopItem item = topItems.get(i);
                    // top 1
                    if(i == 0) {
                        com.bumptech.glide.a.z(F1()).u(item.imageUrl).A0(binding.top1Image);
                        binding.top1Score.setText(String.valueOf(item.score));
                        binding.top1Name.setText(item.name);
                    } else if(i == 1) {
                        // top 2
                        com.bumptech.glide.a.z(F1()).u(item.imageUrl).A0(binding.top2Image);
                        binding.top2Score.setText(String.valueOf(item.score));
                        binding.top2Name.setText(item.name);
                    } else if(i == 2) {
                        // top 3
                        com.bumptech.glide.a.z(F1()).u(item.imageUrl).A0(binding.top3Image);
                        binding.top3Score.setText(String.valueOf(item.score));
                        binding.top3Name.setText(item.name);
                    }
                }
            } else {
                for (int i=0; i<topItems.size(); i++) {
                    TopItem item = topItems.get(i);
                    // top 1
                    if(i == 0) {
                        com.bumptech.glide.a.z(F1()).u(item.imageUrl).A0(binding.top1Image);
                        binding.top1Score.setText(String.valueOf(item.score));
                        binding.top1Name.setText(item.name);
                    } else if(i == 1) {
                        // top 2
                        com.bumptech.glide.a.z(F1()).u(item.imageUrl).A0(binding.top2Image);
                        binding.top2Score.setText(String.valueOf(item.score));
                        binding.top2Name.setText(item.name);
                    } else if(i == 2) {
                        // top 3
                        com.bumptech.glide.a.z(F1()).u(item.imageUrl).A0(binding.top3Image);
                        binding.top3Score.setText(String.valueOf(item.score));
                        binding.top3Name.setText(item.name);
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
            if(AppConstants.mainActivity != null) {
                // Page 0 makes appendItems clear the old list before adding.
                pageNumber = 0;
                String criteria = AppConstants.mainActivity.getCriteria();
                AppConstants.mainActivity.loadList(criteria, pageNumber);
                AppConstants.mainActivity.reload();
            }

            // Stops the spinner at once instead of waiting for the load.
            binding.swipeRefresh.setRefreshing(false);
        } catch (Exception e) {
            // Exceptions are only logged, so a failed refresh leaves the screen as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each image maps to the same index in the last non-empty top list. That item's own
        // position goes to the gallery.
        if(id == R.id.top1_image) {
            TopItem item = topItems.get(0);
            startGallery(item.position);
        } else if(id == R.id.top2_image) {
            TopItem item = topItems.get(1);
            startGallery(item.position);
        } else if(id == R.id.top3_image) {
            TopItem item = topItems.get(2);
            startGallery(item.position);
        }
    }
}
