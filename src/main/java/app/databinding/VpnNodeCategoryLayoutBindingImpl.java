/*
 * Concrete binding for the node-category row. It maps the inflated views into slots, tracks
 * pending work in a dirty-flag bitmask and copies name, icon and description from the bean into
 * the title, image and subtitle views when executeBindings runs. setNodeCategory and invalidateAll
 * only set flags and request a rebind. The actual view updates wait for the next executeBindings
 * pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.xc.vpn.free.tv.initap.R;

import app.ui.binding.NodeBindingAdapters;
import app.model2.NodeCategoryBean;

public class VpnNodeCategoryLayoutBindingImpl extends VpnNodeCategoryLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the badge view has a plain id, mapped to slot 4; the other views are reached
        // through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vpn_line_ex, 4);
    }
    /**
     * Bit 0x1 marks a new node category and bit 0x2 marks a full invalidate. It starts at all bits
     * set and is replaced in the constructor's invalidateAll call.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public VpnNodeCategoryLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array: slot 0 is the root and slots 1 to 4 are the child
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public VpnNodeCategoryLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the layout, not the constructor order: slot 1 is icon, 4 is badge, 3
        // is title, 2 is subtitle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Binding tags are cleared after mapping; badge keeps its tag because it was found by id,
        // not by tag.
        this.icon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills the views even if no bean was
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier flags with 0x2, which the 0x3 mask in executeBindings still
                // matches.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read happens under the same lock that writers use, so a flag set on another
            // thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the only variable id this binding accepts, and setNodeCategory notifies under it
        // too; any other id returns false so callers know it was ignored.
        if (6 == variableId) {
            setNodeCategory((NodeCategoryBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNodeCategory(@Nullable NodeCategoryBean NodeCategory) {
        this.mNodeCategory = NodeCategory;
        synchronized(this) {
            // ORed in so a pending invalidateAll bit is kept; for example 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told the bindable property changed before the rebind is
        // scheduled.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are read and cleared together under the lock, so a change arriving during this
        // pass sets fresh bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String nodeCategoryGetName = null;
        java.lang.String nodeCategoryGetIcon = null;
        java.lang.String nodeCategoryGetDesc = null;
        NodeCategoryBean nodeCategory = mNodeCategory;

        // 0x3 covers both a new bean and a full invalidate, so either one reloads all three views.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean the three strings stay null, so the views are cleared instead
                // of keeping old text.
                if (nodeCategory != null) {
                    // read nodeCategory.name
                    nodeCategoryGetName = nodeCategory.getName();
                    // read nodeCategory.icon
                    nodeCategoryGetIcon = nodeCategory.getIcon();
                    // read nodeCategory.desc
                    nodeCategoryGetDesc = nodeCategory.getDesc();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The icon string goes to the app's own adapter, while title and subtitle use the
            // standard text adapter.
            NodeBindingAdapters.loadCategoryIcon(this.icon, nodeCategoryGetIcon);
            TextViewBindingAdapter.setText(this.title, nodeCategoryGetName);
            TextViewBindingAdapter.setText(this.subtitle, nodeCategoryGetDesc);
        }
    }
}
