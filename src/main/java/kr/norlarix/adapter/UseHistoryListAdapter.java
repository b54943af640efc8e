/*
 * Fills view_usage_history rows from UseHistoryDTO records. The icon and amount color come from
 * use_type and the sign of use_cnt, and the other user's nickname is added when one is set. On
 * non-Korean devices a few fixed Korean reason texts are swapped for string resources, and the
 * amount is always shown without its minus sign. Rows are recycled through a UseHistoryViewHolder
 * kept in the view tag, and mDefaultLengthColors lets types without their own color restore the
 * layout's original amount color on a reused row that an earlier item tinted.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.garsato.UseHistoryDTO;
import kr.norlarix.R;
import kr.norlarix.util.Utils;
import kr.norlarix.viewholder.UseHistoryViewHolder;

public class UseHistoryListAdapter extends BaseAdapter {

    String TAG = "UseHistoryListAdapter ===========";
    ArrayList<UseHistoryDTO> items;
    Context mContext;
    /**
     * Null until the first row is inflated; after that it holds that row's untouched amount color
     * list.
     */
    ColorStateList mDefaultLengthColors;

    public UseHistoryListAdapter(Context mContext, ArrayList<UseHistoryDTO> items) {
        this.items = items;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UseHistoryDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        UseHistoryViewHolder viewHolder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.view_usage_history, null);

            viewHolder = new UseHistoryViewHolder();

            viewHolder.usageSayuTextView = (TextView) view.findViewById(R.id.usageSayuTextView);
            viewHolder.usageTypeTextView = (TextView) view.findViewById(R.id.usageTypeTextView);
            viewHolder.usageDateTextView = (TextView) view.findViewById(R.id.usageDateTextView);
            viewHolder.usageTypeImageView = (ImageView) view.findViewById(R.id.usageTypeImageView);
            viewHolder.usageLengthTextView = (TextView) view.findViewById(R.id.usageLengthTextView);
            // Captured right after inflation and before any setTextColor below, so it is the
            // layout's own color and not a tint.
            if (mDefaultLengthColors == null) {
                mDefaultLengthColors = viewHolder.usageLengthTextView.getTextColors();
            }

            view.setTag(viewHolder);

        } else {
            viewHolder = (UseHistoryViewHolder) view.getTag();
        }

        String useSayu = getItem(position).getUse_content();

        if (getItem(position).getUse_type() == 1) {
            // Type 1 uses the cash icons: use_cnt -300 gets the minus icon and minus color, while
            // 0 or more gets the plus ones.
            int imgId = 0;
            if (getItem(position).getUse_cnt() < 0) {
                imgId = R.drawable.icon_minus_cash;
                viewHolder.usageLengthTextView.setTextColor(mContext.getResources().getColor(R.color.text_minus_cash_point));
            } else {
                imgId = R.drawable.icon_plus_cash;
                viewHolder.usageLengthTextView.setTextColor(mContext.getResources().getColor(R.color.text_plus_cash));
            }

            viewHolder.usageTypeImageView.setImageResource(imgId);

        } else if (getItem(position).getUse_type() == 0 || getItem(position).getUse_type() == 2) {
            // Types 0 and 2 follow the same sign rule with the point icons and the point plus
            // color.
            int imgId = 0;
            if (getItem(position).getUse_cnt() < 0) {
                imgId = R.drawable.icon_minus_point;
                viewHolder.usageLengthTextView.setTextColor(mContext.getResources().getColor(R.color.text_minus_cash_point));
            } else {
                imgId = R.drawable.icon_plus_point;
                viewHolder.usageLengthTextView.setTextColor(mContext.getResources().getColor(R.color.text_plus_point));
            }

            viewHolder.usageTypeImageView.setImageResource(imgId);
        } else {
            // Other types drop the icon and restore the default color, so a reused row does not
            // keep a previous item's icon or tint.
            viewHolder.usageTypeImageView.setImageDrawable(null);
            viewHolder.usageLengthTextView.setTextColor(mDefaultLengthColors);
        }
        Log.d(TAG, "getView:getItem(position).getUse_type() " + getItem(position).getUse_type());


        // A use_etc_user_no of -1 means no other user, so the label is cleared; any other value
        // shows the nickname in parentheses.
        if (getItem(position).getUse_etc_user_no() == -1) {
            viewHolder.usageTypeTextView.setText("");
        } else {

            String nickNm = "(" + getItem(position).getUser_nick_name() + ")";
            viewHolder.usageTypeTextView.setText(nickNm);
        }

        //한국어가 아닐 경우에만
        if (!Utils.checkKoreanLanguage()) {
            // Only exact matches of these texts are replaced; any other content is shown as
            // stored.
            if (getItem(position).getUse_content().equals("영상통화 적립") ||getItem(position).getUse_content().equals("영상 통화 차감") ) {
                viewHolder.usageSayuTextView.setText(mContext.getString(R.string.usage_video_call_en));
            } else if (getItem(position).getUse_content().equals("출석체크")) {
                viewHolder.usageSayuTextView.setText(mContext.getString(R.string.login_check_en));

            } else {
                viewHolder.usageSayuTextView.setText(getItem(position).getUse_content());
            }
        } else {
            viewHolder.usageSayuTextView.setText(getItem(position).getUse_content());
        }

        viewHolder.usageDateTextView.setText(getItem(position).getSdate());

        String choValue = "" + getItem(position).getUse_cnt();
        // The sign is dropped because the icon and color already show it: use_cnt -300 gives
        // "-300" and then "300".
        String newCho = choValue.replaceAll("-", "");
        String usageLength = "";
        // Type 99 passes through the default-color branch above, so this later setTextColor is
        // what gives it the plus cash color; its amount also gets the cho string appended.
        if (getItem(position).getUse_type() == 99) {
            usageLength = newCho + mContext.getString(R.string.cho);
            viewHolder.usageLengthTextView.setTextColor(mContext.getResources().getColor(R.color.text_plus_cash));
        } else {
            usageLength = newCho;
        }

        viewHolder.usageLengthTextView.setText(usageLength);


        return view;
    }
}
