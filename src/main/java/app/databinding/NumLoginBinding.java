/*
 * Base binding for the fragment_num_login layout, exposing its phone-area picker, account number
 * and password fields and OK button as fields set once in the constructor. Every static inflate
 * and bind overload funnels into the data binding framework with the layout id, filling in the
 * default binding component when the caller gives none. The framework returns the concrete
 * subclass, which finds the views and passes them into this constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hbb20.CountryCodePicker;
import com.xc.vpn.free.tv.initap.R;

public abstract class NumLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText edAccountNum;

  @NonNull
  public final EditText edAccountPwd;

  @NonNull
  public final CountryCodePicker phoneArea;

  /**
   * _localFieldCount goes straight to the framework, and the four views arrive already found and
   * cast by the subclass.
   */
  public NumLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOk, EditText edAccountNum, EditText edAccountPwd, CountryCodePicker phoneArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.edAccountNum = edAccountNum;
    this.edAccountPwd = edAccountPwd;
    this.phoneArea = phoneArea;
  }

  @NonNull
  public static NumLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NumLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is fixed to fragment_num_login, so the mapper builds this binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_num_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NumLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument overload with no parent and no attach, so the caller adds the
    // returned root to a container itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_num_login, null, false, component);
  }

  public static NumLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NumLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The framework resolves the binding for this layout from the view; the cast holds only when
    // the view was inflated from fragment_num_login.
    return (NumLoginBinding)bind(component, view, R.layout.fragment_num_login);
  }
}
