/*
 * Fills a ranking ListView with rows showing the 1-based rank, nickname, gender, age, thumbnail, a
 * live marker and either a score or action buttons. The gender string given to the constructor
 * decides which call button appears. Together with the signed-in user's gender type from
 * Application, it also decides whether the score or the buttons show. Button taps start
 * GetLiveInfoAsynctask with a first argument of 0, 1 or 2 and the item's number. The voice button
 * first runs checkNewbiewActive, which writes the hour fields that the button's refusal toast then
 * reads.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.garsato.UserRankingDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.asynctask.GetLiveInfoAsynctask;
import kr.norlarix.util.Utils;
import kr.norlarix.viewholder.RankingViewHolder;

import org.json.JSONException;

public class RankingListAdapter extends BaseAdapter {

    Context mContext;
    String TAG = "RankingListAdapter =====";

    ArrayList<UserRankingDTO> items;

    /**
     * Written by the voice button listener from checkNewbiewActive. It is one field shared by all
     * rows and holds the result of the latest click only.
     */
    private boolean isNewbiewActive;
    /**
     * Refreshed from Application.userInfo on every getView call. The live call listener reads this
     * field at click time, not a copy taken when its row was bound.
     */
    int partTime;
    String gender;
    /**
     * Two-digit hour strings cut from newbie_time by checkNewbiewActive and used in the voice
     * button's message; like the other fields, they are shared across rows.
     */
    String _startTime;
    String _endTime;

    public RankingListAdapter(Context mContext, ArrayList<UserRankingDTO> items, String gender) {
        this.items = items;
        this.mContext = mContext;
        this.gender = gender;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public UserRankingDTO getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        RankingViewHolder holder = null;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.view_ranking, null);
            holder = new RankingViewHolder();
            holder.rankingVoiceCallBtn = view.findViewById(R.id.rankingVoiceCallBtn);
            holder.rankingLayout = (RelativeLayout) view.findViewById(R.id.rankingLayout);
            holder.rakingTextView = (TextView) view.findViewById(R.id.rakingTextView);
            holder.rankingThumnailImageView = (ImageView) view.findViewById(R.id.rankingThumnailImageView);
            holder.rankingNicknameTextView = (TextView) view.findViewById(R.id.rankingNicknameTextView);
            holder.rankingGenderTextView = (TextView) view.findViewById(R.id.rankingGenderTextView);
            holder.rankingAgeTextView = (TextView) view.findViewById(R.id.rankingAgeTextView);

            holder.rankingChatBtn = (ImageButton) view.findViewById(R.id.rankingChatBtn);
            holder.rankingLiveCallBtn = (ImageButton) view.findViewById(R.id.rankingLiveCallBtn);
            holder.rankingGenderLayout = (LinearLayout) view.findViewById(R.id.rankingGenderLayout);
            holder.rankingIsLiveImageView = (ImageView) view.findViewById(R.id.rankingIsLiveImageView);
            holder.rankingScoreTextView = (TextView) view.findViewById(R.id.rankingScoreTextView);
            holder.rankingViewBtnLayout = (LinearLayout) view.findViewById(R.id.rankingViewBtnLayout);

            view.setTag(holder);
        } else {
            holder = (RankingViewHolder) view.getTag();
        }

        // Only when the adapter's gender equals the new_girl string resource does the voice button
        // replace the live call button.
        if (this.gender.equals(mContext.getString(R.string.new_girl))) {
            holder.rankingLiveCallBtn.setVisibility(View.GONE);
            holder.rankingVoiceCallBtn.setVisibility(View.VISIBLE);
        } else {
            holder.rankingLiveCallBtn.setVisibility(View.VISIBLE);
            holder.rankingVoiceCallBtn.setVisibility(View.GONE);
        }

        /* 1일 때, */
        if (0 == position) {
            // Every other row resets to normal colors and frames. The reset is required because a
            // recycled view may still carry the first row's highlight.
            holder.rankingLayout.setBackgroundResource(R.drawable.frame_middle_round_puple);
            holder.rakingTextView.setTextColor(Color.WHITE);
            holder.rankingNicknameTextView.setTextColor(Color.WHITE);
            holder.rankingAgeTextView.setTextColor(Color.WHITE);
            holder.rankingGenderLayout.setBackgroundResource(R.drawable.frame_round_light_purple);

        } else {
            holder.rankingLayout.setBackgroundResource(R.drawable.frame_middle_round_light_purple);
            holder.rakingTextView.setTextColor(mContext.getResources().getColor(R.color.text_title));
            holder.rankingNicknameTextView.setTextColor(mContext.getResources().getColor(R.color.text_title));
            holder.rankingAgeTextView.setTextColor(mContext.getResources().getColor(R.color.text_place_holder));
            holder.rankingGenderLayout.setBackgroundResource(R.drawable.frame_round_white);
        }

        // position is 0-based, so row 0 shows rank "1".
        holder.rakingTextView.setText("" + (position + 1));
        holder.rankingNicknameTextView.setText(getItem(position).getUser_nick_name());
        holder.rankingGenderTextView.setText(getItem(position).getUser_gender());
        holder.rankingAgeTextView.setText(getItem(position).getUser_age() + mContext.getString(R.string.se));

        holder.rankingThumnailImageView.setClipToOutline(true);
        // A connect_user_no of 0 or more shows the live marker, and -1 or less hides it. The same
        // number seeds the placeholder image below.
        if (getItem(position).getConnect_user_no() > -1) {
            holder.rankingIsLiveImageView.setVisibility(View.VISIBLE);
        } else {
            holder.rankingIsLiveImageView.setVisibility(View.GONE);
        }

        if (Application.NONE.equals(getItem(position).getUser_imgs())) {
            // 유저 이미지 없으면 비회원 이미지로
            String radomImgUrl = Utils.getRandomUserImage(getItem(position).getConnect_user_no(), getItem(position).getUser_gender(), "basic_profile_thumnail");

            Glide.with(mContext)
                    .load(radomImgUrl)
                    .into(holder.rankingThumnailImageView);
        } else {
            // 회원 이미지로
            Glide.with(mContext)
                    .load(getItem(position).getUser_img_url())
                    .into(holder.rankingThumnailImageView);
        }

        // All listeners are reassigned on every bind, so a recycled row's buttons act on the item
        // now at this position.
        holder.rankingChatBtn.setOnClickListener(view1 -> {

            new GetLiveInfoAsynctask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, this.getItem(position).getNo());

        });


        // The reset to 0 comes first so that a missing userInfo, or a missing or non-integer
        // user_part_time, leaves 0 rather than an older value.
        this.partTime = 0;
        if (Application.userInfo != null) {
            try {
                this.partTime = Application.userInfo.getInt("user_part_time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        holder.rankingLiveCallBtn.setOnClickListener(view12 -> {
            // A part time of 3 shows an alert on Application.mainActivity instead of starting the
            // task with first argument 0.
            if (partTime == 3) {
                String message = mContext.getString(R.string.cannot_do_videocall);
                Application.showAlert(Application.mainActivity, Application.TAG_ALERT_NEWBIEW_VIDEO, message, Application.TAG_ALERT_NEWBIEW_VIDEO_DATA);
            } else {
                new GetLiveInfoAsynctask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, this.getItem(position).getNo());
            }
        });

        holder.rankingVoiceCallBtn.setOnClickListener(view13 -> {

            this.isNewbiewActive = false;
            String newbie_time = getItem(position).getUser_newbie_time();
            // _startTime is cleared first, so a null afterwards means the check returned before
            // reading the hours and the generic message shows. Otherwise the message shows the
            // window: for "1822" it reads 18:00 ~ 22:00.
            _startTime = null;
            boolean activeChk = checkNewbiewActive(newbie_time);
            this.isNewbiewActive = activeChk;

            if (isNewbiewActive) {
                new GetLiveInfoAsynctask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2, this.getItem(position).getNo());
            } else {
                String message = "";
                if (_startTime == null) {
                    message = "요청하신 회원님은 현재 보이스팅 활동시간이 아닙니다.";
                } else {
                    message = "요청하신 회원님은 " + _startTime + ":00 ~ " + _endTime + ":00 시간에만 보이스팅 요청이 가능합니다.";
                }
                Utils.makeCenterToast(mContext, message);
            }
        });

        if (0 == position) {
            // The score color follows the same first-row highlight rule as the other texts.
            holder.rankingScoreTextView.setTextColor(Color.WHITE);
        } else {
            holder.rankingScoreTextView.setTextColor(mContext.getResources().getColor(R.color.text_title));
        }

        // 랭킹 남자 화면에서만 여성회원 관련 데이터 허용
        if(this.gender.equals(Application.getUser_gender_type()) || (this.gender.equals(mContext.getString(R.string.new_girl))
                && Application.getUser_gender_type().equals("female")) /* 신입 처리 */) {

            // Reached when the list's gender matches the signed-in user's gender type, or when the
            // list is the new_girl list and the user is "female". The score then shows and the
            // buttons hide; otherwise it is the reverse.
            holder.rankingViewBtnLayout.setVisibility(View.GONE);
            holder.rankingScoreTextView.setVisibility(View.VISIBLE);
        } else {
            holder.rankingViewBtnLayout.setVisibility(View.VISIBLE);
            holder.rankingScoreTextView.setVisibility(View.GONE);
        }
        holder.rankingScoreTextView.setText(Utils.scoreCntChk(getItem(position).getTotal_score()));

        return view;
    }

    /**
     * 신입기 활동시간 체크
     *
     * @param newbie_time 시작 시(2자리)와 종료 시로 이루어진 활동시간
     */
    public boolean checkNewbiewActive(String newbie_time) {

        // Null, the literal "null" and an empty string all mean no window. They return false
        // before _startTime or _endTime is set.
        if (newbie_time == null) {
            return false;
        } else {
            if (newbie_time.equals("null") || newbie_time.equals("")) {
                return false;
            }
        }

        // The current hour is formatted as two digits from 00 to 23 in the device's default time
        // zone.
        java.text.SimpleDateFormat sdfNow = new java.text.SimpleDateFormat("HH");
        String time = sdfNow.format(new Date(System.currentTimeMillis()));
        if (time.equals("")) return false;
        int currentTime = Integer.parseInt(time);

        // newbie_time must be two start-hour digits followed by end-hour digits. The window is
        // half-open: for "1822", hours 18 through 21 pass and 22 fails.
        _endTime = newbie_time.substring(2);
        _startTime = newbie_time.substring(0, 2);

        int startTime = Integer.parseInt(_startTime);
        int endTime = Integer.parseInt(_endTime);


        if (startTime <= currentTime && currentTime < endTime) {
            return true;
        } else {
            return false;
        }

    }
}
