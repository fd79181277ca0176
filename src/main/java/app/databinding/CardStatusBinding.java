/*
 * Binds a proxy node bean, a level number and an expanded flag onto an icon, a badge and two text
 * views, using dirty bits so that only changed views are refreshed. Each setter stores its value,
 * sets its own bit and asks for a rebind. Later, executeBindings takes and clears the bits under
 * the object's lock and refreshes only the views whose inputs changed. Bit 0x1 is expanded, 0x2 is
 * level, 0x4 is the node child, and 0x8 means everything; the constructor sets 0x8 through
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.NodeBindingAdapters;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.model2.ProxyNodeBean;

public class CardStatusBinding extends VpnNodeChildLayoutBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ConstraintLayout rootContainer;

    public CardStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects five views into the array that the second constructor reads: index
        // 0 is the root container, and indices 1 to 4 go to the superclass constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public CardStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.icon.setTag(null);
        this.badge.setTag(null);
        this.rootContainer = (ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones initial flags with 0x8 alone, so the first pass
        // refreshes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false without touching any state; a value of the wrong type for a
        // known id fails at the cast.
        if (9 == variableId) {
            setExpanded((Boolean) variable);
        }
        else if (7 == variableId) {
            setLevel((Integer) variable);
        }
        else if (6 == variableId) {
            setNodeChild((ProxyNodeBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNodeChild(@Nullable ProxyNodeBean NodeChild) {
        this.mNodeChild = NodeChild;
        synchronized(this) {

                mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setLevel(@Nullable Integer Level) {
        this.mLevel = Level;
        synchronized(this) {

                mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setExpanded(@Nullable Boolean Expanded) {
        this.mExpanded = Expanded;
        synchronized(this) {

                mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed under the lock before the values are read, so a setter
        // that runs during this pass sets a fresh bit and gets a later pass of its own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean expanded = this.mExpanded;
        boolean expandedBoolean = false;
        java.lang.Integer level = this.mLevel;
        int levelInt = 0;
        ProxyNodeBean nodeChild = this.mNodeChild;
        java.lang.String nodeChildIcon = null;
        java.lang.String nodeChildName = null;

        // Mask 0xb covers expanded, level or everything; a null value unboxes to false or 0.
        if ((dirtyFlags & 0xbL) != 0) {
                expandedBoolean = ViewDataBinding.safeUnbox(expanded);
                levelInt = ViewDataBinding.safeUnbox(level);
        }
        // A null node child leaves the icon and name null, and those nulls are still passed to the
        // adapters below.
        if ((dirtyFlags & 0xcL) != 0) {
            if (nodeChild != null) {
                    nodeChildIcon = nodeChild.getIcon();
                    nodeChildName = nodeChild.getName();
            }
        }

                if ((dirtyFlags & 0xcL) != 0) {
                    NodeBindingAdapters.loadCategoryIcon(this.icon, nodeChildIcon);
                    TextViewBindingAdapter.setText(this.subtitle, nodeChildName);
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    NodeBindingAdapters.setPingLevelIcon(this.badge, levelInt);
                }
                // Example: setLevel(3) alone leaves the flags at 0x2, so the icon and subtitle are
                // skipped (0x2 & 0xc is 0) while the badge and title refresh; the title also uses
                // the stored expanded value.
                if ((dirtyFlags & 0xbL) != 0) {
                    NodeBindingAdapters.bindPingTime(this.title, levelInt, expandedBoolean);
                }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // change to react to.
        return false;
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
