/*
 * Holds no logic: its public fields are the cell's only state, set and read by the adapter.
 */
package kr.norlarix.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of one waiting-user cell (view_main_livecall_picture), kept in the cell's tag by LiveCallGridAdapter.
 */
public class LiveCallViewHolder {
    /**
     * Field names mix styles, such as the capital P in PointMainliveTextView and the _live suffix;
     * any rename must follow every use.
     */
    public ImageView mainCountryImageView;
    public TextView PointMainliveTextView;
    public ImageView PointLiveImageView;
    public ImageView backgroundPointLiveImageView;
    public ImageView mainLiveThumbnailImageView;
    public TextView mainLiveNickNameTextView_live;
    public TextView mainLiveAgeTextView_live;
    public TextView mainLiveLikeTextView_live;
    public ImageView mainLiveSelectImageView;
    public ImageView mainLiveBackGroundImageView;
    public ConstraintLayout mainLiveLayout_live;
}
