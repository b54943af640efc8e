/*
 * Holds the twelve view references of one view_main_livecall_picture cell. They are assigned once
 * when the concrete subclass maps the inflated tree. Each factory has a deprecated twin that takes
 * an explicit binding component. The plain inflate and bind pass DataBindingUtil's default
 * component to those twins, so both routes end in inflateInternal or the library's bind with this
 * layout id.
 */
package kr.norlarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.norlarix.R;

/**
 * Typed access to the views of R.layout.view_main_livecall_picture, one user's cell in the main
 * screen's list (ThumbnailListAdapter): liveButton is the cell itself, playButton the call button
 * (main_video_bt), detailButton the chat button (main_chat_bt), pointFrame/pointIcon/pointText the
 * point badge, connectedOverlay/connectedBadge the marks of a user already in a call. No variables
 * are bound, so this class only exposes view references.
 */
public abstract class ViewMainLivecallPictureBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final android.widget.TextView ageText;

  /**
   * Mapped from mainLiveSelectImageView.
   */
  @NonNull
  public final android.widget.ImageView connectedBadge;

  /**
   * Mapped from mainLiveBackGroundImageView.
   */
  @NonNull
  public final android.widget.ImageView connectedOverlay;

  /**
   * Mapped from main_chat_bt.
   */
  @NonNull
  public final android.widget.ImageView detailButton;

  @NonNull
  public final android.widget.TextView likeCountText;

  /**
   * liveButton is the layout's root view, so it spans the whole cell.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout liveButton;

  @NonNull
  public final android.widget.TextView nicknameText;

  /**
   * Mapped from main_video_bt.
   */
  @NonNull
  public final android.widget.ImageView playButton;

  @NonNull
  public final android.widget.ImageView pointFrame;

  @NonNull
  public final android.widget.ImageView pointIcon;

  @NonNull
  public final android.widget.TextView pointText;

  /**
   * Mapped from mainLiveThumbnailImageView.
   */
  @NonNull
  public final android.widget.ImageView thumbnailImage;

  /**
   * Parameters are in alphabetical field order, and the subclass passes each array slot into its
   * matching position. For example, ageText receives slot 9 (mainLiveAgeTextView_live) and
   * liveButton receives slot 0, the root.
   */
  protected ViewMainLivecallPictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView ageText, android.widget.ImageView connectedBadge,
      android.widget.ImageView connectedOverlay, android.widget.ImageView detailButton,
      android.widget.TextView likeCountText,
      androidx.constraintlayout.widget.ConstraintLayout liveButton,
      android.widget.TextView nicknameText, android.widget.ImageView playButton,
      android.widget.ImageView pointFrame, android.widget.ImageView pointIcon,
      android.widget.TextView pointText, android.widget.ImageView thumbnailImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ageText = ageText;
    this.connectedBadge = connectedBadge;
    this.connectedOverlay = connectedOverlay;
    this.detailButton = detailButton;
    this.likeCountText = likeCountText;
    this.liveButton = liveButton;
    this.nicknameText = nicknameText;
    this.playButton = playButton;
    this.pointFrame = pointFrame;
    this.pointIcon = pointIcon;
    this.pointText = pointText;
    this.thumbnailImage = thumbnailImage;
  }

  @NonNull
  public static ViewMainLivecallPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMainLivecallPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null parent lets the root's layout_ attributes apply; with attachToRoot false, the
    // caller adds the returned view where it needs it.
    return androidx.databinding.ViewDataBinding.<ViewMainLivecallPictureBinding>inflateInternal(inflater, R.layout.view_main_livecall_picture, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMainLivecallPictureBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMainLivecallPictureBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which generated binding class the library builds for the view.
    return (ViewMainLivecallPictureBinding)bind(component, view, R.layout.view_main_livecall_picture);
  }
}
