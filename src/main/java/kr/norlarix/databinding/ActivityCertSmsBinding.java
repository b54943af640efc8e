/*
 * Gives typed, final references to the back button, confirm button and content text of
 * activity_cert_sms. The concrete subclass fills them in once. Callers get an instance in one of
 * two ways: the inflate methods build a new tree, and bind wraps a root that was already inflated.
 * Both go through DataBindingUtil's default component.
 */
package kr.norlarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.norlarix.R;

/**
 * Binding for R.layout.activity_cert_sms: the identity-check screen's text and buttons.
 */
public abstract class ActivityCertSmsBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final android.widget.ImageButton backKeyBtn;

  @NonNull
  public final android.widget.Button certBt;

  @NonNull
  public final android.widget.TextView certContentTxt;

  protected ActivityCertSmsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton backKeyBtn, android.widget.Button certBt,
      android.widget.TextView certContentTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backKeyBtn = backKeyBtn;
    this.certBt = certBt;
    this.certContentTxt = certContentTxt;
  }

  @NonNull
  public static ActivityCertSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return androidx.databinding.ViewDataBinding.<ActivityCertSmsBinding>inflateInternal(inflater, R.layout.activity_cert_sms, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCertSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, and the caller must attach
    // the returned view itself.
    return inflate(inflater, null, false);
  }

  public static ActivityCertSmsBinding bind(@NonNull View view) {
    return (ActivityCertSmsBinding)bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.activity_cert_sms);
  }
}
