/*
 * Base binding for the activity_speed_test layout with one exposed view, a FrameLayout container
 * set in the constructor. The static inflate and bind overloads route through the data binding
 * framework with that layout id, using the default binding component when none is given. The
 * framework creates the concrete subclass, which finds the container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xc.vpn.free.tv.initap.R;

public abstract class SpeedTestBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  /**
   * The container arrives already found and cast by the subclass, and the final field keeps that
   * reference for the life of the binding.
   */
  public SpeedTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  @NonNull
  public static SpeedTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_speed_test, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller places the returned root itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_speed_test, null, false, component);
  }

  public static SpeedTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpeedTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_speed_test.
    return (SpeedTestBinding)bind(component, view, R.layout.activity_speed_test);
  }
}
