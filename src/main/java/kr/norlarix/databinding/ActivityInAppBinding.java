/*
 * Holds typed references to the back button, mode text, purchase button and recycler list of
 * activity_in_app. It also holds the two variable values that the concrete binding reads when it
 * rebinds. The setters are abstract so the subclass can mark which value changed and schedule a
 * rebind; the getters just return the stored fields. Instances come from inflate, which creates
 * the tree, or bind, which wraps an existing root.
 */
package kr.norlarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.norlarix.R;

/**
 * Binding for R.layout.activity_in_app. Its variables are the balance label shown (modeLabel) and
 * whether the labels are Korean (modeEnabled).
 */
public abstract class ActivityInAppBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final android.widget.ImageButton backButton;

  @NonNull
  public final android.widget.TextView modeText;

  @NonNull
  public final android.widget.Button purchaseButton;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Null until setModeLabel is called; the subclass reads it when it rebinds.
   */
  protected String mModeLabel;

  /**
   * Starts false, so the subclass shows the English buy label until this is set to true.
   */
  protected boolean mModeEnabled;

  protected ActivityInAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton backButton, android.widget.TextView modeText,
      android.widget.Button purchaseButton,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.modeText = modeText;
    this.purchaseButton = purchaseButton;
    this.recyclerView = recyclerView;
  }

  public abstract void setModeLabel(@Nullable String modeLabel);

  @Nullable
  public String getModeLabel() {
    return mModeLabel;
  }

  public abstract void setModeEnabled(boolean modeEnabled);

  public boolean getModeEnabled() {
    return mModeEnabled;
  }

  @NonNull
  public static ActivityInAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return androidx.databinding.ViewDataBinding.<ActivityInAppBinding>inflateInternal(inflater, R.layout.activity_in_app, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityInAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root's layout_ attributes are ignored and the caller must attach
    // the view.
    return inflate(inflater, null, false);
  }

  public static ActivityInAppBinding bind(@NonNull View view) {
    return (ActivityInAppBinding)bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.activity_in_app);
  }
}
