/*
 * Runnable that, when run, moves its stored view to the front of its parent's child order.
 */
package app.netutil;

import android.view.View;

public class BringToFrontRunnable implements Runnable {
  public final View view;

  public BringToFrontRunnable(View view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.bringToFront();
  }
}
