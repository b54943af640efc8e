/*
 * Gives final references to a purchase row's title, bonus and price text, its check box and its
 * root layout, set once by the concrete subclass. Nothing is evaluated from data, so callers fill
 * these views themselves. inflate builds a new row from item_purchase, and bind wraps a row that
 * was already inflated.
 */
package kr.norlarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.norlarix.R;

/**
 * Typed access to the id'd views of R.layout.item_purchase, one product row of the purchase
 * list. The root itself is itemLayout. No variables are bound.
 */
public abstract class ItemPurchaseBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final android.widget.TextView bonusText;

  @NonNull
  public final android.widget.CheckBox checkBox;

  @NonNull
  public final android.widget.LinearLayout itemLayout;

  @NonNull
  public final android.widget.TextView priceText;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * Arguments arrive in alphabetical field order; itemLayout is the root view itself, not a child
   * of it.
   */
  protected ItemPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView bonusText, android.widget.CheckBox checkBox,
      android.widget.LinearLayout itemLayout, android.widget.TextView priceText,
      android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bonusText = bonusText;
    this.checkBox = checkBox;
    this.itemLayout = itemLayout;
    this.priceText = priceText;
    this.titleText = titleText;
  }

  /**
   * With attachToRoot false, root only supplies layout params; the caller adds the row.
   */
  @NonNull
  public static ItemPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return androidx.databinding.ViewDataBinding.<ItemPurchaseBinding>inflateInternal(inflater, R.layout.item_purchase, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped; the three-argument form keeps
    // them.
    return inflate(inflater, null, false);
  }

  public static ItemPurchaseBinding bind(@NonNull View view) {
    // Uses the default component, the same one the inflate methods use.
    return (ItemPurchaseBinding)bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.item_purchase);
  }
}
