package unnamed;

import kr.norlarix.R;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kr.norlarix.Application;
import kr.norlarix.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;

final public class ThumbnailListAdapter extends ListAdapter<UserInfo, ThumbnailListAdapter.ThumbnailViewHolder> {
    public long lastClickTime;
    public static final DiffUtil.ItemCallback<UserInfo> DIFF_CALLBACK = new DiffUtil.ItemCallback<UserInfo>() {
        @Override
        public boolean areItemsTheSame(UserInfo oldItem, UserInfo newItem) {
            return compareItemIds(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(UserInfo oldItem, UserInfo newItem) {
            return compareContents(oldItem, newItem);
        }

        public boolean compareItemIds(UserInfo oldItem, UserInfo newItem) {
            return Equality.areEqual(oldItem.userId, newItem.userId);
        }

        public boolean compareContents(UserInfo oldItem, UserInfo newItem) {
            return Equality.areEqual(oldItem, newItem);
        }
    };
    public static final Companion Companion = new Companion();

    public static final class Companion { }

    public final String TAG = ThumbnailListAdapter.class.getSimpleName();


    public ThumbnailListAdapter() {
        super(DIFF_CALLBACK);
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getClass();
        DataBinding binding = BindingInflater.inflate(LayoutInflater.from(parent.getContext()), R.layout.thumbnailItem, parent, false);
        binding.getClass();
        return new ThumbnailViewHolder((ThumbnailItemBinding) binding);
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        holder.getClass();
        UserInfo item = getItem(holder.k());
        item.getClass();
        holder.bind(item);
    }

    public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public final ThumbnailItemBinding binding;

        public ThumbnailViewHolder(ThumbnailItemBinding binding) {
            super(binding.getRoot());
            binding.getClass();
            this.binding = binding;
        }

        public void bind(UserInfo item) {
            item.getClass();

            Application application = (Application) this.itemView.getContext().getApplicationContext();
            application.getClass();

            if (Equality.areEqual(getItem(k()).userGender, this.itemView.getContext().getString(R.string.hiddenPointGender))) {
                this.binding.pointText.setVisibility(View.GONE);
                this.binding.pointIcon.setVisibility(View.GONE);

                this.binding.pointFrame.setVisibility(View.GONE);
            } else {
                this.binding.pointText.setText(CommonUtils.formatNumber(getItem(k()).userPoint));
            }

            String def = CommonUtils.getDefaultThumbnail(this.itemView.getContext(), getItem(k()).reservedCountC, getItem(k()).userGender, "index_thumbs_up_thumnail");
            def.getClass();
            try {
                JSONArray imgs = new JSONArray(getItem(k()).userImgs);
                String thumbnail = CommonUtils.getImageUrl(imgs, "middle");
                if (getItem(k()).connectUserNo > -1) {
                    thumbnail = CommonUtils.getImageUrl(imgs, "blur");
                }
                if (Equality.areEqual(thumbnail, "NONE")) {
                    thumbnail = def;
                }
                com.bumptech.glide.a.A(this.itemView.getContext()).u(def).t0(thumbnail).c().A0(this.binding.thumbnailImage);
            } catch (JSONException e) {
                e.printStackTrace();
                com.bumptech.glide.a.A(this.itemView.getContext()).u(def).c().A0(this.binding.thumbnailImage);
            }

            if (getItem(k()).connectUserNo == -1) {
                this.binding.connectedOverlay.setVisibility(View.GONE);
                this.binding.connectedBadge.setVisibility(View.GONE);

                this.binding.liveButton.setOnClickListener((view) -> onLiveInfoClicked(this, application, view));

                this.binding.playButton.setOnClickListener((view) -> onPlayClicked(this, application, view));

                this.binding.detailButton.setOnClickListener((view1) -> openDetail(this, item, view1));

            } else {
                this.binding.connectedOverlay.setVisibility(View.VISIBLE);
                this.binding.connectedBadge.setVisibility(View.VISIBLE);

                this.binding.playButton.setOnClickListener((view1) -> onDownloadClicked(this, application, view1));

                this.binding.liveButton.setOnClickListener((view1) -> showHelp(this, view1));
            }
            this.binding.thumbnailImage.setClipToOutline(true);

            this.binding.nicknameText.setText(getItem(k()).userNickName);
            this.binding.ageText.setText(String.valueOf(getItem(k()).userAge));
            this.binding.likeCountText.setText(CommonUtils.formatNumber(getItem(k()).likeCount));
        }

        //region CLICK-EVENT
        private void showHelp(ThumbnailViewHolder holder, View view) {
            CommonUtils.showToast(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.connectedUserNotice));
        }
        //endregion

        private void onLiveInfoClicked(ThumbnailViewHolder holder, Application application, View view) {
            // Ignore clicks within one second of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            UserInfo item = getItem(holder.k());

            ApiClient apiClient = application.getUploadManager();
            Context context = holder.itemView.getContext();
            context.getClass();
            int userNo = item.userNo;

            int i = 0;
            apiClient.openLiveInfo(context, userNo, i);


        }

        private void onPlayClicked(ThumbnailViewHolder holder, Application application, View view) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            UserInfo item = getItem(holder.k());

            ApiClient apiClient = application.getUploadManager();
            Context context = view.getContext();
            context.getClass();
            item.getClass();
            ApiClient.playWithDefaults(apiClient, context, item, false, null, 0, 28, null);

        }

        private void onDownloadClicked(ThumbnailViewHolder holder, Application application, View view) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            UserInfo item = getItem(holder.k());

            Context context = view.getContext();
            context.getClass();
            int userNo = item.userNo;

            String string = holder.itemView.getContext().getString(R.string.chatRequestMessage);
            string.getClass();
            String str2 = string;
            submitActionInternal(application, context, userNo, str2);
        }

        //region DETAIL
        private void openDetail(ThumbnailViewHolder holder, UserInfo item, View view) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            Activity activity = findActivity(view.getContext());
            activity.getClass();
            ((MainActivity) activity).openUserDetail(item);
        }
        //endregion
    }

    public final Activity findActivity(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                return act;
            }
            if (context instanceof ContextWrapper) {
                return findActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    public final void submitActionInternal(Application application, Context context, int targetUserNo, String text) {
        String file = "";
        ApiClient.ResponseCallback callback = new ActionCallback(application, context);
        application.getUploadManager().sendChat(context, targetUserNo, text, file, callback);
    }
}
