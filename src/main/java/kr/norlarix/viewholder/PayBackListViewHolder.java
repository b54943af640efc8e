package kr.norlarix.viewholder;

import android.widget.TextView;

/**
 * Views of one payback history row, kept in the row's tag by PayBackListAdapter.
 */
public class PayBackListViewHolder {
    public TextView payBackTypeTextView;
    public TextView payBackDateTextView;
    public TextView payBackCashTextView;
}
