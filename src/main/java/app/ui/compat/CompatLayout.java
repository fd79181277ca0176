/*
 * A thin subclass whose constructors only forward the context and attribute set to BaseLayout.
 */
package app.ui.compat;

import android.content.Context;
import android.util.AttributeSet;

import baselayout.BaseLayout;

@Deprecated
public class CompatLayout extends BaseLayout {

    public CompatLayout(Context context) {
        this(context, null);
    }

    public CompatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
