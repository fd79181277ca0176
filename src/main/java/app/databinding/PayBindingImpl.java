/*
 * Concrete binding for activity_pay. It finds the screen's views once, hands the id-bearing ones
 * to PayBinding and keeps the root, title, subtitle and footer views as its own fields. Two dirty
 * bits track work: 0x1 when setProduct changes the product and 0x2 for a full refresh from
 * invalidateAll. executeBindings takes and clears both under the lock and, if either was set,
 * pushes the product's name, symbol and price into the title, subtitle and footer.
 */
package app.databinding;

import android.view.View;

import com.xc.vpn.free.tv.initap.R;

public class PayBindingImpl extends PayBinding  {

    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 18 come from view ids, and slots 0 to 3 are the root and the three text
        // views, so mapBindings gets a size of 19.
        sViewsWithIds = new android.util.SparseIntArray();
        // The imported R is the app's R, the same class the other entries name in full.
        sViewsWithIds.put(R.id.guideline, 4);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.guideline2, 5);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.guideline3, 6);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.layout_product, 7);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.lines, 8);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.layout_code, 9);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.layout_code_content, 10);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.iv_code, 11);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.layout_error_hint, 12);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.tv_code_error_hint, 13);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.btn_refresh, 14);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.layout_time, 15);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.tv_expired_time, 16);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.tv_scan_des, 17);
        sViewsWithIds.put(com.xc.vpn.free.tv.initap.R.id.recycle_payments, 18);
    }
    // views
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvTitle;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvSubtitle;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvFooter;

    public PayBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public PayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the PayBinding constructor, not the slot order; for example
        // btnRefresh comes from slot 14 and recyclePayments from slot 18.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[8]
            , (androidx.leanback.widget.VerticalGridView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags on these views only served to locate them during mapping and are cleared once
        // the views are found.
        this.rootLayout.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.tvSubtitle = (android.widget.TextView) bindings[2];
        this.tvSubtitle.setTag(null);
        this.tvFooter = (android.widget.TextView) bindings[3];
        this.tvFooter.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting with 0x2 drops a pending 0x1, which does no harm because
                // executeBindings treats either bit the same way through the 0x3 mask.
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 must match notifyPropertyChanged(8) in setProduct. Any other id returns false.
        if (8 == variableId) {
            setProduct((app.model2.VpnProductApiBean) variable);
        }
        else {
            variableSet = false;
        }
            // false tells the caller that this binding has no variable with that id.
            return variableSet;
    }

    @Override
    public void setProduct(@androidx.annotation.Nullable app.model2.VpnProductApiBean payment) {
        this.mPayment = payment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        // The rebind is requested after the bit is set, so the scheduled executeBindings sees 0x1.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a concurrent setProduct from being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String paymentGetName = null;
        app.model2.VpnProductApiBean payment = this.mPayment;

        // 0x3 covers both the product bit and the full-refresh bit. After setProduct the flags are
        // 0x1 and after invalidateAll they are 0x2, and both 0x1 & 0x3 and 0x2 & 0x3 are nonzero.
        // With a null product the name stays null.
        if ((dirtyFlags & 0x3L) != 0) {
                if(payment != null) {
                    // read payment.getName()
                    paymentGetName = payment.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The title gets the name, possibly null, while the two adapters receive the product
            // itself, null included, and decide what the subtitle and footer show.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, paymentGetName);
            app.binding.BindingAdapters.setProductSymbol(this.tvSubtitle, payment);
            app.binding.BindingAdapters.setProductPrice(this.tvFooter, payment);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): payment
        flag 1 (0x2L): null
    flag mapping end*/
}
