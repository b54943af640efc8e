/*
 * Fills a grid of waiting users, one cell per WaitingUserDTO in the held list, reusing cells
 * through a LiveCallViewHolder kept in the view tag. Each bind chooses between a point badge and a
 * country flag by gender. It then loads a Glide thumbnail whose variant depends on the connection
 * state, and installs a click listener. Clicks pass one timestamp throttle shared by every cell,
 * then either start GetLiveInfoAsynctask for an unconnected user or show a toast and send a chat
 * message for a connected one.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.garsato.WaitingUserDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.asynctask.ChatSendAsynctask;
import kr.norlarix.asynctask.GetLiveInfoAsynctask;
import kr.norlarix.util.Utils;
import kr.norlarix.viewholder.LiveCallViewHolder;

import org.json.JSONArray;
import org.json.JSONException;

public class LiveCallGridAdapter extends BaseAdapter{
    String TAG = "LiveCallGridAdapter =========";
    int userPartTime;

    /**
     * Time of the last accepted click, shared by all cells, so a tap within 1000 ms of an accepted
     * tap on any cell is dropped; dropped taps do not move it.
     */
    private long mLastClickTime = 0;

    Context mContext;
    /**
     * Only the reference is stored, so getCount and getItem read the list live and changes to it
     * need notifyDataSetChanged to reach the grid.
     */
    ArrayList<WaitingUserDTO> waitingList;

    public LiveCallGridAdapter(Context mContext, ArrayList<WaitingUserDTO> waitingList) {
        this.mContext = mContext;
        this.waitingList = waitingList;
    }

    @Override
    public int getCount() {
        return waitingList.size();
    }

    @Override
    public WaitingUserDTO getItem(int position) {
        return waitingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the user when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        LiveCallViewHolder holder = null;
        int index = position;
        // A null view means nothing to recycle: inflate a cell, look up its views once and keep
        // them in the tag so later binds skip findViewById.
        if(v == null){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.view_main_livecall_picture, null);

            holder = new LiveCallViewHolder();

            holder.mainCountryImageView = (ImageView)v.findViewById(R.id.mainCountryImageView);
            holder.PointMainliveTextView = (TextView)v.findViewById(R.id.PointTextViewMainlive);
            holder.PointLiveImageView = (ImageView)v.findViewById(R.id.PointImageMainlive);
            holder.backgroundPointLiveImageView = (ImageView)v.findViewById(R.id.backgroundPointMainlive);
            holder.mainLiveThumbnailImageView = (ImageView)v.findViewById(R.id.mainLiveThumbnailImageView);
            holder.mainLiveNickNameTextView_live = (TextView)v.findViewById(R.id.mainLiveNickNameTextView_live);
            holder.mainLiveAgeTextView_live = (TextView)v.findViewById(R.id.mainLiveAgeTextView_live);
            holder.mainLiveLikeTextView_live = (TextView)v.findViewById(R.id.mainLiveLikeTextView_live);
            holder.mainLiveSelectImageView = (ImageView)v.findViewById(R.id.mainLiveSelectImageView);
            holder.mainLiveBackGroundImageView = (ImageView)v.findViewById(R.id.mainLiveBackGroundImageView);
            holder.mainLiveLayout_live = (ConstraintLayout)v.findViewById(R.id.mainLiveLayout_live);

            v.setTag(holder);
        }else{
            holder = (LiveCallViewHolder) v.getTag();
        }

        // Both branches set every affected visibility because a recycled cell still carries the
        // previous user's state.
        if(getItem(position).getUser_gender().equals("여성")){
            holder.PointMainliveTextView.setVisibility(View.GONE);
            holder.PointLiveImageView.setVisibility(View.GONE);
            holder.backgroundPointLiveImageView.setVisibility(View.GONE);
            holder.mainCountryImageView.setVisibility(View.VISIBLE);

            // Clearing the Glide target keeps a recycled cell from showing the previous user's
            // flag when this user has none.
            if(Application.NONE.equals(getItem(position).getCountry_image_url())){
                Glide.with(mContext).clear(holder.mainCountryImageView);

            }else{
                Glide.with(mContext)
                    .load(getItem(position).getCountry_image_url())
                    .into(holder.mainCountryImageView);
            }
        }else{
            holder.PointMainliveTextView.setText(Utils.setCntComma(getItem(position).getUser_point()));
            holder.PointMainliveTextView.setVisibility(View.VISIBLE);
            holder.PointLiveImageView.setVisibility(View.VISIBLE);
            holder.backgroundPointLiveImageView.setVisibility(View.VISIBLE);
            holder.mainCountryImageView.setVisibility(View.GONE);
        }

        // Without stored images a generated image URL is built from the user number and gender.
        // Otherwise the stored JSON array is parsed, and the blur variant is chosen for a
        // connected user and the middle one for the rest. On malformed JSON the trace is printed
        // and no new load starts, so the cell keeps its previous picture.
        try {
            /** 화면 이미지 처리 */
            if(Application.NONE.equals(getItem(index).getUser_imgs())){
                String sendStr = Utils.getRandomUserImage(getItem(index).getUser_no(), getItem(index).getUser_gender(), "index_thumbs_up_thumnail");

                Glide
                        .with(mContext)
                        .load(sendStr)
                        .into(holder.mainLiveThumbnailImageView);
            }else{
                JSONArray jsonImg = new JSONArray(getItem(index).getUser_imgs());
                if(getItem(index).getConnect_user_no() > -1){
                    Glide
                            .with(mContext)
                            .load(Utils.getImgType(jsonImg, "blur"))
                            .into(holder.mainLiveThumbnailImageView);
                }else{
                    Glide
                            .with(mContext)
                            .load(Utils.getImgType(jsonImg, "middle"))
                            .into(holder.mainLiveThumbnailImageView);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Only exactly -1 gets the live-info click; any other connect number takes the connected
        // path with the selection overlay shown.
        if(getItem(index).getConnect_user_no() == -1){
            holder.mainLiveSelectImageView.setVisibility(View.GONE);
            holder.mainLiveBackGroundImageView.setVisibility(View.GONE);

            // The listener is replaced on every bind so a recycled cell never acts for an earlier
            // row, and it reads getItem(index) when tapped, not when bound. Example: accepted tap
            // at 5000 ms, tap at 5600 ms dropped, tap at 6100 ms accepted because 1100 is not
            // below 1000.
            holder.mainLiveLayout_live.setOnClickListener(v12 -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                WaitingUserDTO dto = getItem(index);
                GetLiveInfoAsynctask getLiveInfoAsync = new GetLiveInfoAsynctask(mContext);
                // The thread-pool executor runs the lookup in parallel instead of queueing behind
                // other AsyncTasks on the default serial executor.
                getLiveInfoAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, dto.getUser_no());
            });
        }else{
            holder.mainLiveSelectImageView.setVisibility(View.VISIBLE);
            holder.mainLiveBackGroundImageView.setVisibility(View.VISIBLE);
            holder.mainLiveLayout_live.setOnClickListener(v1 -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // For a connected user the live_partner_error_calling toast is shown, then
                // ChatSendAsynctask sends the live_partner_missed_chat text to that user's number,
                // passed as a string.
                Utils.makeToast(mContext, mContext.getString(R.string.live_partner_error_calling));

                WaitingUserDTO dto = getItem(index);
                ChatSendAsynctask chatSendAsynctask = new ChatSendAsynctask(true, mContext);
                chatSendAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dto.getUser_no() + "", mContext.getString(R.string.live_partner_missed_chat));
            });
        }

        // Clips the thumbnail to its view's outline, so the loaded image takes the outline's
        // shape.
        holder.mainLiveThumbnailImageView.setClipToOutline(true);

        holder.mainLiveNickNameTextView_live.setText(String.valueOf(getItem(index).getUser_nick_name()));
        holder.mainLiveAgeTextView_live.setText(String.valueOf(getItem(index).getUser_age()));
        holder.mainLiveLikeTextView_live.setText(String.valueOf(Utils.setCntComma(getItem(index).getLike_cnt())));

        return v;
    }
}
