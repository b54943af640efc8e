/*
 * Holds final references to the nineteen views of the fragment_main_video_call layout, plus static
 * factories to obtain them. Its view fields are the same as those of the room-list binding, but
 * every factory here resolves R.layout.fragment_main_video_call. The inflate overloads fill in the
 * default component when none is given and delegate to ViewDataBinding.inflateInternal. The bind
 * overloads do the same for an existing view. Subclasses must find the views themselves and pass
 * them to the constructor in its declared order.
 */
package kr.norlarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.norlarix.R;

public abstract class FragmentMainVideoCallBinding extends androidx.databinding.ViewDataBinding {

  /**
   * Every view field is final and set exactly once in the constructor, so it refers to the same
   * view for the binding's lifetime.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView faceListRecyclerView;

  @NonNull
  public final android.widget.TextView facelistTvMain;

  @NonNull
  public final android.widget.ImageView firstRandomClick;

  @NonNull
  public final android.widget.ImageView firstRandomGenderIcon;

  @NonNull
  public final android.widget.ImageView firstRandomImage;

  @NonNull
  public final android.widget.TextView firstRandomText;

  @NonNull
  public final android.widget.TextView fisrtRandomClickText;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout mainSwipeRefreshLayout;

  /**
   * As a ConstraintLayout Group, this view has no drawing of its own; its visibility is applied to
   * the views it references.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group mainVideoGroup;

  @NonNull
  public final android.widget.ImageView secondRandomClick;

  @NonNull
  public final android.widget.TextView secondRandomClickText;

  @NonNull
  public final android.widget.ImageView secondRandomGenderIcon;

  @NonNull
  public final android.widget.ImageView secondRandomImage;

  @NonNull
  public final android.widget.TextView secondRandomText;

  @NonNull
  public final android.widget.TextView thirdRandomClickText;

  @NonNull
  public final android.widget.ImageView thirdRandomImage;

  @NonNull
  public final android.widget.TextView thirdRandomText;

  @NonNull
  public final android.widget.ImageView thirdrandomGenderIcon;

  @NonNull
  public final android.widget.ImageView thridRandomClick;

  /**
   * _localFieldCount tells the base class how many observable fields to track. Arguments are
   * assigned to fields strictly by position, so exchanging two parameters of the same type
   * compiles but links the wrong views.
   */
  protected FragmentMainVideoCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView faceListRecyclerView,
      android.widget.TextView facelistTvMain, android.widget.ImageView firstRandomClick,
      android.widget.ImageView firstRandomGenderIcon, android.widget.ImageView firstRandomImage,
      android.widget.TextView firstRandomText, android.widget.TextView fisrtRandomClickText,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout mainSwipeRefreshLayout,
      androidx.constraintlayout.widget.Group mainVideoGroup,
      android.widget.ImageView secondRandomClick,
      android.widget.TextView secondRandomClickText,
      android.widget.ImageView secondRandomGenderIcon,
      android.widget.ImageView secondRandomImage,
      android.widget.TextView secondRandomText,
      android.widget.TextView thirdRandomClickText,
      android.widget.ImageView thirdRandomImage,
      android.widget.TextView thirdRandomText,
      android.widget.ImageView thirdrandomGenderIcon,
      android.widget.ImageView thridRandomClick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.faceListRecyclerView = faceListRecyclerView;
    this.facelistTvMain = facelistTvMain;
    this.firstRandomClick = firstRandomClick;
    this.firstRandomGenderIcon = firstRandomGenderIcon;
    this.firstRandomImage = firstRandomImage;
    this.firstRandomText = firstRandomText;
    this.fisrtRandomClickText = fisrtRandomClickText;
    this.mainSwipeRefreshLayout = mainSwipeRefreshLayout;
    this.mainVideoGroup = mainVideoGroup;
    this.secondRandomClick = secondRandomClick;
    this.secondRandomClickText = secondRandomClickText;
    this.secondRandomGenderIcon = secondRandomGenderIcon;
    this.secondRandomImage = secondRandomImage;
    this.secondRandomText = secondRandomText;
    this.thirdRandomClickText = thirdRandomClickText;
    this.thirdRandomImage = thirdRandomImage;
    this.thirdRandomText = thirdRandomText;
    this.thirdrandomGenderIcon = thirdrandomGenderIcon;
    this.thridRandomClick = thridRandomClick;
  }

  /**
   * Falls back to the default component. The root provides layout params and becomes the parent
   * only when attachToRoot is true.
   */
  @NonNull
  public static FragmentMainVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes an explicit binding component.
   */
  @NonNull
  @Deprecated
  public static FragmentMainVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This layout id is what makes inflateInternal build a FragmentMainVideoCallBinding. The
    // remaining arguments are forwarded as given.
    return androidx.databinding.ViewDataBinding.<FragmentMainVideoCallBinding>inflateInternal(inflater, R.layout.fragment_main_video_call, root, attachToRoot, component);
  }

  /**
   * Without a parent, no container layout params apply and the new root stays detached until the
   * caller attaches it.
   */
  @NonNull
  public static FragmentMainVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false keeps the returned root unparented.
    return androidx.databinding.ViewDataBinding.<FragmentMainVideoCallBinding>inflateInternal(inflater, R.layout.fragment_main_video_call, null, false, component);
  }

  /**
   * Use this when the view tree of fragment_main_video_call was inflated elsewhere and only the
   * binding is needed.
   */
  public static FragmentMainVideoCallBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainVideoCallBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the base bind with this layout's id and casts the result to this binding type.
    return (FragmentMainVideoCallBinding)bind(component, view, R.layout.fragment_main_video_call);
  }
}
