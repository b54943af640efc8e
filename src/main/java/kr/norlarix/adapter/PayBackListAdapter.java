/*
 * Binds refund-history records to ListView rows through the BaseAdapter contract. getCount and
 * getItem read straight from the list handed to the constructor, and getView inflates each row
 * once and caches its three TextViews in a holder kept as the view tag. It then fills those views
 * from the record at the given position. The list is held by reference, so changes to it show only
 * after the caller notifies the adapter.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.garsato.UserRefundsHistoryListDTO;
import kr.norlarix.R;
import kr.norlarix.util.Utils;
import kr.norlarix.viewholder.PayBackListViewHolder;

public class PayBackListAdapter extends BaseAdapter {
    Context mContext;
    String TAG = "PayBackListAdapter =====";

    ArrayList<UserRefundsHistoryListDTO> items;

    public PayBackListAdapter(Context mContext, ArrayList<UserRefundsHistoryListDTO> items) {
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public UserRefundsHistoryListDTO getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A null convertView means no row can be recycled. Otherwise the holder saved in the tag
        // spares the findViewById calls, so every row this adapter builds must carry a
        // PayBackListViewHolder tag.
        PayBackListViewHolder holder = null;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.view_pay_back, null);
            holder = new PayBackListViewHolder();
            holder.payBackTypeTextView = (TextView) view.findViewById(R.id.payBackTypeTextView);
            holder.payBackDateTextView = (TextView) view.findViewById(R.id.payBackDateTextView);
            holder.payBackCashTextView = (TextView) view.findViewById(R.id.payBackCashTextView);

            view.setTag(holder);
        } else {
            holder = (PayBackListViewHolder) view.getTag();
        }

        holder.payBackTypeTextView.setText(items.get(position).getUse_content());
        holder.payBackDateTextView.setText(items.get(position).getSdate());
        // The unit suffix is chosen by use_content exactly matching one of two literals. Any other
        // value leaves it empty, so the cash text becomes the formatted count followed by a lone
        // space.
        String status = "";
        if ("환급신청".equals(items.get(position).getUse_content())) {
            status = "캐시";
        } else if ("환급완료".equals(items.get(position).getUse_content())) {
            status = "원";
        }
        holder.payBackCashTextView.setText(Utils.setCntComma(items.get(position).getUse_cnt()) + " " + status);

        return view;
    }
}
