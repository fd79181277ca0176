package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xc.vpn.free.tv.initap.R;

/**
 * View binding for fragment_vpn that holds only the root FrameLayout.
 */
public final class VpnFragmentBinding implements q4.c_2 {
  @e.m0_2
  public final FrameLayout root;

  public VpnFragmentBinding(@e.m0_2 FrameLayout root) {
    this.root = root;
  }

  @Override
  @e.m0_2
  public FrameLayout getRoot() {
    return root;
  }

  @e.m0_2
  public static VpnFragmentBinding inflate(@e.m0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @e.m0_2
  public static VpnFragmentBinding inflate(@e.m0_2 LayoutInflater inflater,
      @e.o0_2 ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards. If attachToParent is true, parent
    // must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_vpn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @e.m0_2
  public static VpnFragmentBinding bind(@e.m0_2 View rootView) {
    // Fails early with the parameter name instead of a failed cast on null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new VpnFragmentBinding((FrameLayout) rootView);
  }
}
