/*
 * Exposes the root layout's six option containers and two buttons as final fields. The concrete
 * subclass fills them from one walk of the inflated tree. There are no variables, so callers work
 * with the fields directly. inflate creates a fresh tree from fragment_purchase, and bind wraps a
 * view that was already inflated from that layout. Both use DataBindingUtil's default component.
 */
package kr.norlarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.norlarix.R;

/**
 * Typed access to the id'd views of R.layout.fragment_purchase: six product options and the next
 * and confirm buttons. No variables are bound.
 */
public abstract class FragmentPurchaseBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final android.widget.Button confirmButton;

  @NonNull
  public final android.widget.RelativeLayout fifthOption;

  @NonNull
  public final android.widget.RelativeLayout firstOption;

  @NonNull
  public final android.widget.RelativeLayout fourthOption;

  @NonNull
  public final android.widget.Button nextButton;

  @NonNull
  public final android.widget.RelativeLayout secondOption;

  @NonNull
  public final android.widget.RelativeLayout sixthOption;

  @NonNull
  public final android.widget.RelativeLayout thirdOption;

  /**
   * Parameters come in alphabetical field order, not layout order. The subclass passes each array
   * slot into its matching position.
   */
  protected FragmentPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button confirmButton, android.widget.RelativeLayout fifthOption,
      android.widget.RelativeLayout firstOption, android.widget.RelativeLayout fourthOption,
      android.widget.Button nextButton, android.widget.RelativeLayout secondOption,
      android.widget.RelativeLayout sixthOption, android.widget.RelativeLayout thirdOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.fifthOption = fifthOption;
    this.firstOption = firstOption;
    this.fourthOption = fourthOption;
    this.nextButton = nextButton;
    this.secondOption = secondOption;
    this.sixthOption = sixthOption;
    this.thirdOption = thirdOption;
  }

  @NonNull
  public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent lets the root's layout_ attributes be applied; attachToRoot decides whether
    // the tree is also added to that parent.
    return androidx.databinding.ViewDataBinding.<FragmentPurchaseBinding>inflateInternal(inflater, R.layout.fragment_purchase, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes no parent; the fragment returns the root from onCreateView.
   */
  @NonNull
  public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPurchaseBinding bind(@NonNull View view) {
    // The layout id tells the library which generated binding class to create for the view.
    return (FragmentPurchaseBinding)bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_purchase);
  }
}
