package kr.norlarix.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one block-list row (view_black_list), kept in the row's tag by BlackListAdapter.
 */
public class BlackListViewHolder {
    public ImageView blackListThumnailImageView;
    public TextView blackListNicknameTextView;
    public LinearLayout blackListGenderLayout;
    public TextView blackListGenderTextView;
    public TextView blackListAgeTextView;
    public TextView blackListUnBlackBtn;
    public TextView blackListBlackDateTextView;
}
