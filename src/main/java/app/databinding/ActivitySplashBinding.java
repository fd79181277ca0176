/*
 * Wraps the splash layout's root and three of its child views, so callers get typed references
 * without doing their own lookups. The inflate overloads build the view tree and then call bind.
 * bind looks up each child by id, in a fixed order. It returns a binding holding all of them, or
 * throws a NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xc.vpn.free.tv.initap.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDbLogo;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout layoutSlogan;

  public ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDbLogo,
      @NonNull ImageView ivLogo, @NonNull LinearLayout layoutSlogan) {
    this.rootView = rootView;
    this.ivDbLogo = ivDbLogo;
    this.ivLogo = ivLogo;
    this.layoutSlogan = layoutSlogan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards means bind always
    // receives the layout's own root, not the parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below. The constructor
    // is reached only when all three views are found.
    missingId: {
      id = R.id.iv_db_logo;
      ImageView ivDbLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDbLogo == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.layout_slogan;
      LinearLayout layoutSlogan = ViewBindings.findChildViewById(rootView, id);
      if (layoutSlogan == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivitySplashBinding((ConstraintLayout) rootView, ivDbLogo, ivLogo,
          layoutSlogan);
    }
    // id still holds the last id tried, so the message names the first view that was missing. For
    // example, if iv_db_logo is found but iv_logo is not, the message names iv_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
