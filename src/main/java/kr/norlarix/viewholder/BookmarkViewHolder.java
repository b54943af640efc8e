package kr.norlarix.viewholder;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one bookmark row (view_bookmark), kept in the row's tag by BookmarkListAdapter.
 */
public class BookmarkViewHolder {
    public ImageView mainBookmarkThumnailImageView;
    public TextView mainBookmarkNicknameTextView;
    public TextView mainMoreGenderTextView;
    public TextView mainMoreAgeTextView;
    public ImageButton mainBookmarkDChatBtn;
    public ImageButton mainBookmarkDLiveCallBtn;
    public ImageButton mainBookmarkDeleteBtn;
    public ImageButton mainBookmarkVoiceCallBtn;
}
