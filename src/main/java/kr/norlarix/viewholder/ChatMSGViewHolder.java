/*
 * Holds no logic: its public fields are the row's only state, set and read by the adapter, and one
 * holder has views for a partner bubble, an own bubble and a date header.
 */
package kr.norlarix.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one chat message row, partner side and own side, kept in the row's tag by ChatMSGListAdapter.
 */
public class ChatMSGViewHolder {
    /**
     * There is one translated-text view per side.
     */
    public TextView chatMSGPartnerTranslatedTextView;
    public TextView chatMSGMyTranslatedTextView;
    public LinearLayout chatMSGDateLayout;
    public TextView chatMSGDateTextView;

    /**
     * The partner side adds a thumbnail, a nickname and a view-count layout that the own side
     * lacks.
     */
    public RelativeLayout chatMSGPartnerLayout;
    public ImageView chatMSGPartnerThumnailImageView;
    public TextView chatMSGPartnerNickNameTextView;
    public LinearLayout chatMSGPartnerMSGLayout;
    public TextView chatMSGPartnerMSGTextView;
    public LinearLayout chatMSGPartnerEtcLayout;
    public LinearLayout chatMSGPartnerViewCntLayout;
    public TextView chatMSGPartnerTimeTextView;

    public RelativeLayout chatMSGMyLayout;
    public LinearLayout chatMSGMyMSGLayout;
    public TextView chatMSGMyMSGTextView;
    public LinearLayout chatMSGMyEtcLayout;
    public TextView chatMSGMyTimeTextView;
}
