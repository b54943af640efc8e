/*
 * Shows recommended users as picture cards in a RecyclerView. Each bind decides the visible parts
 * from the record: the point badge depends on gender, and the thumbnail source depends on
 * user_imgs. When user_imgs equals Application.NONE a placeholder URL is loaded; otherwise the
 * JSON image array is parsed. The blurred entry with its overlays is taken when connect_user_no is
 * above 0, and the middle entry without overlays otherwise. Tapping the thumbnail starts
 * GetLiveInfoAsynctask with first argument 0 and the user's user_no.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.garsato.RecommendUserDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.asynctask.GetLiveInfoAsynctask;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

public class RecommendListAdapter extends RecyclerView.Adapter<RecommendListAdapter.RecommendViewholder> {

    private static final String TAG = "RecommendListAdapter";

    Context mctx;
    ArrayList<RecommendUserDTO> recommendUserDTOArrayList;

    int userPartTime;

    public RecommendListAdapter(Context mctx, ArrayList<RecommendUserDTO> recommendUserDTOArrayList) {
        this.mctx = mctx;
        this.recommendUserDTOArrayList = recommendUserDTOArrayList;
    }

    @NonNull
    @Override
    public RecommendViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) mctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_main_recommend_picture, parent, false);

        return new RecommendViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewholder holder, int position) {

        RecommendUserDTO recommendUserDTO = recommendUserDTOArrayList.get(position);

        // common setting
        int dangerChk = 0;
        // dangerChk becomes 1 only when connect_user_no is greater than 0. Zero and negative
        // values leave it 0 and select the unblurred image.
        if (!(recommendUserDTO.getConnect_user_no() <= 0)) {
            dangerChk = 1;
        }
        // 유저 이미지
        String user_img = recommendUserDTO.getUser_imgs();
        // 유저 성별
        String user_gender = recommendUserDTO.getUser_gender();

        // 성별에 따라 하트 표시
        if(user_gender.equals("여성")){
            // An exact match on this literal hides all three point views, and any other gender
            // shows them with the formatted point count. Both branches set visibility because
            // holders are recycled.
            holder.backgroundPointImgView.setVisibility(View.GONE);
            holder.pointImgView.setVisibility(View.GONE);
            holder.pointTextView.setVisibility(View.GONE);
        } else {
            holder.backgroundPointImgView.setVisibility(View.VISIBLE);
            holder.pointImgView.setVisibility(View.VISIBLE);
            holder.pointTextView.setVisibility(View.VISIBLE);
            // 하트 개수
            holder.pointTextView.setText(Utils.setCntComma(recommendUserDTO.getUser_point()));
        }

        holder.mainLiveNickNameTextView.setText(String.valueOf(recommendUserDTO.getUser_nick_name()));
        holder.mainLiveAgeTextView.setText(String.valueOf(recommendUserDTO.getUser_age()));
        holder.mainLiveLikeTextView.setText(Utils.setCntComma(recommendUserDTO.getLike_cnt()));

        holder.mainLiveThumnailImageView.setClipToOutline(true);
        // The placeholder is seeded by getNo, while the click handler uses getUser_no. The
        // overlays are hidden because they belong only to the blurred image.
        if (Application.NONE.equals(user_img)) {
            // 유저 이미지 없으면 비회원 이미지로
            String radomImgUrl = Utils.getRandomUserImage(recommendUserDTO.getNo(), user_gender, "index_thumbs_up_thumnail");
            Glide.with(mctx)
                    .load(radomImgUrl)
                    .into(holder.mainLiveThumnailImageView);
            holder.mainLiveBackGroundImageView.setVisibility(View.GONE);
            holder.mainLiveSelectImageView.setVisibility(View.GONE);
        } else {
            // 회원 이미지로
            try {
                // Utils.getImgType picks the entry of the requested type from the parsed array.
                // The background and select overlays are shown only together with the blurred
                // image.
                if (dangerChk > 0) {
                    // 블러 썸네일로
                    JSONArray imgsArray = new JSONArray(user_img);
                    user_img = Utils.getImgType(imgsArray, "blur");
                    Glide.with(mctx)
                            .load(user_img)
                            .into(holder.mainLiveThumnailImageView);
                    holder.mainLiveBackGroundImageView.setVisibility(View.VISIBLE);
                    holder.mainLiveSelectImageView.setVisibility(View.VISIBLE);
                } else {
                    JSONArray imgsArray = new JSONArray(user_img);
                    user_img = Utils.getImgType(imgsArray, "middle");
                    Glide.with(mctx)
                            .load(user_img)
                            .into(holder.mainLiveThumnailImageView);
                    holder.mainLiveBackGroundImageView.setVisibility(View.GONE);
                    holder.mainLiveSelectImageView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // On malformed JSON only the stack trace is printed. No image load is issued, and
                // the overlay visibility is left as this holder last had it.
                e.printStackTrace();
            }
        }

        // recommendUserDTO is captured at bind time, so the click acts on the record bound to this
        // holder until a rebind replaces the listener.
        holder.mainLiveThumnailImageView.setOnClickListener(v -> {
            // 프로필 보기 -> 프로필 가져오기
            new GetLiveInfoAsynctask(this.mctx).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, recommendUserDTO.getUser_no());
        });


    }

    @Override
    public int getItemCount() {
        return this.recommendUserDTOArrayList.size();
    }

    /**
     * Caches the views of one card, looked up once when the holder is created, so binding does no
     * lookups.
     */
    public class RecommendViewholder extends RecyclerView.ViewHolder {

        // 하트 배경 이미지
        ImageView backgroundPointImgView;
        ImageView pointImgView;
        TextView pointTextView;

        /* 프로필 사진 */
        ImageView mainLiveThumnailImageView;
        /* 프로필 배경 */
        ImageView mainLiveBackGroundImageView;
        ImageView mainLiveSelectImageView;

        /* 닉네임 */
        TextView mainLiveNickNameTextView;
        /* 나이 */
        TextView mainLiveAgeTextView;
        /* 인기순 */
        TextView mainLiveLikeTextView;


        public RecommendViewholder(@NonNull View itemView) {
            super(itemView);
            backgroundPointImgView = itemView.findViewById(R.id.backgroundPointImgMain);
            pointImgView = itemView.findViewById(R.id.pointImageMain);
            pointTextView = itemView.findViewById(R.id.pointTextMain);

            /* 프로필 사진 */
            mainLiveThumnailImageView = itemView.findViewById(R.id.mainLiveThumnailImageView);
            /* 닉네임 */
            mainLiveNickNameTextView = itemView.findViewById(R.id.mainLiveNickNameTextView);
            /* 나이 */
            mainLiveAgeTextView = itemView.findViewById(R.id.mainLiveAgeTextView);
            /* 인기순 */
            mainLiveLikeTextView = itemView.findViewById(R.id.mainLiveLikeTextView);

            /* 프로필 배경 */
            mainLiveBackGroundImageView = itemView.findViewById(R.id.mainLiveBackGroundImageView);

            mainLiveSelectImageView = itemView.findViewById(R.id.mainLiveSelectImageView);

        }
    }
}
