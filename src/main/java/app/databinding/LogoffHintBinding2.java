/*
 * Plain view binding for the activity_logoff_hint layout, whose root is a LinearLayout holding one
 * required button. inflate creates the tree unattached, adds it to the parent itself when asked,
 * and then calls bind. bind looks up the button by id and either builds the binding or throws an
 * exception naming the missing id's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xc.vpn.free.tv.initap.R;

public final class LogoffHintBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final Button btnLogoffNext;

    public LogoffHintBinding2(@NonNull LinearLayout root, @NonNull Button btnLogoffNext) {
        this.root = root;
        this.btnLogoffNext = btnLogoffNext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LogoffHintBinding2 inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the returned root stands alone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LogoffHintBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false and attaches by hand below, so the view passed
        // to bind is the layout's own LinearLayout. With attachToParent true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_logoff_hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LogoffHintBinding2 bind(@NonNull View rootView) {
        // Leaving the block means the required view was not found.
        int id;
        missingId: {
            id = R.id.btn_logoff_next;
            // findChildViewById searches below rootView for the button id and returns null when no
            // such view exists.
            Button btnLogoffNext = ViewBindings.findChildViewById(rootView, id);
            if (btnLogoffNext == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new LogoffHintBinding2((LinearLayout) rootView, btnLogoffNext);
        }
        // Turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
