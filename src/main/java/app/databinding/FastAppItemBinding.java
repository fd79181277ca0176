package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xc.vpn.free.tv.initap.R;

/**
 * View binding for item_fast_app: a LinearLayout root with an icon and a name.
 */
public final class FastAppItemBinding implements q4.c_2 {
  @e.m0_2
  public final LinearLayout root;

  @e.m0_2
  public final ImageView ivIcon;

  @e.m0_2
  public final TextView tvName;

  public FastAppItemBinding(@e.m0_2 LinearLayout root, @e.m0_2 ImageView ivIcon,
      @e.m0_2 TextView tvName) {
    this.root = root;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @e.m0_2
  public LinearLayout getRoot() {
    return root;
  }

  @e.m0_2
  public static FastAppItemBinding inflate(@e.m0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @e.m0_2
  public static FastAppItemBinding inflate(@e.m0_2 LayoutInflater inflater,
      @e.o0_2 ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_fast_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @e.m0_2
  public static FastAppItemBinding bind(@e.m0_2 View rootView) {
    // id holds the view that was not found when the lookup fails
    int id;
    // id is set before each lookup, so the exception names the first view that is missing.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) q4.d_2.a(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) q4.d_2.a(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when both views exist. The root must be a LinearLayout, or the cast throws.
      return new FastAppItemBinding((LinearLayout) rootView, ivIcon, tvName);
    }
    // Looks up the resource name of the missing id to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
