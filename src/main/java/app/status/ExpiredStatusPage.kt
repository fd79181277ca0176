/*
 * Status page for an expired state. A tap on its refresh button, when the layout has one, hands
 * the view to the listener's onRefresh.
 */
package app.status

import android.content.Context
import android.view.View
import android.widget.Button
import com.xc.vpn.free.tv.initap.R
import app.loadstate.StatusPage

class ExpiredStatusPage : StatusPage() {
  override fun layoutResId(): Int {
    return R.layout.layout_status_code_expired
  }

  override fun onBindStatusView(context: Context?, view: View?): Boolean {
    view?.findViewById<Button>(R.id.btn_refresh)?.setOnClickListener { onRefreshClick(view) }
    return true
  }

  fun onRefreshClick(view: View?) {
    listener?.onRefresh(view)
  }
}
