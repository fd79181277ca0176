/*
 * A login layout binding that finds its views by id and has no variables or expressions to
 * evaluate. The static block fills sViewsWithIds when the class is initialised, before any
 * constructor runs. mapBindings uses that map to place each view at its index in a six-slot array.
 * The constructor hands those views to the superclass and keeps the root container itself, and
 * each binding pass only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xc.vpn.free.tv.initap.R;
import com.xc.vpn.free.tv.initap.base.tv.views.NavigationCursorView;
import com.xc.vpn.free.tv.initap.base.tv.views.NavigationLinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoginLayoutBinding extends LoginActivityBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootContainer;

    public LoginLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root container, and slots 1 to 5 follow the id map below; for example, the
        // layout_container view lands in slot 5 and becomes layoutContainer.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public LoginLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[5]
            , (RelativeLayout) bindings[1]
            , (NavigationCursorView) bindings[4]
            , (NavigationLinearLayout) bindings[3]
            , (View) bindings[2]
            );
        this.rootContainer = (ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, since there is no variable that could change on its own.
                mDirtyFlags = 0x1L;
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
            // No variables are declared, so nothing is stored and the result is true for any id.
            return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, the only work is clearing the pending state so that
            // hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_nav, 1);
        sViewsWithIds.put(R.id.view, 2);
        sViewsWithIds.put(R.id.mNavigationLinearLayout_id, 3);
        sViewsWithIds.put(R.id.mNavigationCursorView_id, 4);
        sViewsWithIds.put(R.id.layout_container, 5);
    }
}
