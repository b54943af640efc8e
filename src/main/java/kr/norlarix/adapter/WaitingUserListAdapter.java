/*
 * Shows waiting users as picture cards in a RecyclerView, each with nickname, age, like count and
 * a thumbnail. Each bind first resets the thumbnail and hides both overlay views. Then, only when
 * user_imgs is not Application.NONE, it parses user_imgs as a JSON array and has Utils.getImgType
 * pick a blur or middle image URL, depending on whether the user has a connected partner. Tapping
 * the thumbnail starts GetLiveInfoAsynctask for that card's user, and FaceViewholder looks up the
 * six child views once per created holder.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.garsato.WaitingUserDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.asynctask.GetLiveInfoAsynctask;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

public class WaitingUserListAdapter extends RecyclerView.Adapter<WaitingUserListAdapter.FaceViewholder> {
    Context mctx;
    private static final String TAG = "WaitingUserListAdapter";
    ArrayList<WaitingUserDTO> waitingUserList;


    public WaitingUserListAdapter(Context mctx, ArrayList<WaitingUserDTO> waitingUserList) {
        this.mctx = mctx;
        this.waitingUserList = waitingUserList;
    }

    @Override
    public FaceViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) mctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_main_recommend_picture, viewGroup, false);
        return new FaceViewholder(view);
    }

    @Override
    public void onBindViewHolder(FaceViewholder viewHolder, int i) {
        // The click lambda below captures this dto, so a tap acts on the user bound here; a later
        // bind of the holder replaces the listener.
        WaitingUserDTO dto = waitingUserList.get(i);
        boolean connectedFlag = false;
        String imgType = "";


        // Any connect_user_no above 0 counts as connected; 0 or below does not.
        if (dto.getConnect_user_no() > 0)
            connectedFlag = true;

        String user_imgs = dto.getUser_imgs();
        viewHolder.mainLiveNickNameTextView.setText(String.valueOf(dto.getUser_nick_name()));
        viewHolder.mainLiveAgeTextView.setText(String.valueOf(dto.getUser_age()));
        viewHolder.mainLiveLikeTextView.setText(String.valueOf(dto.getLike_cnt()));


        // Clips the picture to the view's outline, so the thumbnail takes the shape of its
        // background.
        viewHolder.mainLiveThumnailIamgeView.setClipToOutline(true);


        String imgUrl = Application.NONE;

        Log.d(TAG, "setRecommendView:imgUrl " + imgUrl);

        // Cancels any Glide load still running for this holder and empties the view, so a recycled
        // card cannot show the previous user's picture; both overlays start hidden.
        Glide.with(mctx).clear(viewHolder.mainLiveThumnailIamgeView);
        viewHolder.mainLiveThumnailIamgeView.setImageDrawable(null);
        viewHolder.mainLiveBackGroundImageView.setVisibility(View.GONE);
        viewHolder.mainLiveSelectImageView.setVisibility(View.GONE);

        // When user_imgs equals NONE, the card keeps the empty thumbnail and hidden overlays set
        // above.
        if (!Application.NONE.equals(user_imgs)) {
            try {

                //연결된 상대가 있는 유저는 블러 이미지와 선택 표시를 보여줌
                if (connectedFlag) {
                    // A JSONException from either branch jumps to the catch, leaving the reset
                    // state in place.
                    imgType = "blur";
                    imgUrl = Utils.getImgType(new JSONArray(user_imgs), imgType);
                    Glide.with(mctx).load(imgUrl).into(viewHolder.mainLiveThumnailIamgeView);
                    viewHolder.mainLiveBackGroundImageView.setVisibility(View.VISIBLE);
                    viewHolder.mainLiveSelectImageView.setVisibility(View.VISIBLE);

                } else {
                    imgType = "middle";
                    imgUrl = Utils.getImgType(new JSONArray(user_imgs), imgType);
                    Glide.with(mctx).load(imgUrl).into(viewHolder.mainLiveThumnailIamgeView);

                    viewHolder.mainLiveBackGroundImageView.setVisibility(View.GONE);
                    viewHolder.mainLiveSelectImageView.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                // Malformed image JSON is only printed; the card stays without a picture.
                e.printStackTrace();
            }

        }

        // The task receives two Integers: 0, then this user's number.
        viewHolder.mainLiveThumnailIamgeView.setOnClickListener(view -> new GetLiveInfoAsynctask(mctx)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0, dto.getUser_no()}));


    }

    @Override
    public int getItemCount() {
        return waitingUserList.size();
    }

    /**
     * Holds the card's six child views, each found once when the holder is created.
     */
    public class FaceViewholder extends RecyclerView.ViewHolder {
        ImageView mainLiveThumnailIamgeView;
        TextView mainLiveNickNameTextView;
        TextView mainLiveAgeTextView;
        TextView mainLiveLikeTextView;
        ImageView mainLiveBackGroundImageView;
        ImageView mainLiveSelectImageView;

        public FaceViewholder(View itemView) {

            super(itemView);
            mainLiveThumnailIamgeView = (ImageView) itemView.findViewById(R.id.mainLiveThumnailImageView);
            mainLiveNickNameTextView = (TextView) itemView.findViewById(R.id.mainLiveNickNameTextView);
            mainLiveAgeTextView = (TextView) itemView.findViewById(R.id.mainLiveAgeTextView);
            mainLiveLikeTextView = (TextView) itemView.findViewById(R.id.mainLiveLikeTextView);
            mainLiveBackGroundImageView = (ImageView) itemView.findViewById(R.id.mainLiveBackGroundImageView);
            mainLiveSelectImageView = (ImageView) itemView.findViewById(R.id.mainLiveSelectImageView);

        }
    }
}
