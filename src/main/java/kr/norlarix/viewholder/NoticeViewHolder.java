package kr.norlarix.viewholder;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one notice row, kept in the row's tag by NoticeListAdapter.
 */
public class NoticeViewHolder {
    public RelativeLayout noticeTitleLayout;
    public TextView noticeSubjectTextView;
    public TextView noticeDateTextView;
    public ImageButton noticeArrowImageBtn;
    public LinearLayout noticeContentLayout;
    public TextView noticeContentTextView;
}
