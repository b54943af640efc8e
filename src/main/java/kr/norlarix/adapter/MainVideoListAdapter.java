/*
 * Binds waiting users to RecyclerView rows built from the same cell layout as the grid adapter,
 * with views found once per holder. Each bind shows a point badge or a country flag by gender,
 * loads a circle-cropped thumbnail through Glide, and sets listeners on the video button, the text
 * area and the chat button. Every listener first passes one click throttle shared by the whole
 * adapter. Video and text taps start GetLiveInfoAsynctask with 0 for an unconnected user, or toast
 * and send a chat message for a connected one. The chat button hides the activity's floating view
 * and starts the task with 1.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.garsato.WaitingUserDTO;
import kr.norlarix.Application;
import kr.norlarix.MainActivity;
import kr.norlarix.R;
import kr.norlarix.asynctask.ChatSendAsynctask;
import kr.norlarix.asynctask.GetLiveInfoAsynctask;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

public class MainVideoListAdapter extends RecyclerView.Adapter<MainVideoListAdapter.MainVideoViewHoler >{
    Context mContext;
    ArrayList<WaitingUserDTO> waitingList;
    /**
     * Shared by all rows and all three buttons, so any accepted tap blocks every other tap in the
     * adapter for 1000 ms.
     */
    private long mLastClickTime = 0;

    public MainVideoListAdapter(Context mContext, ArrayList<WaitingUserDTO> waitingList) {
        this.mContext = mContext;
        this.waitingList = waitingList;
    }

    @Override
    public MainVideoViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the view the parent's layout params
        // while leaving RecyclerView to add it itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_main_livecall_picture, parent, false);
        return new MainVideoViewHoler(v);
    }

    @Override
    public void onBindViewHolder(MainVideoViewHoler holder, int position) {
        // The row's DTO is captured here and used by the listeners below, so a tap acts on the
        // user bound at this time even if the list changes before the tap.
        WaitingUserDTO data = waitingList.get(position);

        // Every visibility is set in both branches because rows are recycled and keep the last
        // user's state.
        if(data.getUser_gender().equals("여성")){
            holder.PointMainliveTextView.setVisibility(View.GONE);
            holder.PointLiveImageView.setVisibility(View.GONE);
            holder.backgroundPointLiveImageView.setVisibility(View.GONE);
            holder.mainCountryImageView.setVisibility(View.VISIBLE);

            // Clearing cancels any pending load and empties the flag so a reused row shows none
            // for this user.
            if(Application.NONE.equals(data.getCountry_image_url())){
                Glide.with(mContext).clear(holder.mainCountryImageView);
            }else{
                Glide.with(mContext)
                        .load(data.getCountry_image_url())
                        .into(holder.mainCountryImageView);
            }
        }else{
            holder.PointMainliveTextView.setText(Utils.setCntComma(data.getUser_point()));
            holder.PointMainliveTextView.setVisibility(View.VISIBLE);
            holder.PointLiveImageView.setVisibility(View.VISIBLE);
            holder.backgroundPointLiveImageView.setVisibility(View.VISIBLE);
            holder.mainCountryImageView.setVisibility(View.GONE);
        }

        // Same choice as the grid: a generated image URL when no images are stored, else the blur
        // variant from the parsed array for a connected user and middle for the rest, each
        // circle-cropped. A JSONException is only printed, leaving the previous image in place.
        try {
            /** 화면 이미지 처리 */

            if(Application.NONE.equals(data.getUser_imgs())){
                String sendStr = Utils.getRandomUserImage(data.getUser_no(), data.getUser_gender(), "index_thumbs_up_thumnail");

                Glide
                        .with(mContext)
                        .load(sendStr)
                        .circleCrop()
                        .into(holder.mainLiveThumbnailImageView);
            }else{
                JSONArray jsonImg = new JSONArray(data.getUser_imgs());
                if(data.getConnect_user_no() > -1){
                    Glide
                            .with(mContext)
                            .load(Utils.getImgType(jsonImg, "blur"))
                            .circleCrop()
                            .into(holder.mainLiveThumbnailImageView);
                }else{
                    Glide
                            .with(mContext)
                            .load(Utils.getImgType(jsonImg, "middle"))
                            .circleCrop()
                            .into(holder.mainLiveThumbnailImageView);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Exactly -1 means no connected partner; both the video button and the text area then get
        // the same live-info action, so either target opens it.
        if(data.getConnect_user_no() == -1){
            // 대기중인 사용자
            holder.mainLiveSelectImageView.setVisibility(View.GONE);
            holder.mainLiveBackGroundImageView.setVisibility(View.GONE);

            // 비디오 클릭시
            holder.mainVideoImageView.setOnClickListener(v -> {
                // Example: an accepted tap at 2000 ms sets the time; a tap on another row at 2500
                // ms is dropped, one at 3000 ms passes since 1000 is not below 1000.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                GetLiveInfoAsynctask getLiveInfoAsync = new GetLiveInfoAsynctask(mContext);
                // The first parameter is 0 from the video and text targets and 1 from the chat
                // button; the user number follows.
                getLiveInfoAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, data.getUser_no());
            });
            // text 클릭시
            holder.mainLiveLayout_live.setOnClickListener(view -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                GetLiveInfoAsynctask getLiveInfoAsync = new GetLiveInfoAsynctask(mContext);
                getLiveInfoAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, data.getUser_no());
            });

        }else{
            // 선택되면서 통화 중인 사용자
            holder.mainLiveSelectImageView.setVisibility(View.VISIBLE);
            // For a connected user both targets show the live_partner_error_calling toast and send
            // the live_partner_missed_chat text to this user's number through ChatSendAsynctask.
            holder.mainLiveBackGroundImageView.setVisibility(View.VISIBLE);

            holder.mainVideoImageView.setOnClickListener(v -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Utils.makeToast(mContext, mContext.getString(R.string.live_partner_error_calling));

                ChatSendAsynctask chatSendAsynctask = new ChatSendAsynctask(true, mContext);
                chatSendAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getUser_no() + "", mContext.getString(R.string.live_partner_missed_chat));
            });

            // 클릭시
            holder.mainLiveLayout_live.setOnClickListener(v -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Utils.makeToast(mContext, mContext.getString(R.string.live_partner_error_calling));

                ChatSendAsynctask chatSendAsynctask = new ChatSendAsynctask(true, mContext);
                chatSendAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getUser_no() + "", mContext.getString(R.string.live_partner_missed_chat));
            });
        }

        // Clips the circle-cropped thumbnail to the view's outline as well.
        holder.mainLiveThumbnailImageView.setClipToOutline(true);

        // The chat button acts the same whatever the connection state. It casts the context to
        // MainActivity, so the adapter must be built with that activity or the tap throws
        // ClassCastException; the floating view is hidden before the task starts.
        holder.mainChatImageView.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            ((MainActivity)mContext).setFloatingVisible(false);

            GetLiveInfoAsynctask getLiveInfoAsync = new GetLiveInfoAsynctask(mContext);
            getLiveInfoAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, data.getUser_no());

        });


        holder.mainLiveNickNameTextView_live.setText(String.valueOf(data.getUser_nick_name()));
        holder.mainLiveAgeTextView_live.setText(String.valueOf(data.getUser_age()));
        holder.mainLiveLikeTextView_live.setText(Utils.setCntComma(data.getLike_cnt()));
    }

    @Override
    public int getItemCount() {
        // Reads the shared list live; changes need a notify call to reach the RecyclerView.
        return waitingList.size();
    }

    /**
     * Looks up every view once per holder, including the video and chat buttons that the grid
     * adapter never looks up.
     */
    class MainVideoViewHoler extends RecyclerView.ViewHolder {
        public ImageView mainCountryImageView ;
        public ImageView mainVideoImageView;
        public ImageView mainChatImageView;
        public TextView PointMainliveTextView;
        public ImageView PointLiveImageView;
        public ImageView backgroundPointLiveImageView;
        public ImageView mainLiveThumbnailImageView;
        public TextView mainLiveNickNameTextView_live;
        public TextView mainLiveAgeTextView_live;
        public TextView mainLiveLikeTextView_live;
        public ImageView mainLiveSelectImageView;
        public ImageView mainLiveBackGroundImageView;
        public ConstraintLayout mainLiveLayout_live;

        public MainVideoViewHoler(View v) {
            super(v);
            mainCountryImageView = (ImageView)v.findViewById(R.id.mainCountryImageView);
            mainVideoImageView = (ImageView)v.findViewById(R.id.main_video_bt);
            mainChatImageView = (ImageView)v.findViewById(R.id.main_chat_bt);
            PointMainliveTextView = (TextView)v.findViewById(R.id.PointTextViewMainlive);
            PointLiveImageView = (ImageView)v.findViewById(R.id.PointImageMainlive);
            backgroundPointLiveImageView = (ImageView)v.findViewById(R.id.backgroundPointMainlive);
            mainLiveThumbnailImageView = (ImageView)v.findViewById(R.id.mainLiveThumbnailImageView);
            mainLiveNickNameTextView_live = (TextView)v.findViewById(R.id.mainLiveNickNameTextView_live);
            mainLiveAgeTextView_live = (TextView)v.findViewById(R.id.mainLiveAgeTextView_live);
            mainLiveLikeTextView_live = (TextView)v.findViewById(R.id.mainLiveLikeTextView_live);
            mainLiveSelectImageView = (ImageView)v.findViewById(R.id.mainLiveSelectImageView);
            mainLiveBackGroundImageView = (ImageView)v.findViewById(R.id.mainLiveBackGroundImageView);
            mainLiveLayout_live = (ConstraintLayout)v.findViewById(R.id.mainLiveLayout_live);
        }
    }
}
