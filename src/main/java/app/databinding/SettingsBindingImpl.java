/*
 * Binding built on ActivityMeBinding that feeds three variables into its views: a logged-in flag,
 * a switch state and an account info bean. Each setter stores its value, ORs in its own dirty bit,
 * notifies its property id and requests a rebind; invalidateAll instead sets the full-refresh bit
 * 0x8. executeBindings takes and clears the bits, computes values only for groups whose own bit or
 * the full bit is set, then applies them. The login flag sets the avatar, the switch sets the
 * visibility of the badge and the logout text, and the bean sets the account id, the name and the
 * logout click.
 */
package app.databinding;

import android.view.View;

import com.xc.vpn.free.tv.initap.R;

public class SettingsBindingImpl extends ActivityMeBinding  {

    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 6 to 20 come from view ids, and slots 0 to 5 hold the root scroll view, the three
        // text views and the two image views passed to the superclass, giving mapBindings a size
        // of 21.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.start_line, 6);
        sViewsWithIds.put(R.id.top_line, 7);
        sViewsWithIds.put(R.id.layout_account, 8);
        sViewsWithIds.put(R.id.layout_account_logout, 9);
        sViewsWithIds.put(R.id.layout_account_info, 10);
        sViewsWithIds.put(R.id.layout_boot_auto, 11);
        sViewsWithIds.put(R.id.tv_boot_auto_title, 12);
        sViewsWithIds.put(R.id.tv_boot_auto_status, 13);
        sViewsWithIds.put(R.id.sb_auto, 14);
        sViewsWithIds.put(R.id.layout_customer_s, 15);
        sViewsWithIds.put(R.id.layout_upgrade, 16);
        sViewsWithIds.put(R.id.tv_app_version_title, 17);
        sViewsWithIds.put(R.id.tv_app_version, 18);
        sViewsWithIds.put(R.id.layout_logout, 19);
        sViewsWithIds.put(R.id.layout_logoff, 20);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.HorizontalScrollView scrollView;
    @androidx.annotation.NonNull
    public final android.widget.TextView accountIdText;
    @androidx.annotation.NonNull
    public final android.widget.TextView accountNameText;
    @androidx.annotation.NonNull
    public final android.widget.TextView logoutText;

    public SettingsBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    public SettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (com.suke.widget.SwitchButton) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            );
        // ivAvatar and ivBadge are not declared here, so they are inherited fields, already set by
        // the superclass constructor.
        this.ivAvatar.setTag(null);
        this.ivBadge.setTag(null);
        this.scrollView = (android.widget.HorizontalScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.accountIdText = (android.widget.TextView) bindings[2];
        this.accountIdText.setTag(null);
        this.accountNameText = (android.widget.TextView) bindings[3];
        this.accountNameText.setTag(null);
        this.logoutText = (android.widget.TextView) bindings[4];
        this.logoutText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit remains, and every mask in executeBindings includes
                // it, so the next pass recomputes all three groups.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3, 4 and 2 match the notifyPropertyChanged calls in the setters. A value of the
        // wrong type fails the cast with ClassCastException, and an unknown id returns false.
        if (3 == variableId) {
            setLoggedIn2((Boolean) variable);
        }
        else if (4 == variableId) {
            setSwitchChecked((Boolean) variable);
        }
        else if (2 == variableId) {
            setState2((app.model2.AccountUserInfoApiBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState2(@androidx.annotation.Nullable app.model2.AccountUserInfoApiBean state2) {
        this.mState2 = state2;
        synchronized(this) {
            // 0x4 is the state2 bit, tested through the 0xc mask in executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setLoggedIn2(@androidx.annotation.Nullable Boolean loggedIn2) {
        this.mLoggedIn2 = loggedIn2;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setSwitchChecked(@androidx.annotation.Nullable Boolean switchChecked) {
        this.mSwitchChecked = switchChecked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean loggedIn2 = this.mLoggedIn2;
        java.lang.Boolean switchChecked = this.mSwitchChecked;
        app.model2.AccountUserInfoApiBean state2 = this.mState2;

        java.lang.String stateGetUsername = null;
        boolean loggedIn2Value = false;
        boolean switchChecked1 = false;
        boolean switchCheckedNot = false;
        java.lang.String stateGetId = null;
        java.lang.String accountIdTextAndroidStringAccountId = null;

        // Each mask combines one variable's bit with the full bit 0x8: 0x9 for loggedIn2, 0xa for
        // switchChecked and 0xc for state2. After setSwitchChecked alone the flags are 0x2, so
        // only the 0xa blocks run, and the avatar and account texts are left as they were.
        if ((dirtyFlags & 0x9L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag reaches
            // setAccountLoginIcon as false.
            loggedIn2Value = androidx.databinding.ViewDataBinding.safeUnbox(loggedIn2);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            switchChecked1 = androidx.databinding.ViewDataBinding.safeUnbox(switchChecked);
            // switchCheckedNot is always the opposite of switchChecked1, so the badge and the
            // logout text get opposite hide values. For example, true gives true for ivBadge and
            // false for logoutText, and a null switchChecked unboxes to false, giving false and
            // true.
            switchCheckedNot = androidx.databinding.ViewDataBinding.safeUnbox(!switchChecked1);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // With a null bean the username and id stay null, and the null id is still passed to
            // the account_id format string.
            if(state2 != null) {
                stateGetUsername = state2.getUsername();
                stateGetId = state2.getId();
            }
            accountIdTextAndroidStringAccountId = this.accountIdText.getResources().getString(R.string.account_id, stateGetId);
        }
        if ((0x9L & dirtyFlags) != 0) {
            app.binding.BindingAdapters.setAccountLoginIcon(this.ivAvatar, loggedIn2Value);
        }
        if ((0xaL & dirtyFlags) != 0) {
            app.binding.BindingAdapters.setHideView(this.ivBadge, switchChecked1);
            app.binding.BindingAdapters.setHideView(this.logoutText, switchCheckedNot);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountIdText, accountIdTextAndroidStringAccountId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountNameText, stateGetUsername);
            // bindClick receives the bean, null included, whenever the bean changed or a full
            // refresh is pending.
            app.binding.ClickBindingAdapters.bindClick(this.logoutText, state2, true);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loggedIn2
        flag 1 (0x2L): switchChecked
        flag 2 (0x4L): state2
        flag 3 (0x8L): null
    flag mapping end*/
}
