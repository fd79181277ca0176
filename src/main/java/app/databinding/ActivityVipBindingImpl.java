/*
 * Concrete VIP-screen binding that records which variables changed in a bitmask. On the next
 * executeBindings pass it pushes only the affected values into views through the app's binding
 * adapters. Each setter stores its value, sets its bit under the object lock and requests a
 * rebind. executeBindings swaps the mask to zero under the same lock, then decides for each group
 * of bits which views to refresh. invalidateAll sets a catch-all bit that every group tests, so
 * the constructor's call to it makes the first pass update all bound views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingAdapters;
import app.model2.AccountUserInfoApiBean;
import app.binding.ClickBindingAdapters;
import com.xc.vpn.free.tv.initap.R;

public class ActivityVipBindingImpl extends ActivityVipBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each id-only view to its slot in the bindings array: slots 5 to 11. Slots 0 to 4 hold the
   * views that carry binding expressions.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.layout_account, 5);
    sViewsWithIds.put(R.id.layout_vip, 6);
    sViewsWithIds.put(R.id.layout_privilege, 7);
    sViewsWithIds.put(R.id.layout_product_content, 8);
    sViewsWithIds.put(R.id.recycle_view, 9);
    sViewsWithIds.put(R.id.layout_product_error, 10);
    sViewsWithIds.put(R.id.btn_refresh, 11);
  }

  @NonNull
  public final ConstraintLayout mboundView0;
  @NonNull
  public final ImageView mboundView1;
  @NonNull
  public final TextView mboundView2;
  // bit 0: loggedIn, bit 1: vipEnabled, bit 2: viewModel, bit 3: everything invalidated
  public long mDirtyFlags = -1L;

  public ActivityVipBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 12 is the slot count, one more than the highest index, 11, that the constructor reads.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  public ActivityVipBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order: refreshButton is slot 11, iconView slot 4,
    // titleText slot 3.
    super(bindingComponent, root, 0, (Button) bindings[11]
        , (ImageView) bindings[4]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[7]
        , (FrameLayout) bindings[8]
        , (LinearLayout) bindings[10]
        , (FrameLayout) bindings[6]
        , (RecyclerView) bindings[9]
        , (TextView) bindings[3]
        );
    // Clears the tags that mapBindings used to find the expression views, so they do not stay on
    // the views.
    this.iconView.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.titleText.setTag(null);
    // Links the root view to this binding so the library can find the binding from the view later.
    setRootTag(root);
    // Sets bit 3, which is part of each mask 0x9, 0xa and 0xc. The first executeBindings pass
    // therefore updates every bound view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This is an assignment, not an OR, so earlier bits are dropped. Nothing is lost, because
      // 0x8 already triggers every group.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // A nonzero mask means a change has been recorded since the last executeBindings pass.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    // The local field count is 0, so no observable fields are registered and there is never
    // anything to handle.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      // Ids 3, 4 and 1 select loggedIn, vipEnabled and viewModel. Any other id returns false,
      // telling the caller the variable does not belong to this layout. A value of the wrong type
      // throws ClassCastException at the cast.
      if (3 == variableId) {
        setLoggedIn((Boolean) variable);
      }
      else if (4 == variableId) {
        setVipEnabled((Boolean) variable);
      }
      else if (1 == variableId) {
        setViewModel((AccountUserInfoApiBean) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable AccountUserInfoApiBean ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    // Uses the same id as setVariable, so observers of this property are notified.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setLoggedIn(@Nullable Boolean LoggedIn) {
    this.mLoggedIn = LoggedIn;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Id 3 matches the loggedIn branch in setVariable.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void setVipEnabled(@Nullable Boolean VipEnabled) {
    this.mVipEnabled = VipEnabled;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Id 4 matches the vipEnabled branch in setVariable.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The mask is copied and cleared under the lock. A setter that runs after this point sets a
      // fresh bit and schedules another pass, so its change is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    Boolean loggedIn = mLoggedIn;
    Boolean vipEnabled = mVipEnabled;
    AccountUserInfoApiBean viewModel = mViewModel;
    boolean vipEnabled1 = false;
    // 0x9 is bit 0 (loggedIn) plus bit 3 (all). safeUnbox turns a null Boolean into false.
    boolean loggedIn1 = (dirtyFlags & 0x9L) != 0 ? ViewDataBinding.safeUnbox(loggedIn) : false;
    // !vipEnabled
    boolean vipEnabledNot;
    // 0xa is bit 1 (vipEnabled) plus bit 3. For example, if vipEnabled is true, vipEnabled1
    // becomes true and vipEnabledNot false.
    if ((dirtyFlags & 0xaL) != 0) {
      vipEnabled1 = ViewDataBinding.safeUnbox(vipEnabled);
      // vipEnabled1 is already a primitive, so this unbox just returns its negation.
      vipEnabledNot = ViewDataBinding.safeUnbox(!vipEnabled1);
    } else {
      vipEnabledNot = false;
    }
    if ((dirtyFlags & 0xaL) != 0) {
      // iconView receives the flag and titleText its negation, so exactly one of the two gets true
      // on each pass.
      BindingAdapters.setHideView(this.iconView, vipEnabled1);
      BindingAdapters.setHideView(this.titleText, vipEnabledNot);
    }
    if ((dirtyFlags & 0x9L) != 0) {
      // Slot 1 is the image view bound to the login-state expression.
      BindingAdapters.setAccountLoginIcon(this.mboundView1, loggedIn1);
    }
    // 0xc is bit 2 (viewModel) plus bit 3. viewModel may be null here and is passed on unchanged.
    if ((dirtyFlags & 0xcL) != 0) {
      BindingAdapters.setAccountLoginStatus(this.mboundView2, viewModel);
      // The click handler is set again for each new viewModel, not only once. openVip is false:
      // this is the VIP screen itself, so a member's click must not open a second one on top.
      ClickBindingAdapters.bindClick(this.titleText, viewModel, false);
    }
  }
}
