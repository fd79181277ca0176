/*
 * Concrete binding for fragment_code_login that locates its views by id and has no bound
 * expressions, so a rebind only clears the dirty mask. mapBindings fills a ten-slot array: slot 0
 * holds the NestedScrollView root and slots 1 to 9 hold the ids listed in the static block. The
 * constructor hands those slots to the base class in its parameter order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.xc.vpn.free.tv.initap.R;

public class FragmentCodeLoginBindingImpl extends FragmentCodeLoginBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // view id -> slot in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is reserved for the root scroll view, so the id slots start at 1.
        sViewsWithIds.put(R.id.layout_code, 1);
        sViewsWithIds.put(R.id.layout_code_content, 2);
        sViewsWithIds.put(R.id.iv_code, 3);
        sViewsWithIds.put(R.id.layout_error_hint, 4);
        sViewsWithIds.put(R.id.tv_code_error_hint, 5);
        sViewsWithIds.put(R.id.btn_refresh, 6);
        sViewsWithIds.put(R.id.layout_time, 7);
        sViewsWithIds.put(R.id.tv_expired_time, 8);
        sViewsWithIds.put(R.id.tv_code_hint, 9);
    }

    // views
    @NonNull
    public final NestedScrollView scrollView;

    public FragmentCodeLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root at 0 plus the nine id-mapped views at 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public FragmentCodeLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is the slot its id was given above, e.g. btnRefresh is btn_refresh at slot
        // 6.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clearing the tag frees it once the root has been located.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Sets mask 0x1 and requests a rebind, which only resets the mask because nothing is
        // bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change is ever handled.
        return false;
    }



    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no views to update, clearing the mask under the lock is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
