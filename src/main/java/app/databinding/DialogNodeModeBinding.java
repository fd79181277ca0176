package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xc.vpn.free.tv.initap.R;

/**
 * Holds the views of R.layout.dialog_node_mode, the light-mode node panel (NodeSelectDialog). It
 * has the refresh and mode-switch members of dialog_vpn_node_category; all five children are
 * required, and any one missing makes bind() throw.
 */
public final class DialogNodeModeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutModeSwitch;

  @NonNull
  public final LinearLayout layoutRefresh;

  @NonNull
  public final RecyclerView recycleNodeMode;

  @NonNull
  public final ProgressBar refreshLoading;

  @NonNull
  public final ImageView refreshNo;

  public DialogNodeModeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutModeSwitch, @NonNull LinearLayout layoutRefresh,
      @NonNull RecyclerView recycleNodeMode, @NonNull ProgressBar refreshLoading,
      @NonNull ImageView refreshNo) {
    this.rootView = rootView;
    this.layoutModeSwitch = layoutModeSwitch;
    this.layoutRefresh = layoutRefresh;
    this.recycleNodeMode = recycleNodeMode;
    this.refreshLoading = refreshLoading;
    this.refreshNo = refreshNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNodeModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNodeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only supplies layout params; attaching, if asked, happens
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_node_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNodeModeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the first id that was not found.
    missingId: {
      id = R.id.layout_mode_switch;
      FrameLayout layoutModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeSwitch == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      LinearLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.recycle_node_mode;
      RecyclerView recycleNodeMode = ViewBindings.findChildViewById(rootView, id);
      if (recycleNodeMode == null) {
        break missingId;
      }

      id = R.id.refresh_loading;
      ProgressBar refreshLoading = ViewBindings.findChildViewById(rootView, id);
      if (refreshLoading == null) {
        break missingId;
      }

      id = R.id.refresh_no;
      ImageView refreshNo = ViewBindings.findChildViewById(rootView, id);
      if (refreshNo == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout with another root type throws ClassCastException.
      return new DialogNodeModeBinding((LinearLayout) rootView, layoutModeSwitch, layoutRefresh,
          recycleNodeMode, refreshLoading, refreshNo);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
