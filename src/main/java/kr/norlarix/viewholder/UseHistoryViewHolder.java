package kr.norlarix.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one usage-history row, shared by UseHistoryListAdapter and UseHeartListAdapter.
 */
public class UseHistoryViewHolder {
    public TextView usageSayuTextView;
    public TextView usageTypeTextView;
    public TextView usageDateTextView;
    public ImageView usageTypeImageView;
    public TextView usageLengthTextView;
}
