package kr.norlarix.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one event row, kept in the row's tag by EventListAdapter.
 */
public class EventViewHolder {
    public ImageView eventBannerImageView;
    public TextView eventTitleTextView;
    public TextView eventTermTextView;
    public LinearLayout eventLayout;
}
