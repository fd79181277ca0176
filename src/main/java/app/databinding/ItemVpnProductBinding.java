/*
 * Abstract binding for a product row. It exposes six child views and one bindable
 * VpnProductApiBean model, whose setter a subclass implements. Every static inflate and bind
 * overload routes to ViewDataBinding with the item_vpn_product layout id, using the default
 * component when the caller passes none. getModel returns the last value setModel stored, or null
 * before any call.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model2.VpnProductApiBean;
import com.xc.vpn.free.tv.initap.R;

public abstract class ItemVpnProductBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRemove;

  /**
   * Typed as a plain View because only a generic view is needed for it.
   */
  @NonNull
  public final View divider;

  @Bindable
  public VpnProductApiBean mModel;

  /**
   * The views are stored as passed. The subclass constructor decides which binding slot feeds each
   * field.
   */
  public ItemVpnProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout listLayout, TextView titleText, TextView tvDes, TextView tvPrice,
      TextView tvRemove, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listLayout = listLayout;
    this.titleText = titleText;
    this.tvDes = tvDes;
    this.tvPrice = tvPrice;
    this.tvRemove = tvRemove;
    this.divider = divider;
  }

  /**
   * An implementation must store the value in mModel, because getModel reads only that field.
   */
  public abstract void setModel(@Nullable VpnProductApiBean model);

  @Nullable
  public VpnProductApiBean getModel() {
    return mModel;
  }

  @NonNull
  public static ItemVpnProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVpnProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVpnProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The generic inflateInternal returns the binding the library creates for item_vpn_product.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_vpn_product, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemVpnProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the row is not attached and gets no layout params from a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_vpn_product, null, false, component);
  }

  public static ItemVpnProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVpnProductBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding registered for item_vpn_product.
    return (ItemVpnProductBinding) ViewDataBinding.bind(component, view, R.layout.item_vpn_product);
  }
}
