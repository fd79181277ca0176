package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hbb20.CountryCodePicker;
import com.xc.vpn.free.tv.initap.R;

/**
 * Binding for fragment_num_login. It has no variables; the four view fields are set once in the
 * constructor.
 */
public abstract class NumLoginBinding extends ViewDataBinding {
  @e.m0_2
  public final Button btnOk;

  @e.m0_2
  public final EditText edAccountNum;

  @e.m0_2
  public final EditText edAccountPwd;

  @e.m0_2
  public final CountryCodePicker phoneArea;

  /**
   * The parameter order is what NumLoginBindingImpl passes from its bindings array.
   */
  public NumLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOk, EditText edAccountNum, EditText edAccountPwd, CountryCodePicker phoneArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.edAccountNum = edAccountNum;
    this.edAccountPwd = edAccountPwd;
    this.phoneArea = phoneArea;
  }

  @e.m0_2
  public static NumLoginBinding inflate(@e.m0_2 LayoutInflater inflater) {
    // Uses the default DataBindingComponent with no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @e.m0_2
  public static NumLoginBinding inflate(@e.m0_2 LayoutInflater inflater,
      @e.o0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @e.m0_2
  @Deprecated
  public static NumLoginBinding inflate(@e.m0_2 LayoutInflater inflater,
      @e.o0_2 ViewGroup root, boolean attachToRoot, @e.o0_2 Object component) {
    // The cast assumes the inflated layout is fragment_num_login, which is fixed here.
    return (NumLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_num_login, root, attachToRoot, component);
  }

  @e.m0_2
  @Deprecated
  public static NumLoginBinding inflate(@e.m0_2 LayoutInflater inflater,
      @e.o0_2 Object component) {
    return (NumLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_num_login, null, false, component);
  }

  public static NumLoginBinding bind(@e.m0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NumLoginBinding bind(@e.m0_2 View view, @e.o0_2 Object component) {
    // Binds an already inflated view; the cast relies on the same fixed layout id.
    return (NumLoginBinding)bind(component, view, R.layout.fragment_num_login);
  }
}
