/*
 * Holds typed references to the views of the activity_main layout, plus two bindable values: an
 * account info bean and a logged-in flag. A concrete subclass turns those values into view
 * updates. Every static inflate and bind method ends in the data binding library's inflateInternal
 * or bind with the activity_main layout id, and the shorter overloads fill in DataBindingUtil's
 * default component. Callers set the two values through the abstract setters, and the getters only
 * read back the public fields those setters store.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.xc.vpn.free.tv.initap.R;

import app.model2.AccountUserInfoApiBean;

public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final Button btnVpnConnect;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final Guideline guidelineBottom;

    @NonNull
    public final Guideline guidelineTop;

    @NonNull
    public final ImageView ivConnect;

    @NonNull
    public final ImageView ivConnectedHoot;

    @NonNull
    public final ImageView ivItemMe;

    @NonNull
    public final ImageView ivItemNode;

    @NonNull
    public final ImageView ivItemVip;

    @NonNull
    public final ImageView ivModel;

    @NonNull
    public final ConstraintLayout layoutVpnMode;

    @NonNull
    public final TextView tvItemMeTitle;

    @NonNull
    public final TextView tvItemModelTitle;

    @NonNull
    public final TextView tvItemVipTitle;

    @NonNull
    public final TextView tvModel;

    @NonNull
    public final TextView tvNode;

    @NonNull
    public final TextView tvVpnStatus;

    @NonNull
    public final View viewInner;

    @NonNull
    public final RelativeLayout vnConnect;

    @NonNull
    public final ConstraintLayout vpnMenuMe;

    @NonNull
    public final ConstraintLayout vpnMenuNode;

    @NonNull
    public final ConstraintLayout vpnMenuVip;

    /**
     * Backing field for getState(). It stays null until setState stores a bean.
     */
    @Bindable
    public AccountUserInfoApiBean mState;

    /**
     * Boxed Boolean, so it can hold null as well as true and false, and getLoggedIn() returns it
     * unchanged.
     */
    @Bindable
    public Boolean mLoggedIn;

    /**
     * The views arrive already located by the subclass, and their order here is the order a
     * subclass must pass them in. _localFieldCount tells the base class how many observed local
     * fields to keep listeners for.
     */
    public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnVpnConnect, Guideline guideline, Guideline guideline2, Guideline guidelineBottom,
            Guideline guidelineTop, ImageView ivConnect, ImageView ivConnectedHoot, ImageView ivItemMe,
            ImageView ivItemNode, ImageView ivItemVip, ImageView ivModel, ConstraintLayout layoutVpnMode,
            TextView tvItemMeTitle, TextView tvItemModelTitle, TextView tvItemVipTitle, TextView tvModel,
            TextView tvNode, TextView tvVpnStatus, View viewInner, RelativeLayout vnConnect,
            ConstraintLayout vpnMenuMe, ConstraintLayout vpnMenuNode, ConstraintLayout vpnMenuVip) {
        super(_bindingComponent, _root, _localFieldCount);
        // Every view field is final, so each one is assigned exactly once here and stays fixed for
        // the life of the binding.
        this.btnVpnConnect = btnVpnConnect;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.guidelineBottom = guidelineBottom;
        this.guidelineTop = guidelineTop;
        this.ivConnect = ivConnect;
        this.ivConnectedHoot = ivConnectedHoot;
        this.ivItemMe = ivItemMe;
        this.ivItemNode = ivItemNode;
        this.ivItemVip = ivItemVip;
        this.ivModel = ivModel;
        this.layoutVpnMode = layoutVpnMode;
        this.tvItemMeTitle = tvItemMeTitle;
        this.tvItemModelTitle = tvItemModelTitle;
        this.tvItemVipTitle = tvItemVipTitle;
        this.tvModel = tvModel;
        this.tvNode = tvNode;
        this.tvVpnStatus = tvVpnStatus;
        this.viewInner = viewInner;
        this.vnConnect = vnConnect;
        this.vpnMenuMe = vpnMenuMe;
        this.vpnMenuNode = vpnMenuNode;
        this.vpnMenuVip = vpnMenuVip;
    }

    /**
     * Abstract so the concrete binding decides how a new bean marks the binding dirty and
     * schedules a rebind; a null bean is accepted.
     */
    public abstract void setState(@Nullable AccountUserInfoApiBean state);

    /**
     * Returns whatever was last stored in mState, without triggering a rebind.
     */
    @Nullable
    public AccountUserInfoApiBean getState() {
        return mState;
    }

    /**
     * Null is an accepted value here, separate from false.
     */
    public abstract void setLoggedIn(@Nullable Boolean loggedIn);

    @Nullable
    public Boolean getLoggedIn() {
        return mLoggedIn;
    }

    /**
     * Shortest form: no parent and no attaching. It delegates to the two-argument overload, which
     * passes a null root and false.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * root and attachToRoot pass through unchanged, and the default component from DataBindingUtil
     * is added.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // inflateInternal inflates activity_main and returns the binding for that layout, typed by
        // the explicit type argument.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent and false mean the new view tree is returned unattached.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }

    /**
     * Attaches to a view tree that was already inflated from activity_main instead of inflating a
     * new one.
     */
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a ViewDataBinding looked up for activity_main, and this cast
        // narrows it to this class.
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}
