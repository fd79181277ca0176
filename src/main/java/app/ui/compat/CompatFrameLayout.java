/*
 * A thin frame layout subclass whose constructors forward the context and attributes straight to
 * BaseFrameLayout, adding no behaviour of its own.
 */
package app.ui.compat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import baseframelayout.BaseFrameLayout;

@Deprecated
public class CompatFrameLayout extends BaseFrameLayout {

    public CompatFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CompatFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
