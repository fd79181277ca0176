/*
 * Shows toast messages through one Toast held in a static field, so a new message replaces the one
 * on screen instead of stacking. The toast is built from the first caller's context and reused by
 * every later call. Any exception is printed and swallowed, so callers never see a toast failure.
 */
package app.netutil;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
  public static Toast sharedToast = null;

  public static void showToast(Context context, int resId) {
    try {
      // An existing toast is cancelled before its text is changed and it is shown again.
      if (sharedToast == null) {
        sharedToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
      } else {
        sharedToast.cancel();
      }
      sharedToast.setText(context.getText(resId));
      sharedToast.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * duration takes effect only when the shared toast is first created; later calls keep whatever
   * duration it already has.
   */
  public static void showToastWithDuration(Context context, int resId, int duration) {
    try {
      if (sharedToast == null) {
        sharedToast = Toast.makeText(context, "", duration);
      } else {
        sharedToast.cancel();
      }
      sharedToast.setText(resId);
      sharedToast.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void showToastText(Context context, String description) {
    try {
      // Here the current toast is not cancelled first; it just receives the new text and is shown
      // again.
      if (sharedToast == null) {
        sharedToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
      }
      sharedToast.setText(description);
      sharedToast.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void showToastTextWithDuration(Context context, String description, int duration) {
    try {
      if (sharedToast == null) {
        sharedToast = Toast.makeText(context, "", duration);
      } else {
        sharedToast.cancel();
      }
      sharedToast.setText(description);
      sharedToast.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
