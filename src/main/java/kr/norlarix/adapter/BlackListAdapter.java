/*
 * Backs a list of blocked users from BlackListDTO items, binding each row's thumbnail, nickname,
 * gender, age, block date and an unblock button. Rows reuse their views through a
 * BlackListViewHolder kept in the view tag. The unblock button starts BlackListAsynctask with the
 * row's black_user_no.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.garsato.BlackListDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.asynctask.BlackListAsynctask;
import kr.norlarix.util.Utils;
import kr.norlarix.viewholder.BlackListViewHolder;

public class BlackListAdapter extends BaseAdapter {

    String TAG = "BlackListAdapter =====";

    ArrayList<BlackListDTO> items;

    Context mContext;

    public BlackListAdapter(Context context, ArrayList<BlackListDTO> items) {
        super();
        this.items = items;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BlackListDTO getItem(int position) {
        return items.get(position);
    }

    /**
     * Every row reports id 0, so nothing here relies on stable ids.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        BlackListViewHolder viewHolder = null;
        // The holder is built only when a row is inflated and then rides in the tag, so later
        // binds skip the findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_black_list, null);
            viewHolder = new BlackListViewHolder();
            viewHolder.blackListThumnailImageView = convertView.findViewById(R.id.blackListThumnailImageView);
            viewHolder.blackListNicknameTextView = convertView.findViewById(R.id.blackListNicknameTextView);
            viewHolder.blackListGenderLayout = convertView.findViewById(R.id.blackListGenderLayout);
            viewHolder.blackListGenderTextView = convertView.findViewById(R.id.blackListGenderTextView);
            viewHolder.blackListAgeTextView = convertView.findViewById(R.id.blackListAgeTextView);
            viewHolder.blackListUnBlackBtn = convertView.findViewById(R.id.blackListUnBlackBtn);
            viewHolder.blackListBlackDateTextView = convertView.findViewById(R.id.blackListBlackDateTextView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BlackListViewHolder) convertView.getTag();
        }

        viewHolder.blackListThumnailImageView.setClipToOutline(true);

        // A URL equal to Application.NONE means no uploaded image, so a URL generated from the
        // user number, gender and thumbnail size is loaded instead. Any other value, including
        // null, is loaded as it is.
        if (Application.NONE.equals(getItem(position).getUser_img_url())) {
            String user_key = getItem(position).getUser_no();
            String gender = getItem(position).getUser_gender();
            String mImageSize = "basic_profile_thumnail";
            String url = Utils.getRandomUserImage(user_key, gender, mImageSize);
            Glide.with(mContext).load(url).into(viewHolder.blackListThumnailImageView);
        } else {
            Glide.with(mContext).load(getItem(position).getUser_img_url()).into(viewHolder.blackListThumnailImageView);
        }

        viewHolder.blackListNicknameTextView.setText(getItem(position).getUser_nick_name());
        viewHolder.blackListGenderTextView.setText(getItem(position).getUser_gender());
        // The age is followed by the R.string.se suffix.
        viewHolder.blackListAgeTextView.setText(getItem(position).getUser_age() + mContext.getString(R.string.se));
        viewHolder.blackListBlackDateTextView.setText(getItem(position).getSdate());

        // The listener is set on every bind, so a recycled row never keeps the previous row's
        // handler. position is resolved through getItem only on click.
        viewHolder.blackListUnBlackBtn.setOnClickListener(v -> new BlackListAsynctask(mContext, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getItem(position).getBlack_user_no()));

        return convertView;
    }
}
