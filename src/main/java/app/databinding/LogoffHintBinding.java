/*
 * Holds the logoff hint layout's root LinearLayout and its logoff button, created either by
 * inflating the layout or by binding a root that is already inflated. inflate inflates without
 * attaching, adds the root to the parent itself when asked, and then calls bind. bind looks the
 * button up under the root and returns the holder.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xc.vpn.free.tv.initap.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LogoffHintBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnLogoff;

  public LogoffHintBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogoff) {
    this.rootView = rootView;
    this.btnLogoff = btnLogoff;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoffHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoffHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout params apply, while attachment is left to the addView
    // call below.
    View root = inflater.inflate(R.layout.activity_logoff_hint_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoffHintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_logoff;
      Button btnLogoff = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoff == null) {
        break missingId;
      }

      return new LogoffHintBinding((LinearLayout) rootView, btnLogoff);
    }
    // Reached only when the lookup returns null; the message carries the resource name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
