/*
 * Concrete binding for activity_main that finds its views by id, tracks changed inputs in a bit
 * mask, and on the next rebind writes the login status text and a click binding. A setter or
 * invalidateAll sets bits in mDirtyFlags under the object lock and requests a rebind.
 * executeBindings later takes and clears the mask in one locked step and updates only the views
 * whose bits are set. The bindings array filled by mapBindings feeds both the base constructor
 * arguments and the three extra views held here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.xc.vpn.free.tv.initap.R;

import app.model2.AccountUserInfoApiBean;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    /**
     * No included layouts, so mapBindings has nothing to merge in.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // view id -> slot in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Id slots start at 3 because slots 0 to 2 are taken by rootLayout, tvStatus and
        // tvLoginStatus in the constructor.
        sViewsWithIds.put(R.id.guideline2, 3);
        sViewsWithIds.put(R.id.vn_connect, 4);
        sViewsWithIds.put(R.id.iv_connect, 5);
        sViewsWithIds.put(R.id.view_inner, 6);
        sViewsWithIds.put(R.id.iv_connected_hoot, 7);
        sViewsWithIds.put(R.id.tv_vpn_status, 8);
        sViewsWithIds.put(R.id.btn_vpn_connect, 9);
        // The guideline id is the app R one (the library R that held it is merged into the app).
        sViewsWithIds.put(R.id.guideline, 10);
        sViewsWithIds.put(R.id.layout_vpn_mode, 11);
        sViewsWithIds.put(R.id.iv_model, 12);
        sViewsWithIds.put(R.id.tv_model, 13);
        sViewsWithIds.put(R.id.vpn_menu_node, 14);
        sViewsWithIds.put(R.id.iv_item_node, 15);
        sViewsWithIds.put(R.id.tv_item_model_title, 16);
        sViewsWithIds.put(R.id.tv_node, 17);
        sViewsWithIds.put(R.id.vpn_menu_vip, 18);
        sViewsWithIds.put(R.id.iv_item_vip, 19);
        sViewsWithIds.put(R.id.tv_item_vip_title, 20);
        sViewsWithIds.put(R.id.vpn_menu_me, 21);
        sViewsWithIds.put(R.id.iv_item_me, 22);
        sViewsWithIds.put(R.id.tv_item_me_title, 23);
        sViewsWithIds.put(R.id.guideline_top, 24);
        sViewsWithIds.put(R.id.guideline_bottom, 25);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView tvStatus;
    @NonNull
    public final android.widget.TextView tvLoginStatus;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the size of the bindings array, slots 0 to 25, the highest being guideline_bottom
        // at 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    public ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because onFieldChange never reacts to anything. Each view argument
        // is the slot its id was mapped to above, e.g. btnVpnConnect is btn_vpn_connect at slot 9.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (androidx.constraintlayout.widget.Guideline) bindings[24]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag frees it once mapBindings has located the view.
        this.rootLayout.setTag(null);
        this.tvStatus = (android.widget.TextView) bindings[1];
        this.tvStatus.setTag(null);
        this.tvLoginStatus = (android.widget.TextView) bindings[2];
        this.tvLoginStatus.setTag(null);
        // setRootTag links the root view to this binding so later lookups on that view can find
        // it.
        setRootTag(root);
        // Runs last so the first rebind sees every view field assigned. It sets flag 0x4, which
        // overlaps both the 0x5 and 0x6 masks, so the first executeBindings updates every bound
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask rather than OR-ing. 0x4 alone passes both tests in
                // executeBindings: 0x4 & 0x5 = 0x4 and 0x4 & 0x6 = 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3 and 2 match the ids passed to notifyPropertyChanged for loggedIn and state. Any
        // other id returns false, so the caller learns the variable does not belong here. A value
        // of the wrong type throws ClassCastException at the cast.
        if (3 == variableId) {
            setLoggedIn((java.lang.Boolean) variable);
        }
        else if (2 == variableId) {
            setState((app.model2.AccountUserInfoApiBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable AccountUserInfoApiBean State) {
        // Field first, then flag, so a rebind that sees bit 0x2 also sees the new bean.
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property-change listeners hear about id 2 before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setLoggedIn(@Nullable Boolean LoggedIn) {
        // Same order as setState, but with bit 0x1 and property id 3.
        this.mLoggedIn = LoggedIn;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable local fields are registered.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the mask in one locked block means a setter running during this
        // method sets fresh bits for another pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the fields once into locals keeps every use in this pass on the same values.
        app.model2.AccountUserInfoApiBean state = mState;
        java.lang.Boolean loggedIn = mLoggedIn;
        java.lang.String stringValueOfLoggedInTv = null;
        boolean loggedInValue = false;

        // 0x5 covers a loggedIn change (0x1) or a full invalidation (0x4).
        if ((dirtyFlags & 0x5L) != 0) {
            // safeUnbox turns null into false. For example, setLoggedIn(null) sets 0x1, 0x1 & 0x5
            // = 0x1, the value unboxes to false, and the text becomes
            // account_status_not_logged_in.
            loggedInValue = ViewDataBinding.safeUnbox(loggedIn);
        if((dirtyFlags & 0x5L) != 0) {
            if(loggedInValue) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }


            // pick the logged-in or not-logged-in account status text
            stringValueOfLoggedInTv = loggedInValue ? this.tvLoginStatus.getResources().getString(R.string.account_status_logged_in) : this.tvLoginStatus.getResources().getString(R.string.account_status_not_logged_in);
        }
        // 0x6 covers a state change (0x2) or a full invalidation (0x4), so a loggedIn change alone
        // (0x1) leaves the click binding untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            // The current bean is passed as read at the start of this pass and may be null.
            app.binding.ClickBindingAdapters.bindClick(this.tvStatus, state, false);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Runs under the same 0x5 test that computed the string, so it only writes text chosen
            // in this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLoginStatus, stringValueOfLoggedInTv);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loggedIn
        flag 1 (0x2L): state
        flag 2 (0x4L): null
        flag 3 (0x8L): loggedIn is false
        flag 4 (0x10L): loggedIn is true
    flag mapping end*/
}
