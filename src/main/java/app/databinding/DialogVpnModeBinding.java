/*
 * Holds the VPN-mode dialog's view tree: two content containers, a ConstraintLayout row and a
 * RadioButton each for global and smart mode. inflate passes the new root to bind, which resolves
 * all six children by id and fails on the first one absent, so a built instance never has a null
 * field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xc.vpn.free.tv.initap.R;

public final class DialogVpnModeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutModeContent;

  @NonNull
  public final LinearLayout layoutModeGlobalContent;

  @NonNull
  public final RadioButton rbGlobal;

  @NonNull
  public final RadioButton rbSmart;

  @NonNull
  public final ConstraintLayout vpnModeGlobal;

  @NonNull
  public final ConstraintLayout vpnModeSmart;

  public DialogVpnModeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutModeContent, @NonNull LinearLayout layoutModeGlobalContent,
      @NonNull RadioButton rbGlobal, @NonNull RadioButton rbSmart,
      @NonNull ConstraintLayout vpnModeGlobal, @NonNull ConstraintLayout vpnModeSmart) {
    this.rootView = rootView;
    this.layoutModeContent = layoutModeContent;
    this.layoutModeGlobalContent = layoutModeGlobalContent;
    this.rbGlobal = rbGlobal;
    this.rbSmart = rbSmart;
    this.vpnModeGlobal = vpnModeGlobal;
    this.vpnModeSmart = vpnModeSmart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVpnModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVpnModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled separately by addView, so bind always gets the inflated root. A null
    // parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_vpn_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVpnModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. For example, if rb_smart is absent,
    // id still holds R.id.rb_smart when the break lands below, and later views are never searched.
    missingId: {
      id = R.id.layout_mode_content;
      LinearLayout layoutModeContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeContent == null) {
        break missingId;
      }

      id = R.id.layout_mode_global_content;
      LinearLayout layoutModeGlobalContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeGlobalContent == null) {
        break missingId;
      }

      id = R.id.rb_global;
      RadioButton rbGlobal = ViewBindings.findChildViewById(rootView, id);
      if (rbGlobal == null) {
        break missingId;
      }

      id = R.id.rb_smart;
      RadioButton rbSmart = ViewBindings.findChildViewById(rootView, id);
      if (rbSmart == null) {
        break missingId;
      }

      id = R.id.vpn_mode_global;
      ConstraintLayout vpnModeGlobal = ViewBindings.findChildViewById(rootView, id);
      if (vpnModeGlobal == null) {
        break missingId;
      }

      id = R.id.vpn_mode_smart;
      ConstraintLayout vpnModeSmart = ViewBindings.findChildViewById(rootView, id);
      if (vpnModeSmart == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root cast requires a LinearLayout root.
      return new DialogVpnModeBinding((LinearLayout) rootView, layoutModeContent,
          layoutModeGlobalContent, rbGlobal, rbSmart, vpnModeGlobal, vpnModeSmart);
    }
    // getResourceName turns the numeric id into its full resource name for the exception text. An
    // id with no resource entry would make this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
