/*
 * Scales a view up and raises it in z when it gains focus, and restores it when focus leaves,
 * using 300 ms property animations. setFocusScaleListener installs a focus listener that routes
 * each change through applyFocusScale. That method first notifies the optional callback and, on
 * gain, records the view in the shared static focusedView.
 */
package app.netutil;

import android.view.View;

public class FocusScaleHelper {
  public static final float defaultScale = 1.0f;
  public static final float focusScale = 1.06f;
  public static final float focusScaleLarge = 1.1f;
  public static final float zeroElevation = 0;
  public static final float focusElevation = 1.0f;
  public static final long animationDuration = 300;
  public static View focusedView;

  public interface FocusCallback {
    void onFocusChanged(Boolean focused);
  }

  public static void applyFocusScale(
      FocusCallback callback,
      int scaleType,
      View view,
      boolean focused) {
    if (callback != null) callback.onFocusChanged(focused);

    // scaleType 0 gives 1.06 and 1 gives 1.1; any other value keeps 1.0, so the view only rises in
    // z without growing.
    float scale = defaultScale;
    if (scaleType == 0)
      scale = focusScale;
    if (scaleType == 1)
      scale = focusScaleLarge;

    if (focused) {
      // Set only on focus gain, so it keeps pointing at the last focused view after that view
      // loses focus.
      focusedView = view;
      view.animate()
          .scaleXBy(defaultScale)
          .scaleX(scale)
          .scaleYBy(defaultScale)
          .scaleY(scale)
          .zBy(zeroElevation)
          .z(focusElevation)
          .setDuration(animationDuration);
    } else {
      view.animate()
          .scaleXBy(scale)
          .scaleX(defaultScale)
          .scaleYBy(scale)
          .scaleY(defaultScale)
          .zBy(focusElevation)
          .z(zeroElevation)
          .setDuration(animationDuration);
    }
  }

  public static void setFocusScaleListener(
      View view,
      int scaleType,
      FocusCallback callback) {
    view.setOnFocusChangeListener((view1, focused) -> applyFocusScale(callback, scaleType, view1, focused));
  }
}
