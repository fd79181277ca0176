/*
 * Abstract data-binding holder for the VIP screen layout. It exposes nine typed child views and
 * three bindable variables: the account info, a logged-in flag and a VIP flag. Their setters are
 * abstract, so a subclass decides how stored values become view updates. Every static inflate and
 * bind entry point ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * activity_vip layout id, passing the default binding component when the caller supplies none. The
 * getters only return the last stored values, which stay null until a setter has run.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.AccountUserInfoApiBean;
import com.xc.vpn.free.tv.initap.R;

public abstract class ActivityVipBinding extends ViewDataBinding {
  @NonNull
  public final Button refreshButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout layoutAccount;

  @NonNull
  public final LinearLayout layoutPrivilege;

  @NonNull
  public final FrameLayout layoutProductContent;

  @NonNull
  public final LinearLayout layoutProductError;

  @NonNull
  public final FrameLayout layoutVip;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView titleText;

  @Bindable
  public AccountUserInfoApiBean mViewModel;

  @Bindable
  public Boolean mLoggedIn;

  @Bindable
  public Boolean mVipEnabled;

  public ActivityVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button refreshButton, ImageView iconView, LinearLayout layoutAccount,
      LinearLayout layoutPrivilege, FrameLayout layoutProductContent,
      LinearLayout layoutProductError, FrameLayout layoutVip, RecyclerView recycleView,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshButton = refreshButton;
    this.iconView = iconView;
    this.layoutAccount = layoutAccount;
    this.layoutPrivilege = layoutPrivilege;
    this.layoutProductContent = layoutProductContent;
    this.layoutProductError = layoutProductError;
    this.layoutVip = layoutVip;
    this.recycleView = recycleView;
    this.titleText = titleText;
  }

  /**
   * An implementation has to store the value in mViewModel itself, because getViewModel only reads
   * that field.
   */
  public abstract void setViewModel(@Nullable AccountUserInfoApiBean viewModel);

  @Nullable
  public AccountUserInfoApiBean getViewModel() {
    return mViewModel;
  }

  /**
   * As with the view model, the implementation must write mLoggedIn for getLoggedIn to see the
   * value.
   */
  public abstract void setLoggedIn(@Nullable Boolean loggedIn);

  @Nullable
  public Boolean getLoggedIn() {
    return mLoggedIn;
  }

  /**
   * The implementation must write mVipEnabled for getVipEnabled to return it.
   */
  public abstract void setVipEnabled(@Nullable Boolean vipEnabled);

  @Nullable
  public Boolean getVipEnabled() {
    return mVipEnabled;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with no parent and attaches nothing.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the overload above, but lets the caller choose a parent and whether to attach.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal is generic, so the binding it creates for activity_vip is returned as this
    // type without an explicit cast.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_vip, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root view is not attached and gets no layout params from a
    // container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_vip, null, false, component);
  }

  public static ActivityVipBinding bind(@NonNull View view) {
    // Binds an already inflated view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVipBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding registered for activity_vip for this
    // view.
    return (ActivityVipBinding) ViewDataBinding.bind(component, view, R.layout.activity_vip);
  }
}
