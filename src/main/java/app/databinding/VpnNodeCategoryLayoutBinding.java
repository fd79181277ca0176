/*
 * Base data-binding class for the node-category row layout: it holds icon, badge, title and
 * subtitle views and a bindable NodeCategoryBean. The concrete subclass implements setNodeCategory
 * and turns the bean into view content. The static inflateView and bind overloads feed the layout
 * through ViewDataBinding with the default component when none is given.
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

import app.model2.NodeCategoryBean;

public abstract class VpnNodeCategoryLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * Written by the subclass's setNodeCategory and read back by getNodeCategory; may be null, in
   * which case the subclass clears the bound views.
   */
  @Bindable
  public NodeCategoryBean mNodeCategory;

  public VpnNodeCategoryLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ImageView badge, TextView title, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.badge = badge;
    this.title = title;
    this.subtitle = subtitle;
  }

  /**
   * Must store the bean and schedule a rebind; the view updates happen later in the subclass, not
   * at this call.
   */
  public abstract void setNodeCategory(@Nullable NodeCategoryBean nodeCategory);

  @Nullable
  public NodeCategoryBean getNodeCategory() {
    return mNodeCategory;
  }

  @NonNull
  public static VpnNodeCategoryLayoutBinding inflateView(@NonNull LayoutInflater inflater) {
    // Delegates to the overload with a component, which inflates with no parent and no attachment.
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VpnNodeCategoryLayoutBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflateView(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VpnNodeCategoryLayoutBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Lets ViewDataBinding inflate the layout and create the matching binding instance, including
    // attachment when requested.
    return ViewDataBinding.inflateInternal(inflater,
                  R.layout.vpn_node_category_layout, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static VpnNodeCategoryLayoutBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VpnNodeCategoryLayoutBinding>inflateInternal(inflater,
                  R.layout.vpn_node_category_layout, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout, using the default component.
   */
  public static VpnNodeCategoryLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VpnNodeCategoryLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind resolves the binding for this layout id; the cast assumes the view was
    // inflated from the node-category row layout.
    return (VpnNodeCategoryLayoutBinding)bind(component, view, R.layout.vpn_node_category_layout);
  }
}
