/*
 * Status page that only shows the loading layout. It wires no buttons and offers no refresh.
 */
package app.status

import android.content.Context
import android.view.View
import com.xc.vpn.free.tv.initap.R
import app.loadstate.StatusPage

class LoadingStatusPage : StatusPage() {
  override fun layoutResId(): Int {
    return R.layout.layout_status_code_loading
  }

  override fun onBindStatusView(context: Context?, view: View?): Boolean {
    return true
  }
}
