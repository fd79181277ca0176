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

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.xc.vpn.free.tv.initap.R;

import app.model2.VpnProductApiBean;

/**
 * Binding for activity_pay. It exposes fifteen views and one bindable product, mPayment.
 */
public abstract class PayBinding extends ViewDataBinding {
  @e.m0_2
  public final Button btnRefresh;

  @e.m0_2
  public final Guideline guideline;

  @e.m0_2
  public final Guideline guideline2;

  @e.m0_2
  public final Guideline guideline3;

  @e.m0_2
  public final ImageView ivCode;

  @e.m0_2
  public final RelativeLayout layoutCode;

  @e.m0_2
  public final FrameLayout layoutCodeContent;

  @e.m0_2
  public final LinearLayout layoutErrorHint;

  @e.m0_2
  public final LinearLayout layoutProduct;

  @e.m0_2
  public final LinearLayout layoutTime;

  @e.m0_2
  public final View lines;

  @e.m0_2
  public final VerticalGridView recyclePayments;

  @e.m0_2
  public final TextView tvCodeErrorHint;

  @e.m0_2
  public final TextView tvExpiredTime;

  @e.m0_2
  public final TextView tvScanDes;

  /**
   * Bindable so setPayment can report changes. Assigning the field directly skips the dirty flag
   * and the rebind.
   */
  @Bindable
  public VpnProductApiBean mPayment;

  /**
   * The parameter order must match the order PayBindingImpl reads slots from its bindings array.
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

  @e.o0_2
  public VpnProductApiBean getPayment() {
    return mPayment;
  }

  /**
   * The implementation stores the value, sets its dirty flag, notifies and requests a rebind.
   */
  public abstract void setPayment(@e.o0_2 VpnProductApiBean payment);

  @e.m0_2
  public static PayBinding inflate(@e.m0_2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @e.m0_2
  public static PayBinding inflate(@e.m0_2 LayoutInflater inflater, @e.o0_2 ViewGroup root,
      boolean attachToRoot) {
    // Passes the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @e.m0_2
  @Deprecated
  public static PayBinding inflate(@e.m0_2 LayoutInflater inflater, @e.o0_2 ViewGroup root,
      boolean attachToRoot, @e.o0_2 Object component) {
    // Every inflate overload ends here with the fixed activity_pay layout.
    return (PayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_pay, root, attachToRoot, component);
  }

  @e.m0_2
  @Deprecated
  public static PayBinding inflate(@e.m0_2 LayoutInflater inflater, @e.o0_2 Object component) {
    // No parent is given, so the view is returned detached.
    return (PayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_pay, null, false, component);
  }

  public static PayBinding bind(@e.m0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayBinding bind(@e.m0_2 View view, @e.o0_2 Object component) {
    // The cast assumes the view was inflated from activity_pay.
    return (PayBinding)bind(component, view, R.layout.activity_pay);
  }
}
