/*
 * Holds the node-category dialog's views: title text, a choose image, mode-switch and auto-line
 * containers, a refresh area with a spinner and an image, and the list. bind looks up all eight
 * children by id in a fixed order and throws on the first missing one. Every field is therefore
 * non-null once an instance exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xc.vpn.free.tv.initap.R;

public final class DialogVpnNodeCategoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView chooseImg;

  @NonNull
  public final FrameLayout layoutModeSwitch;

  @NonNull
  public final LinearLayout layoutNodeLineAuto;

  @NonNull
  public final LinearLayout layoutRefresh;

  /**
   * Bound to the view with id recycle_node_category; the field name does not follow that id.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * refreshLoading and refreshNo are separate views inside the layout; which one shows is left to
   * callers.
   */
  @NonNull
  public final ProgressBar refreshLoading;

  @NonNull
  public final ImageView refreshNo;

  @NonNull
  public final TextView tvNodeTitle;

  public DialogVpnNodeCategoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView chooseImg,
      @NonNull FrameLayout layoutModeSwitch, @NonNull LinearLayout layoutNodeLineAuto,
      @NonNull LinearLayout layoutRefresh, @NonNull RecyclerView recyclerView,
      @NonNull ProgressBar refreshLoading, @NonNull ImageView refreshNo,
      @NonNull TextView tvNodeTitle) {
    this.rootView = rootView;
    this.chooseImg = chooseImg;
    this.layoutModeSwitch = layoutModeSwitch;
    this.layoutNodeLineAuto = layoutNodeLineAuto;
    this.layoutRefresh = layoutRefresh;
    this.recyclerView = recyclerView;
    this.refreshLoading = refreshLoading;
    this.refreshNo = refreshNo;
    this.tvNodeTitle = tvNodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVpnNodeCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVpnNodeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to the parent afterwards if asked, so bind
    // searches the layout's own root. Passing attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_vpn_node_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVpnNodeCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before findChildViewById, so the exception below names exactly the first
    // view not found. For example, a layout without refresh_loading fails after the five earlier
    // lookups succeed.
    missingId: {
      id = R.id.choose_img;
      ImageView chooseImg = ViewBindings.findChildViewById(rootView, id);
      if (chooseImg == null) {
        break missingId;
      }

      id = R.id.layout_mode_switch;
      FrameLayout layoutModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeSwitch == null) {
        break missingId;
      }

      id = R.id.layout_node_line_auto;
      LinearLayout layoutNodeLineAuto = ViewBindings.findChildViewById(rootView, id);
      if (layoutNodeLineAuto == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      LinearLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      // This is the only lookup whose id name differs from its field name, so renaming the id in
      // the layout must be matched here.
      id = R.id.recycle_node_category;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.tv_node_title;
      TextView tvNodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNodeTitle == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the cast assumes the layout root is a
      // LinearLayout.
      return new DialogVpnNodeCategoryBinding((LinearLayout) rootView, chooseImg, layoutModeSwitch,
          layoutNodeLineAuto, layoutRefresh, recyclerView, refreshLoading, refreshNo, tvNodeTitle);
    }
    // The full resource name of the failing id is used in the message, so the error is readable
    // without decoding the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
