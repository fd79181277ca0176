/*
 * Base binding for the activity_pay layout: the payment screen's views as fields, plus one
 * bindable product, mPayment. The product is read through getPayment and written through
 * setProduct. The subclass implements setProduct so that a change marks the binding dirty and
 * schedules a rebind, which refreshes the text views bound to the product. Every static inflate
 * and bind overload ends in the data binding framework with the activity_pay layout id, and uses
 * the default binding component when none is passed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.xc.vpn.free.tv.initap.R;

import app.model2.VpnProductApiBean;

public abstract class PayBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final RelativeLayout layoutCode;

  @NonNull
  public final FrameLayout layoutCodeContent;

  @NonNull
  public final LinearLayout layoutErrorHint;

  @NonNull
  public final LinearLayout layoutProduct;

  @NonNull
  public final LinearLayout layoutTime;

  @NonNull
  public final View lines;

  @NonNull
  public final VerticalGridView recyclePayments;

  @NonNull
  public final TextView tvCodeErrorHint;

  @NonNull
  public final TextView tvExpiredTime;

  @NonNull
  public final TextView tvScanDes;

  /**
   * Bindable so setProduct can report changes. Assigning the field directly skips the dirty flag
   * and the rebind.
   */
  @Bindable
  public VpnProductApiBean mPayment;

  /**
   * The framework-built subclass supplies every view already cast; the fields are final, so they
   * point at the same views for the life of the binding.
   */
  public PayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRefresh, Guideline guideline, Guideline guideline2, Guideline guideline3,
      ImageView ivCode, RelativeLayout layoutCode, FrameLayout layoutCodeContent,
      LinearLayout layoutErrorHint, LinearLayout layoutProduct, LinearLayout layoutTime, View lines,
      VerticalGridView recyclePayments, TextView tvCodeErrorHint, TextView tvExpiredTime,
      TextView tvScanDes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRefresh = btnRefresh;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.ivCode = ivCode;
    this.layoutCode = layoutCode;
    this.layoutCodeContent = layoutCodeContent;
    this.layoutErrorHint = layoutErrorHint;
    this.layoutProduct = layoutProduct;
    this.layoutTime = layoutTime;
    this.lines = lines;
    this.recyclePayments = recyclePayments;
    this.tvCodeErrorHint = tvCodeErrorHint;
    this.tvExpiredTime = tvExpiredTime;
    this.tvScanDes = tvScanDes;
  }

  @Nullable
  public VpnProductApiBean getPayment() {
    // Returns the value setProduct last stored, or null until a product is set.
    return mPayment;
  }

  /**
   * Implementations store the value in mPayment, set its dirty bit, notify the change and request
   * a rebind, as PayBindingImpl does; null is accepted.
   */
  public abstract void setProduct(@Nullable VpnProductApiBean payment);

  @NonNull
  public static PayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pay, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the returned root is unattached, and the caller adds it to a container
    // itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pay, null, false, component);
  }

  public static PayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_pay.
    return (PayBinding)bind(component, view, R.layout.activity_pay);
  }
}
