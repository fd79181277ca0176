package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xc.vpn.free.tv.initap.R;

/**
 * Holds the views of R.layout.dialog_fast_app_launch, the bottom app strip (AppListDialog): the
 * root and one required RecyclerView.
 */
public final class DialogFastAppLaunchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleFastApp;

  public DialogFastAppLaunchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleFastApp) {
    this.rootView = rootView;
    this.recycleFastApp = recycleFastApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFastAppLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFastAppLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; parent only supplies layout params unless attaching is requested next.
    View root = inflater.inflate(R.layout.dialog_fast_app_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFastAppLaunchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycle_fast_app;
      RecyclerView recycleFastApp = ViewBindings.findChildViewById(rootView, id);
      if (recycleFastApp == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other root type throws ClassCastException.
      return new DialogFastAppLaunchBinding((LinearLayout) rootView, recycleFastApp);
    }
    // Reached only when recycle_fast_app is absent, and reports it by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
