package kr.norlarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.norlarix.R;

/**
 * Binding for R.layout.activity_in_app_billing. Its variables are the balance shown (point) and
 * whether the labels are Korean (isKorean).
 */
public abstract class ActivityInAppBillingBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final android.widget.ImageButton backKeyBtn;

  @NonNull
  public final android.widget.FrameLayout loadingBackgroundLayout;

  @NonNull
  public final android.widget.FrameLayout loadingLayout;

  @NonNull
  public final android.widget.Button paymentBuyBtn;

  @NonNull
  public final android.widget.TextView pcMyPointTextView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView productRecyclerView;

  protected String mPoint;

  protected boolean mIsKorean;

  protected ActivityInAppBillingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton backKeyBtn, android.widget.FrameLayout loadingBackgroundLayout,
      android.widget.FrameLayout loadingLayout, android.widget.Button paymentBuyBtn,
      android.widget.TextView pcMyPointTextView,
      androidx.recyclerview.widget.RecyclerView productRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backKeyBtn = backKeyBtn;
    this.loadingBackgroundLayout = loadingBackgroundLayout;
    this.loadingLayout = loadingLayout;
    this.paymentBuyBtn = paymentBuyBtn;
    this.pcMyPointTextView = pcMyPointTextView;
    this.productRecyclerView = productRecyclerView;
  }

  public abstract void setPoint(@Nullable String point);

  @Nullable
  public String getPoint() {
    return mPoint;
  }

  public abstract void setIsKorean(boolean isKorean);

  public boolean getIsKorean() {
    return mIsKorean;
  }

  @NonNull
  public static ActivityInAppBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return androidx.databinding.ViewDataBinding.<ActivityInAppBillingBinding>inflateInternal(inflater, R.layout.activity_in_app_billing, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityInAppBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityInAppBillingBinding bind(@NonNull View view) {
    return (ActivityInAppBillingBinding)bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.activity_in_app_billing);
  }
}
