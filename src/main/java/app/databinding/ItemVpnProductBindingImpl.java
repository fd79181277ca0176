/*
 * Concrete product-row binding. setModel records the product and sets bit 0. executeBindings then
 * writes the product's name to one text view and hands the whole product to four of the app's
 * binding adapters, one for each of the other text views. The dirty mask is read and cleared under
 * the object lock, so a model set during a pass schedules another pass. Views come from an
 * eight-slot array filled by mapBindings, and the constructor's casts fix which slot becomes which
 * field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.BindingAdapters;
import app.model2.VpnProductApiBean;
import com.xc.vpn.free.tv.initap.R;

public class ItemVpnProductBindingImpl extends ItemVpnProductBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These id-only views fill slots 6 and 7, which become listLayout and divider.
    sViewsWithIds.put(R.id.layout_product, 6);
    sViewsWithIds.put(R.id.view_lines, 7);
  }

  @NonNull
  public final ConstraintLayout mboundView0;
  @NonNull
  public final TextView mboundView1;
  // bit 0: model changed, bit 1: everything invalidated
  public long mDirtyFlags = -1L;

  public ItemVpnProductBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eight slots, indices 0 to 7, one more than the highest index the constructor reads.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  public ItemVpnProductBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // listLayout is slot 6 and divider is slot 7. The four text fields take slots 5 down to 2.
    super(bindingComponent, root, 0, (LinearLayout) bindings[6]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (View) bindings[7]
        );
    // The root and slot 1 are held only in this class, not in the base class. Slot 1 shows the
    // product name.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    // Clears the tags that mapBindings read to place the expression views.
    this.titleText.setTag(null);
    this.tvDes.setTag(null);
    this.tvPrice.setTag(null);
    this.tvRemove.setTag(null);
    setRootTag(root);
    // Sets bit 1, which lies inside mask 0x3, so the first pass fills all five text views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This is an assignment, not an OR, but bit 1 alone already triggers every update.
      mDirtyFlags = 0x2L;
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
  public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      // Only id 8, the model, belongs to this layout. Any other id returns false. A value of the
      // wrong type throws ClassCastException.
      if (8 == variableId) {
        setModel((VpnProductApiBean) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable VpnProductApiBean Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Uses the same id 8 that setVariable accepts.
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock keeps a concurrent setModel from being lost, because
      // it sets bit 0 again.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    VpnProductApiBean model = mModel;
    // model.name
    java.lang.String modelName = null;

    // 0x3 covers a model change and full invalidation. With a null model, modelName stays null and
    // slot 1's text is cleared.
    if ((dirtyFlags & 0x3L) != 0) {
        if (model != null) {
          // read model.name
          modelName = model.getName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView1, modelName);
      // Each adapter receives the whole model, which may be null, and fills its own text view. All
      // four run on every pass in which bit 0 or bit 1 is set.
      BindingAdapters.setProductSale(this.titleText, model);
      BindingAdapters.setProductMonthPrice(this.tvDes, model);
      BindingAdapters.setProductPrice(this.tvPrice, model);
      BindingAdapters.setProductSymbol(this.tvRemove, model);
    }
  }
}
