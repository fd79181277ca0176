/*
 * Abstract binding for a light-mode list item. It exposes four typed child views and one bindable
 * LightNodeBean model, whose setter a subclass implements. Every static inflate and bind overload
 * routes to ViewDataBinding with the item_light_mode layout id, using the default component when
 * the caller passes none. getModel returns whatever the last setModel stored, or null before any
 * call.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model.LightNodeBean;
import com.xc.vpn.free.tv.initap.R;

public abstract class ItemLightModeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout layoutRecommend;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView subtitleTv;

  @Bindable
  public LightNodeBean mModel;

  /**
   * The views are stored as passed. Which binding slot feeds each field is decided by the subclass
   * constructor.
   */
  public ItemLightModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, FrameLayout layoutRecommend, TextView titleTv, TextView subtitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.layoutRecommend = layoutRecommend;
    this.titleTv = titleTv;
    this.subtitleTv = subtitleTv;
  }

  /**
   * An implementation must store the value in mModel, because getModel reads only that field.
   */
  public abstract void setModel(@Nullable LightNodeBean model);

  @Nullable
  public LightNodeBean getModel() {
    return mModel;
  }

  @NonNull
  public static ItemLightModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemLightModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLightModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The generic inflateInternal returns the binding the library creates for item_light_mode.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_light_mode, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemLightModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the item root is not attached and gets no layout params from a
    // container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_light_mode, null, false, component);
  }

  public static ItemLightModeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLightModeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding registered for item_light_mode.
    return (ItemLightModeBinding) ViewDataBinding.bind(component, view, R.layout.item_light_mode);
  }
}
