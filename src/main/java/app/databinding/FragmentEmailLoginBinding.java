/*
 * Abstract binding for the fragment_email_login layout, with no bindable values. It keeps final
 * references to an OK button and two text fields, one for the account and one for the password.
 * The inflate overloads reach inflateInternal with that layout id, and the bind overloads attach
 * to an existing tree. DataBindingUtil's default component is filled in whenever none is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.xc.vpn.free.tv.initap.R;

public abstract class FragmentEmailLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btnOk;

    @NonNull
    public final EditText edAccount;

    @NonNull
    public final EditText edPassword;

    /**
     * The views arrive already located, in the order button, account field, password field.
     */
    public FragmentEmailLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnOk, EditText edAccount, EditText edPassword) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOk = btnOk;
        this.edAccount = edAccount;
        this.edPassword = edPassword;
    }

    /**
     * Inflates with no parent by way of the two-argument overload.
     */
    @NonNull
    public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // inflateInternal inflates fragment_email_login and returns the binding typed by the
        // explicit type argument.
        return ViewDataBinding.<FragmentEmailLoginBinding>inflateInternal(inflater, R.layout.fragment_email_login, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent and false mean the new tree is returned detached.
        return ViewDataBinding.<FragmentEmailLoginBinding>inflateInternal(inflater, R.layout.fragment_email_login, null, false, component);
    }

    /**
     * Attaches to an already inflated fragment_email_login tree instead of inflating.
     */
    public static FragmentEmailLoginBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentEmailLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Narrows the ViewDataBinding from the base bind to this class.
        return (FragmentEmailLoginBinding)bind(component, view, R.layout.fragment_email_login);
    }
}
