/*
 * Abstract binding for the activity_me layout. It holds final references to the layout's views and
 * three bindable values: an account info bean, a logged-in flag and a switch state. Each value has
 * an abstract setter and a getter that returns the stored field. A concrete subclass passes the
 * located views to the constructor and implements the setters to store each value and schedule
 * view updates. The static inflate and bind overloads reach the data binding library with the
 * activity_me layout id, and the shorter ones supply DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.suke.widget.SwitchButton;
import com.xc.vpn.free.tv.initap.R;

import app.model2.AccountUserInfoApiBean;

public abstract class ActivityMeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivBadge;

    @NonNull
    public final ConstraintLayout layoutLogout;

    @NonNull
    public final ConstraintLayout layoutBootAuto;

    @NonNull
    public final ConstraintLayout layoutCustomerS;

    @NonNull
    public final ConstraintLayout layoutAccount;

    @NonNull
    public final ConstraintLayout layoutUpgrade;

    @NonNull
    public final LinearLayout layoutAccountLogout;

    @NonNull
    public final LinearLayout layoutAccountInfo;

    @NonNull
    public final ConstraintLayout layoutLogoff;

    @NonNull
    public final SwitchButton switchButton;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvVipStatus;

    @NonNull
    public final TextView tvVersion;

    /**
     * Read back through getState2(). It is null until setState2 stores a
     * value.
     */
    @Bindable
    public AccountUserInfoApiBean mState2;

    /**
     * Boxed so it can be null. It is read back through getLoggedIn2().
     */
    @Bindable
    public Boolean mLoggedIn2;

    /**
     * Boxed like mLoggedIn2, so it is null until setSwitchChecked stores a value, and
     * getSwitchChecked() returns it as is.
     */
    @Bindable
    public Boolean mSwitchChecked;

    /**
     * The parameter order differs from the field declaration order; for example, layoutAccount
     * comes before layoutLogout here and guidelineStart before guidelineEnd. A subclass must
     * therefore pass views by this list, not by the field list.
     */
    public ActivityMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivAvatar, ImageView ivBadge, ConstraintLayout layoutAccount,
            LinearLayout layoutAccountInfo, LinearLayout layoutAccountLogout, ConstraintLayout layoutBootAuto,
            ConstraintLayout layoutCustomerS, ConstraintLayout layoutLogoff, ConstraintLayout layoutLogout,
            ConstraintLayout layoutUpgrade, SwitchButton switchButton, Guideline guidelineStart,
            Guideline guidelineEnd, TextView tvNickname, TextView tvEmail, TextView tvVipStatus,
            TextView tvVersion) {
        // _localFieldCount goes to the base class unchanged, where it sizes the set of observed
        // local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivBadge = ivBadge;
        this.layoutAccount = layoutAccount;
        this.layoutAccountInfo = layoutAccountInfo;
        this.layoutAccountLogout = layoutAccountLogout;
        this.layoutBootAuto = layoutBootAuto;
        this.layoutCustomerS = layoutCustomerS;
        this.layoutLogoff = layoutLogoff;
        this.layoutLogout = layoutLogout;
        this.layoutUpgrade = layoutUpgrade;
        this.switchButton = switchButton;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.tvNickname = tvNickname;
        this.tvEmail = tvEmail;
        this.tvVipStatus = tvVipStatus;
        this.tvVersion = tvVersion;
    }

    /**
     * A concrete setter must store into mState2 for getState2() to return the value.
     */
    public abstract void setState2(@Nullable AccountUserInfoApiBean state2);

    @Nullable
    public AccountUserInfoApiBean getState2() {
        return mState2;
    }

    /**
     * A concrete setter must store into mLoggedIn2 for getLoggedIn2() to return the value.
     */
    public abstract void setLoggedIn2(@Nullable Boolean loggedIn2);

    @Nullable
    public Boolean getLoggedIn2() {
        return mLoggedIn2;
    }

    /**
     * Like the other setters, a concrete version must write mSwitchChecked for getSwitchChecked()
     * to reflect the value.
     */
    public abstract void setSwitchChecked(@Nullable Boolean switchChecked);

    /**
     * Returns null when no value was set, so unboxing the result directly would throw
     * NullPointerException in that case.
     */
    @Nullable
    public Boolean getSwitchChecked() {
        return mSwitchChecked;
    }

    /**
     * Delegates to the two-argument overload with the default component, which inflates without a
     * parent.
     */
    @NonNull
    public static ActivityMeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * root and attachToRoot pass through to inflateInternal unchanged, along with the default
     * component.
     */
    @NonNull
    public static ActivityMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // inflateInternal inflates activity_me and returns its binding, typed by the explicit type
        // argument.
        return ViewDataBinding.<ActivityMeBinding>inflateInternal(inflater, R.layout.activity_me, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent and false mean the new tree is returned detached, for the caller to place
        // where needed.
        return ViewDataBinding.<ActivityMeBinding>inflateInternal(inflater, R.layout.activity_me, null, false, component);
    }

    /**
     * Binds to an already inflated activity_me tree instead of inflating a new one, using the
     * default component.
     */
    public static ActivityMeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMeBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a ViewDataBinding, and the cast narrows it to this class for the
        // activity_me layout.
        return (ActivityMeBinding)bind(component, view, R.layout.activity_me);
    }
}
