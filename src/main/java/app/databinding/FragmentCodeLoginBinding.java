/*
 * Abstract binding for the fragment_code_login layout with no bindable values. It only keeps final
 * references to nine views, among them a refresh button, a code image, an error hint area and an
 * expiry time text. The inflate overloads reduce to inflateInternal with that layout id, while the
 * bind overloads attach to a tree that already exists. Overloads without a component argument use
 * DataBindingUtil's default.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.xc.vpn.free.tv.initap.R;

public abstract class FragmentCodeLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btnRefresh;

    @NonNull
    public final ImageView ivCode;

    @NonNull
    public final RelativeLayout layoutCode;

    @NonNull
    public final FrameLayout layoutCodeContent;

    @NonNull
    public final LinearLayout layoutErrorHint;

    @NonNull
    public final LinearLayout layoutTime;

    @NonNull
    public final TextView tvCodeErrorHint;

    @NonNull
    public final TextView tvCodeHint;

    @NonNull
    public final TextView tvExpiredTime;

    /**
     * The views arrive already located, and the constructor stores them after the base class is
     * set up, so every field is fixed for the binding's life.
     */
    public FragmentCodeLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnRefresh, ImageView ivCode, RelativeLayout layoutCode, FrameLayout layoutCodeContent,
            LinearLayout layoutErrorHint, LinearLayout layoutTime, TextView tvCodeErrorHint, TextView tvCodeHint,
            TextView tvExpiredTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRefresh = btnRefresh;
        this.ivCode = ivCode;
        this.layoutCode = layoutCode;
        this.layoutCodeContent = layoutCodeContent;
        this.layoutErrorHint = layoutErrorHint;
        this.layoutTime = layoutTime;
        this.tvCodeErrorHint = tvCodeErrorHint;
        this.tvCodeHint = tvCodeHint;
        this.tvExpiredTime = tvExpiredTime;
    }

    /**
     * One-argument form: no parent, not attached, default component.
     */
    @NonNull
    public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Keeps the caller's root and attachToRoot and adds the default component.
     */
    @NonNull
    public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // inflateInternal inflates fragment_code_login and returns the binding typed by the
        // explicit type argument.
        return ViewDataBinding.<FragmentCodeLoginBinding>inflateInternal(inflater, R.layout.fragment_code_login, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null parent and false, so the returned tree is attached to nothing.
        return ViewDataBinding.<FragmentCodeLoginBinding>inflateInternal(inflater, R.layout.fragment_code_login, null, false, component);
    }

    /**
     * Uses an existing fragment_code_login view tree rather than inflating a new one.
     */
    public static FragmentCodeLoginBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCodeLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Narrows the ViewDataBinding returned by the base bind to this class.
        return (FragmentCodeLoginBinding)bind(component, view, R.layout.fragment_code_login);
    }
}
