/*
 * Holds no logic: its public fields are the row's only state, set and read by the adapter.
 */
package kr.norlarix.viewholder;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one chat-room row, kept in the row's tag by ChatingListAdapter.
 */
public class ChatViewHolder {
    public RelativeLayout itemRelative;
    public LinearLayout rankingLayout;
    public ImageView chatThumnailImageView;
    public TextView chatCntTextView;
    /**
     * The nickname, gender and age fields keep ranking-style names beside the chat-specific
     * thumbnail, count, date and message views.
     */
    public TextView rankingNicknameTextView;
    public LinearLayout rankingGenderLayout;
    public TextView rankingGenderTextView;
    public TextView rankingAgeTextView;
    public TextView chatDateTextView;
    public TextView chatMsgTextView;
    public LinearLayout chatDelLayout;
    public CheckBox chatDelCheckBox;
}
