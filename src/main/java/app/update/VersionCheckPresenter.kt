package app.update

import app.api2.ServerConfig
import app.api2.ApiService
import app.request.PagingModel
import app.util.ChannelHelper
import com.xc.vpn.free.tv.initap.App
import rxandroid.MainThreadSchedulers
import rxschedulers.IoSchedulers
import app.bean.VersionInfo

class VersionCheckPresenter : PagingModel<VersionInfo>() {
  override fun loadData() {
    ServerConfig.getInstance().createService(ApiService::class.java).getVersion(ChannelHelper.getChannel(App.getInstance()))
	.subscribeOn(IoSchedulers.io()).observeOn(MainThreadSchedulers.mainThread())
	.subscribe({ bean ->
                 if (bean.status == 0) {
                   if (bean.recordset == null) {
                     loadFail("no version")
                   } else {
                     succeed(bean.recordset)
                   }
                 } else {
                   fail(bean.msg, bean.status)
                 }
               }, { loadFail(it.message) })
  }
}
