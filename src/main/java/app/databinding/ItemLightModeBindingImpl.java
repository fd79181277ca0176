/*
 * Concrete light-mode item binding. setModel stores the node and flags it dirty; executeBindings
 * later copies two of the node's strings into the title and subtitle views. The dirty mask is read
 * and cleared under the object lock, so a model set during a pass triggers another pass. Views
 * come from a five-slot array filled by mapBindings, and the constructor's casts fix which slot
 * becomes which field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.LightNodeBean;
import com.xc.vpn.free.tv.initap.R;

public class ItemLightModeBindingImpl extends ItemLightModeBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These id-only views fill slots 3 and 4. Slot 4 becomes the image field.
    sViewsWithIds.put(R.id.layout_recommend, 3);
    sViewsWithIds.put(R.id.choose_img, 4);
  }

  @NonNull
  public final ConstraintLayout mboundView0;
  // bit 0: model changed, bit 1: everything invalidated
  public long mDirtyFlags = -1L;

  public ItemLightModeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: 0 is the root, 1 and 2 are the text views with expressions, and 3 and 4 are the
    // id-only views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public ItemLightModeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order must match the layout: 4 image, 3 layoutRecommend, 2 titleTv, 1 subtitleTv.
    super(bindingComponent, root, 0, (ImageView) bindings[4]
        , (FrameLayout) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tags that mapBindings read to place the expression views.
    this.mboundView0.setTag(null);
    this.subtitleTv.setTag(null);
    this.titleTv.setTag(null);
    setRootTag(root);
    // Sets bit 1, which falls inside mask 0x3, so the first pass writes both texts.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This is an assignment, not an OR, but bit 1 alone already covers every update.
      mDirtyFlags = 2;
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
      // Only id 5, the model, belongs to this layout. Any other id returns false. A value of the
      // wrong type throws ClassCastException.
      if (5 == variableId) {
        setModel((LightNodeBean) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable LightNodeBean Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Uses the same id 5 that setVariable accepts.
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Because the mask is cleared under the lock, a setModel that runs after this point sets bit
      // 0 again instead of being lost.
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    LightNodeBean model = mModel;
    java.lang.String modelDescription2 = null;
    java.lang.String modelName2 = null;

    // 0x3 covers a model change (bit 0) and full invalidation (bit 1). With a null model both
    // strings stay null, and both texts are set to null.
    if ((dirtyFlags & 0x3L) != 0) {
        if (model != null) {
          // read model.name2
          modelName2 = model.getName2();
          // read model.description2
          modelDescription2 = model.getDescription2();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The fields cross over: description2 goes to titleTv and name2 to subtitleTv. For example,
      // name2 "A" and description2 "B" put B in the title and A in the subtitle.
      TextViewBindingAdapter.setText(this.titleTv, modelDescription2);
      TextViewBindingAdapter.setText(this.subtitleTv, modelName2);
    }
  }
}
