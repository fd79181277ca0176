/*
 * Base data-binding class for the node child row layout: it holds icon, badge, title and subtitle
 * views and three bindable values, a ProxyNodeBean, a level number and an expanded flag. Each
 * value has a getter here and an abstract setter for a subclass to implement. The static
 * inflateView and bind overloads hand the layout to ViewDataBinding, using the default component
 * unless one is passed in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xc.vpn.free.tv.initap.R;

import app.model2.ProxyNodeBean;

public abstract class VpnNodeChildLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * Stored by the subclass's setNodeChild and returned by getNodeChild; null is allowed.
   */
  @Bindable
  public ProxyNodeBean mNodeChild;

  /**
   * Boxed so it can be null before any level is set.
   */
  @Bindable
  public Integer mLevel;

  /**
   * Boxed Boolean, so null is a third state apart from true and false.
   */
  @Bindable
  public Boolean mExpanded;

  public VpnNodeChildLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ImageView badge, TextView title, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.badge = badge;
    this.title = title;
    this.subtitle = subtitle;
  }

  /**
   * Each of the three setters is abstract; subclasses must store the value and schedule a rebind
   * for views that use it.
   */
  public abstract void setNodeChild(@Nullable ProxyNodeBean nodeChild);

  @Nullable
  public ProxyNodeBean getNodeChild() {
    return mNodeChild;
  }

  public abstract void setLevel(@Nullable Integer level);

  @Nullable
  public Integer getLevel() {
    return mLevel;
  }

  public abstract void setExpanded(@Nullable Boolean expanded);

  @Nullable
  public Boolean getExpanded() {
    return mExpanded;
  }

  @NonNull
  public static VpnNodeChildLayoutBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VpnNodeChildLayoutBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component to the four-argument overload, which handles attachment
    // through ViewDataBinding.
    return inflateView(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VpnNodeChildLayoutBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // ViewDataBinding inflates the child row layout and returns its binding, attaching to parent
    // only when asked.
    return ViewDataBinding.inflateInternal(inflater,
                  R.layout.vpn_node_child_layout, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static VpnNodeChildLayoutBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VpnNodeChildLayoutBinding>inflateInternal(inflater,
                  R.layout.vpn_node_child_layout, null, false, component);
  }

  public static VpnNodeChildLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VpnNodeChildLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from the node child row layout.
    return (VpnNodeChildLayoutBinding)bind(component, view, R.layout.vpn_node_child_layout);
  }
}
