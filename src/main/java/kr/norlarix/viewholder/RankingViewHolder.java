/*
 * Holds one ranking row's views and no logic of its own: the adapter looks each view up once,
 * stores this object in the row's tag, and reads these fields back when the row is reused, so no
 * view is searched for again.
 */
package kr.norlarix.viewholder;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one ranking row, kept in the row's tag by RankingListAdapter.
 */
public class RankingViewHolder {
    public ImageButton rankingVoiceCallBtn;
    public RelativeLayout rankingLayout;
    public TextView rakingTextView;
    public ImageView rankingThumnailImageView;
    public TextView rankingNicknameTextView;
    public TextView rankingGenderTextView;
    public TextView rankingAgeTextView;
    public ImageButton rankingChatBtn;
    public ImageButton rankingLiveCallBtn;
    public LinearLayout rankingGenderLayout;
    public ImageView rankingIsLiveImageView;
    public TextView rankingScoreTextView;
    public LinearLayout rankingViewBtnLayout;
}
