/*
 * Declares the view references of the login activity layout and the static entry points that
 * inflate or bind it through the data binding library. Every inflate overload ends in
 * inflateInternal with R.layout.activity_login, and bind ends in ViewDataBinding.bind. The
 * deprecated overloads take an explicit binding component, while the others pass the default
 * component from DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xc.vpn.free.tv.initap.R;
import com.xc.vpn.free.tv.initap.base.tv.views.NavigationCursorView;
import com.xc.vpn.free.tv.initap.base.tv.views.NavigationLinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class LoginActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final RelativeLayout layoutNav;

  @NonNull
  public final NavigationCursorView navigationCursorView;

  @NonNull
  public final NavigationLinearLayout navigationLinearLayout;

  @NonNull
  public final View view;

  public LoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout layoutContainer, RelativeLayout layoutNav,
      NavigationCursorView navigationCursorView,
      NavigationLinearLayout navigationLinearLayout, View view) {
    // The local field count is forwarded unchanged; the subclass in this package passes 0 because
    // it tracks no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutContainer = layoutContainer;
    this.layoutNav = layoutNav;
    this.navigationCursorView = navigationCursorView;
    this.navigationLinearLayout = navigationLinearLayout;
    this.view = view;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, through the overload that takes a component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the default component so that callers need not supply one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static LoginActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the login activity layout.
    return (LoginActivityBinding) ViewDataBinding.bind(component, view, R.layout.activity_login);
  }
}
