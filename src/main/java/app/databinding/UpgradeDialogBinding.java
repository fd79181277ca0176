/*
 * Holds the upgrade dialog's root LinearLayout plus eight child views: three buttons, two inner
 * LinearLayouts, a progress bar and two text views. Callers either inflate the dialog layout,
 * optionally adding it to a parent, or bind a root that already exists. Both paths go through
 * bind, which finds every child by id before constructing the holder. A holder built by bind
 * therefore has all eight children resolved, while the first missing id aborts with a
 * NullPointerException naming that resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xc.vpn.free.tv.initap.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpgradeDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnInstall;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final LinearLayout layoutDownloading;

  @NonNull
  public final LinearLayout layoutUpdate;

  @NonNull
  public final ProgressBar refreshLoading;

  @NonNull
  public final TextView tvUpgradeContent;

  @NonNull
  public final TextView tvVersionName;

  public UpgradeDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnInstall, @NonNull Button btnUpgrade,
      @NonNull LinearLayout layoutDownloading, @NonNull LinearLayout layoutUpdate,
      @NonNull ProgressBar refreshLoading, @NonNull TextView tvUpgradeContent,
      @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnInstall = btnInstall;
    this.btnUpgrade = btnUpgrade;
    this.layoutDownloading = layoutDownloading;
    this.layoutUpdate = layoutUpdate;
    this.refreshLoading = refreshLoading;
    this.tvUpgradeContent = tvUpgradeContent;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params from a container are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the real parent with attachToParent false keeps the parent's layout
    // params; attaching, if asked, happens in the next step.
    View root = inflater.inflate(R.layout.dialoig_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeDialogBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order: cancel, install, upgrade, downloading layout, update
    // layout, progress bar, content text, version text. id holds the one being tried; for example,
    // if btn_install is absent, the break happens with id set to R.id.btn_install and the later
    // lookups never run.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_install;
      Button btnInstall = ViewBindings.findChildViewById(rootView, id);
      if (btnInstall == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.layout_downloading;
      LinearLayout layoutDownloading = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloading == null) {
        break missingId;
      }

      id = R.id.layout_update;
      LinearLayout layoutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdate == null) {
        break missingId;
      }

      id = R.id.refresh_loading;
      ProgressBar refreshLoading = ViewBindings.findChildViewById(rootView, id);
      if (refreshLoading == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_content;
      TextView tvUpgradeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeContent == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      return new UpgradeDialogBinding((LinearLayout) rootView, btnCancel, btnInstall, btnUpgrade,
          layoutDownloading, layoutUpdate, refreshLoading, tvUpgradeContent, tvVersionName);
    }
    // getResourceName turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
