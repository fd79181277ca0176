/*
 * Asks the server for version info for the app's channel. The call runs on an IO thread, and its
 * result comes back on the main thread through PagingModel's succeed or fail.
 */
package app.update

import app.api2.ServerConfig
import app.api2.ApiService
import app.request.PagingModel
import app.util.ChannelHelper
import com.xc.vpn.free.tv.initap.App
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.bean.VersionInfo

class VersionCheckPresenter : PagingModel<VersionInfo>() {
  override fun loadData() {
    ServerConfig.getInstance().createService(ApiService::class.java).getVersion(ChannelHelper.getChannel(App.getAppContext()))
	.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	.subscribe({ bean ->
                 if (bean.status == 0) {
                   if (bean.recordset == null) {
                     fail("no version")
                   } else {
                     succeed(bean.recordset)
                   }
                 } else {
                   fail(bean.msg, bean.status)
                 }
               }, { fail(it.message) })
  }
}
