/*
 * Holds the node-lines dialog's root LinearLayout and its single RecyclerView. inflate builds the
 * layout and bind finds the list by id, throwing if it is absent.
 */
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

public final class DialogVpnNodeLinesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleNodeLine;

  public DialogVpnNodeLinesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleNodeLine) {
    this.rootView = rootView;
    this.recycleNodeLine = recycleNodeLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVpnNodeLinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVpnNodeLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to the parent afterwards when asked. A null
    // parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_vpn_node_lines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVpnNodeLinesBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup happens here; a miss breaks out with id still set to recycle_node_line for
    // the error.
    missingId: {
      id = R.id.recycle_node_line;
      RecyclerView recycleNodeLine = ViewBindings.findChildViewById(rootView, id);
      if (recycleNodeLine == null) {
        break missingId;
      }

      // The cast needs a LinearLayout as the layout root, otherwise ClassCastException.
      return new DialogVpnNodeLinesBinding((LinearLayout) rootView, recycleNodeLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
