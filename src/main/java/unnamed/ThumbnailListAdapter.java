/*
 * List adapter that shows one cell per user, treating users with the same id as the same item and
 * using full equality to decide whether content changed. Each bind fills the point badge, picture,
 * name, age and like count. It also wires three buttons whose actions depend on whether the user
 * has a connected user. Rows without one open live info, start a call or open the chat screen;
 * rows with one send a chat request or show a notice. Click handlers share one lastClickTime on
 * the adapter. Chat requests go through the API client, with an ActionCallback handling the reply.
 */
package unnamed;

import kr.norlarix.R;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kr.norlarix.Application;
import kr.norlarix.MainActivity;
import kr.norlarix.databinding.ViewMainLivecallPictureBinding;

import com.bumptech.glide.Glide;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

final public class ThumbnailListAdapter extends ListAdapter<UserInfo, ThumbnailListAdapter.ThumbnailViewHolder> {
    /**
     * Shared by all rows, so the one-second debounce spans the whole list; holds
     * SystemClock.elapsedRealtime milliseconds.
     */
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
            // Rows are the same item when their user ids match, even if other fields changed.
            return Objects.equals(oldItem.userId, newItem.userId);
        }

        public boolean compareContents(UserInfo oldItem, UserInfo newItem) {
            // Any difference under UserInfo.equals makes the row bind again.
            return Objects.equals(oldItem, newItem);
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
        // attachToRoot is false because the RecyclerView adds the view to the parent itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_main_livecall_picture, parent, false);
        binding.getClass();
        return new ThumbnailViewHolder((ViewMainLivecallPictureBinding) binding);
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        holder.getClass();
        UserInfo item = getItem(holder.getBindingAdapterPosition());
        item.getClass();
        holder.bind(item);
    }

    public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public final ViewMainLivecallPictureBinding binding;

        public ThumbnailViewHolder(ViewMainLivecallPictureBinding binding) {
            super(binding.getRoot());
            binding.getClass();
            this.binding = binding;
        }

        public void bind(UserInfo item) {
            item.getClass();

            // The application object supplies the API client used by the click handlers.
            Application application = (Application) this.itemView.getContext().getApplicationContext();
            application.getClass();

            // Users whose gender equals the hiddenPointGender string get no point badge; the else
            // branch shows all three views again so a recycled row does not keep them hidden.
            if (Objects.equals(getItem(getBindingAdapterPosition()).userGender, this.itemView.getContext().getString(R.string.hiddenPointGender))) {
                this.binding.pointText.setVisibility(View.GONE);
                this.binding.pointIcon.setVisibility(View.GONE);

                this.binding.pointFrame.setVisibility(View.GONE);
            } else {
                this.binding.pointText.setVisibility(View.VISIBLE);
                this.binding.pointIcon.setVisibility(View.VISIBLE);
                this.binding.pointFrame.setVisibility(View.VISIBLE);
                this.binding.pointText.setText(ToastUtil.formatNumber(getItem(getBindingAdapterPosition()).userPoint));
            }

            // Fallback picture used when the image list gives no usable entry, the image fails to
            // load, or the list cannot be parsed.
            String def = ToastUtil.getProfileImageUrl(this.itemView.getContext(), getItem(getBindingAdapterPosition()).userNo, getItem(getBindingAdapterPosition()).userGender, "index_thumbs_up_thumnail");
            def.getClass();
            try {
                // userImgs holds a JSON array string; a parse failure goes to the catch block and
                // shows the fallback picture.
                JSONArray imgs = new JSONArray(getItem(getBindingAdapterPosition()).userImgs);
                String thumbnail = ToastUtil.getImageUrl(imgs, "middle");
                // Rows whose connectUserNo is above -1 get the blur variant instead of the middle
                // one.
                if (getItem(getBindingAdapterPosition()).connectUserNo > -1) {
                    thumbnail = ToastUtil.getImageUrl(imgs, "blur");
                }
                // A result of NONE from the URL helper means no such image, so the fallback
                // picture is used.
                if (Objects.equals(thumbnail, "NONE")) {
                    thumbnail = def;
                }
                // The user's picture, with the default picture when it cannot be loaded.
                Glide.with(this.itemView.getContext()).load(thumbnail).error(def).centerCrop().into(this.binding.thumbnailImage);
            } catch (JSONException e) {
                e.printStackTrace();
                Glide.with(this.itemView.getContext()).load(def).centerCrop().into(this.binding.thumbnailImage);
            }

            // Only -1 gives the free layout; any other value shows the connected overlay and
            // badge.
            if (getItem(getBindingAdapterPosition()).connectUserNo == -1) {
                this.binding.connectedOverlay.setVisibility(View.GONE);
                this.binding.connectedBadge.setVisibility(View.GONE);

                // Listeners are set again on every bind because a row can be recycled between both
                // kinds of user.
                this.binding.liveButton.setOnClickListener((view) -> onLiveInfoClicked(this, application, view));

                this.binding.playButton.setOnClickListener((view) -> onPlayClicked(this, application, view));

                this.binding.detailButton.setOnClickListener((view1) -> openDetail(this, item, view1));

            } else {
                this.binding.connectedOverlay.setVisibility(View.VISIBLE);
                this.binding.connectedBadge.setVisibility(View.VISIBLE);

                this.binding.playButton.setOnClickListener((view1) -> onDownloadClicked(this, application, view1));

                this.binding.liveButton.setOnClickListener((view1) -> showHelp(this, view1));

                // A row used before for a free user drops that user's chat button.
                this.binding.detailButton.setOnClickListener(null);
            }
            // Lets the view's outline, not just its bounds, crop the picture.
            this.binding.thumbnailImage.setClipToOutline(true);

            this.binding.nicknameText.setText(getItem(getBindingAdapterPosition()).userNickName);
            // Age is converted to a String because setText with an int would treat it as a
            // resource id.
            this.binding.ageText.setText(String.valueOf(getItem(getBindingAdapterPosition()).userAge));
            this.binding.likeCountText.setText(ToastUtil.formatNumber(getItem(getBindingAdapterPosition()).likeCount));
        }

        //region CLICK-EVENT
        private void showHelp(ThumbnailViewHolder holder, View view) {
            // Shown for rows with a connected user in place of opening live info.
            ToastUtil.showToast(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.connectedUserNotice));
        }
        //endregion

        private void onLiveInfoClicked(ThumbnailViewHolder holder, Application application, View view) {
            // Ignore clicks within one second of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            // A click that passes the check restarts the shared window, so rapid taps on any row
            // are absorbed.
            lastClickTime = SystemClock.elapsedRealtime();

            UserInfo item = getItem(holder.getBindingAdapterPosition());

            ApiClient apiClient = application.getApiClient();
            Context context = holder.itemView.getContext();
            context.getClass();
            int userNo = item.userNo;

            int i = 0;
            apiClient.loadLiveInfo(context, userNo, i);


        }

        private void onPlayClicked(ThumbnailViewHolder holder, Application application, View view) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            UserInfo item = getItem(holder.getBindingAdapterPosition());

            ApiClient apiClient = application.getApiClient();
            Context context = view.getContext();
            context.getClass();
            item.getClass();
            // Starts the call flow for this row's user through the API client.
            ApiClient.startCallFlow$default(apiClient, context, item, false, null, 0, 28, null);

        }

        private void onDownloadClicked(ThumbnailViewHolder holder, Application application, View view) {
            // Checks the shared window, so a click counted on any row within the last second
            // blocks this one.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            UserInfo item = getItem(holder.getBindingAdapterPosition());

            Context context = view.getContext();
            context.getClass();
            int userNo = item.userNo;

            // The request text comes from a string resource, so it follows the device language.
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

            // The view's context may be a wrapper, so it is unwrapped to reach the Activity
            // hosting the list.
            Activity activity = findActivity(view.getContext());
            activity.getClass();
            ((MainActivity) activity).showUserMessage(item);
        }
        //endregion
    }

    /**
     * Walks down ContextWrapper base contexts until it finds an Activity; returns null for a null
     * context or for a chain with no Activity in it.
     */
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
        // Once the server replies, ActionCallback updates the points and chat screen, or shows an
        // error toast.
        ApiClient.ResponseCallback callback = new ActionCallback(application, context);
        application.getApiClient().sendChat(context, targetUserNo, text, file, callback);
    }
}
