/*
 * Holds the wait dialog's root LinearLayout and its progress bar. inflate builds the view tree,
 * adds it to the parent only when asked, and hands the root to bind. bind looks the progress bar
 * up by id and wraps both references, or throws a NullPointerException naming the id when the bar
 * is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.xc.vpn.free.tv.initap.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaitDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar refreshLoading;

  public WaitDialogBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar refreshLoading) {
    this.rootView = rootView;
    this.refreshLoading = refreshLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout is inflated without a container's layout params and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialoig_wait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.refresh_loading;
      ProgressBar refreshLoading = ViewBindings.findChildViewById(rootView, id);
      if (refreshLoading == null) {
        break missingId;
      }

      // The root view must itself be a LinearLayout for this cast to hold.
      return new WaitDialogBinding((LinearLayout) rootView, refreshLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
