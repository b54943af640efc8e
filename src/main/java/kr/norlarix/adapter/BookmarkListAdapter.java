/*
 * Backs a list of bookmarked users from BookMarkDTO items, with chat, video call, voice call and,
 * in the own-bookmark mode, delete buttons on each row. Chat, video and voice taps start
 * GetLiveInfoAsynctask with modes 1, 0 and 2 for the bookmarked user number, and only when the
 * target's user_type is 0. Voice taps also need the current hour to fall inside the target's
 * window. checkNewbiewActive parses that window and leaves it in _startTime and _endTime for the
 * refusal message.
 */
package kr.norlarix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.garsato.BookMarkDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.asynctask.BookmarkAsynctask;
import kr.norlarix.asynctask.GetLiveInfoAsynctask;
import kr.norlarix.util.Utils;
import kr.norlarix.viewholder.BookmarkViewHolder;

import org.json.JSONException;

public class BookmarkListAdapter extends BaseAdapter {

    String TAG = "BookmarkListAdapter =====";

    ArrayList<BookMarkDTO> items;

    Context mContext;

    /**
     * Compared against Application.BOOKMARK_MY to decide whether the delete button is offered.
     */
    int type = 0;
    /**
     * Hour strings written by checkNewbiewActive and read right after it by the voice click
     * handler. _startTime stays null when the target has no window, which selects the generic
     * message.
     */
    String _startTime;
    String _endTime;
    private boolean isNewbiewActive;

    public BookmarkListAdapter(Context context, ArrayList<BookMarkDTO> items, int type) {
        super();
        this.items = items;
        this.mContext = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BookMarkDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        BookmarkViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_bookmark, null);
            viewHolder = new BookmarkViewHolder();
            viewHolder.mainBookmarkThumnailImageView = convertView.findViewById(R.id.mainBookmarkThumnailImageView);
            viewHolder.mainBookmarkNicknameTextView = convertView.findViewById(R.id.mainBookmarkNicknameTextView);
            viewHolder.mainMoreGenderTextView = convertView.findViewById(R.id.mainMoreGenderTextView);
            viewHolder.mainMoreAgeTextView = convertView.findViewById(R.id.mainMoreAgeTextView);

            viewHolder.mainBookmarkDChatBtn = convertView.findViewById(R.id.mainBookmarkDChatBtn);
            viewHolder.mainBookmarkDLiveCallBtn = convertView.findViewById(R.id.mainBookmarkDLiveCallBtn);
            viewHolder.mainBookmarkDeleteBtn = convertView.findViewById(R.id.mainBookmarkDeleteBtn);

            viewHolder.mainBookmarkVoiceCallBtn = convertView.findViewById(R.id.mainBookmarkVoiceCallBtn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BookmarkViewHolder) convertView.getTag();
        }

        // A target whose user_part_time is 3 offers voice calling in place of the video button;
        // any other value shows only video.
        if (getItem(position).getUser_part_time() == 3) {
            viewHolder.mainBookmarkDLiveCallBtn.setVisibility(View.GONE);
            viewHolder.mainBookmarkVoiceCallBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mainBookmarkDLiveCallBtn.setVisibility(View.VISIBLE);
            viewHolder.mainBookmarkVoiceCallBtn.setVisibility(View.GONE);
        }

        viewHolder.mainBookmarkVoiceCallBtn.setOnClickListener(v -> {

            isNewbiewActive = false;
            String user_newbie_time = getItem(position).getUser_newbie_time();
            // Reset before the check so that a window parsed for an earlier row is not reported
            // for a target without one.
            _startTime = null;
            isNewbiewActive = checkNewbiewActive(user_newbie_time);

            // The window is parsed first, but a non-zero user_type still wins and shows the
            // stopped-user toast.
            if (getItem(position).getUser_type() != 0) {
                Utils.makeToast(mContext, mContext.getString(R.string.stop_user_ment));
                return;
            }
            if (isNewbiewActive) {
                //보이스팅 일때
                new GetLiveInfoAsynctask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2, getItem(position).getBookmark_user_no());
            } else {
                // With no parsed window the toast says voice is not active now. Otherwise it names
                // the hours; for example, start 18 and end 22 give 18:00 ~ 22:00.
                String stringTime = _startTime == null ? "요청하신 회원님은 현재 보이스팅 활동시간이 아닙니다." : "요청하신 회원님은 " + _startTime + ":00 ~ " + _endTime + ":00 시간에만 보이스팅 요청이 가능합니다.";
                Utils.makeCenterToast(mContext, stringTime);
            }

        });

        viewHolder.mainBookmarkThumnailImageView.setClipToOutline(true);

        if (Application.NONE.equals(getItem(position).getUser_img_url())) {
            String user_key = getItem(position).getUser_no();
            String gender = getItem(position).getUser_gender();
            String mImageSize = "basic_profile_thumnail";
            String url = Utils.getRandomUserImage(user_key, gender, mImageSize);
            Glide.with(mContext).load(url).into(viewHolder.mainBookmarkThumnailImageView);
        } else {
            Glide.with(mContext).load(getItem(position).getUser_img_url()).into(viewHolder.mainBookmarkThumnailImageView);
        }
        viewHolder.mainBookmarkNicknameTextView.setText(getItem(position).getUser_nick_name());
        viewHolder.mainMoreGenderTextView.setText(getItem(position).getUser_gender());
        viewHolder.mainMoreAgeTextView.setText(getItem(position).getUser_age() + mContext.getString(R.string.se));

        viewHolder.mainBookmarkDChatBtn.setOnClickListener(v -> {
            if (getItem(position).getUser_type() == 0)
                new GetLiveInfoAsynctask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, getItem(position).getBookmark_user_no());
            else
                Utils.makeToast(mContext, mContext.getString(R.string.stop_user_ment));
        });

        // Here the viewer's own user_part_time decides, not the target's. A value of 3 shows the
        // alert, while a null userInfo or a missing key leaves it 0 and lets the call go ahead.
        viewHolder.mainBookmarkDLiveCallBtn.setOnClickListener(v -> {
            int user_part_time = 0;
            if (Application.userInfo != null) {
                try {
                    user_part_time = Application.userInfo.getInt("user_part_time");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (user_part_time == 3) {
                Application.showAlert(Application.mainActivity, Application.TAG_ALERT_NEWBIEW_VIDEO, mContext.getString(R.string.cannot_do_videocall), Application.TAG_ALERT_NEWBIEW_VIDEO_DATA);
            } else {
                if (getItem(position).getUser_type() == 0)
                    new GetLiveInfoAsynctask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, getItem(position).getBookmark_user_no());
                else
                    Utils.makeToast(mContext, mContext.getString(R.string.stop_user_ment));
            }


        });

        // Both branches set visibility and listener, so a recycled row from the other mode cannot
        // keep a stale delete handler.
        if (type == Application.BOOKMARK_MY) {
            viewHolder.mainBookmarkDeleteBtn.setVisibility(View.VISIBLE);
            viewHolder.mainBookmarkDeleteBtn.setOnClickListener(v -> {
                new BookmarkAsynctask(mContext, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getItem(position).getBookmark_user_no());
            });
        } else {
            viewHolder.mainBookmarkDeleteBtn.setVisibility(View.GONE);
            viewHolder.mainBookmarkDeleteBtn.setOnClickListener(null);
        }


        return convertView;
    }


    /**
     * The first two characters are the start hour and the rest is the end hour. For example, 1822
     * gives 18 and 22, which is active from 18:00 until 21:59 by the device clock. Null, the
     * literal string null and empty all give false and leave the fields untouched. The end is
     * exclusive, so a window whose end is not above its start, e.g. 2202, never matches. Fewer
     * than two characters, or non-digits, make substring or parseInt throw.
     */
    public boolean checkNewbiewActive(String user_newbie_time) {
        if (user_newbie_time == null) {
            return false;
        }
        if (!user_newbie_time.equals("null") && !user_newbie_time.equals("")) {
            // HH yields the device-local hour 00 to 23, parsed to 0 to 23.
            SimpleDateFormat format = new SimpleDateFormat("HH");
            Date date = new Date();
            String nowTimeString = format.format(date);
            if (nowTimeString.equals("")) {
                return false;
            }

            int nowTime = Integer.parseInt(nowTimeString);
            _endTime = user_newbie_time.substring(2);
            _startTime = user_newbie_time.substring(0, 2);
            int startTime = Integer.parseInt(_startTime);
            int endTime = Integer.parseInt(_endTime);
            Log.d(TAG, "checkNewbiewActive:nowTime " + nowTime);
            Log.d(TAG, "checkNewbiewActive:startTime " + startTime);
            Log.d(TAG, "checkNewbiewActive:endTime " + endTime);
            if (startTime <= nowTime && nowTime < endTime) {
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces the list and the mode together and redraws. The adapter keeps the given list
     * object, so later changes to it show on the next redraw.
     */
    public void setItems(ArrayList<BookMarkDTO> items, int type) {
        this.items = items;
        this.type = type;
        notifyDataSetChanged();
    }
}
