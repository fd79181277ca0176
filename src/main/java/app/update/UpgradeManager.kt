/*
 * Checks whether a newer app version exists and runs the upgrade dialog and the APK download.
 * checkForUpdate stores the manual flag and the callback, then starts VersionCheckPresenter. The
 * result comes back through onSuccess or onError, which report a new version, the latest version
 * or a failure to the callback. showUpgradeDialog builds a dialog whose buttons call back into the
 * listener. showDownloadProgress starts the download and moves the dialog between its downloading
 * and install states. The dialog, the flags and the callback are shared by every caller of the one
 * companion instance.
 */
package app.update

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.request.PageResult
import app.request.PagingListener
import app.request.PagingModel
import app.storage.InterProcessStore
import com.xc.vpn.free.tv.initap.App
import com.xc.vpn.free.tv.initap.R
import java.io.File
import app.bean.VersionInfo
import app.download.Downloader
import app.download.DownloadCallback
import app.download.DownloadInfo
import app.listener.AppUpdateListener
import app.ui.dialog.CustomDialog

class UpgradeManager : PagingListener<VersionInfo> {
  private var callback: AppUpdateListener? = null
  private var dialog: CustomDialog? = null
  /**
   * Set from the server's minimum version in onSuccess; showUpgradeDialog clears it again for a
   * manual check.
   */
  private var forceUpgrade = false
  private var installReady = false
  private var manualCheck = false
  private var progressLayout: LinearLayout? = null

  /**
   * The init block touches presenter, so it is created together with the manager and reports back
   * to it.
   */
  private val presenter: VersionCheckPresenter by lazy { VersionCheckPresenter() }

  init {
    presenter.listener = this
  }

  override fun onSuccess(model: PagingModel<*>, data: VersionInfo, vararg result: PageResult) {
    val versionCode = data.versionCode.toInt()
    val minVersionCode = data.minVersionCode.toInt()
    // -1 means no version was skipped. The cancel button in showUpgradeDialog writes the skipped
    // version code under this key.
    val key = InterProcessStore.getInt("key_skip_new_version_code", -1)
    // 30 is the version code of this build
    forceUpgrade = (30 < minVersionCode)
    // A skipped version is offered again while it is forced.
    if (!manualCheck && key != -1 && versionCode == key && !forceUpgrade) return
    // Example: code 31 with minimum 28 is a new version that is not forced, and code 30 reports
    // latest. If 31 was skipped, an automatic check returns before this point and reports nothing.
    if (versionCode > 30) {
      callback?.onNewVersionFound(data.versionName, versionCode, data.content, data.url)
    } else {
      callback?.onVersionIsLatest()
    }
  }

  override fun onError(model: PagingModel<*>, msg: String?, err: Int?, vararg result: PageResult) {
    callback?.onCheckVersionFailed()
  }

  /**
   * The flag and the callback must be stored before load, because onSuccess and onError read them.
   */
  fun checkForUpdate(manualCheck: Boolean, callback: AppUpdateListener) {
    this.manualCheck = manualCheck
    this.callback = callback
    presenter.load()
  }

  /**
   * getApkFile deletes any earlier APK before the download is enqueued.
   */
  private fun downloadApk(context: Context, url: String) {
    val pathFile = getApkFile(context)
    Downloader.with(App.getAppContext()).url(url).target(pathFile).setUniquePath(true).setForceDownload(true)
        .enqueue(object : DownloadCallback() {
              override fun onStatusChanged(extra: DownloadInfo?, status: Int) {
                super.onStatusChanged(extra, status)
                // Only success is handled. It swaps the progress area for the install button and
                // tries installApk right away; installReady is set only if that call returns true.
                if (status == DownloadCallback.STATUS_SUCCESSFUL) {
                  dialog?.findViewById<LinearLayout>(R.id.layout_downloading)?.visibility = View.GONE
                  dialog?.findViewById<Button>(R.id.btn_install)?.visibility = View.VISIBLE
                  dialog?.findViewById<Button>(R.id.btn_install)?.requestFocus()
                  if (callback?.installApk(pathFile.absolutePath) == true) {
                    installReady = true
                  }
                }
              }

              override fun onProgress(url: String?, downloaded: Long, length: Long, usedTime: Long) {
                super.onProgress(url, downloaded, length, usedTime)
              }
            })
  }

  /**
   * The file name is always the same. The install button passes false so that it reaches the file
   * already downloaded.
   */
  private fun getApkFile(context: Context, deleteExisting: Boolean = true): File {
    val file = File(context.externalCacheDir, "initapTv.apk")
    if (file.exists() && deleteExisting) {
      file.delete()
    }
    return file
  }

  fun prepare(context: Context) {

  }

  /**
   * The manager lives as long as its holder, so this drops its hold on the listener.
   */
  fun clearCallback() {
    this.callback = null
  }

  fun showUpgradeDialog(context: Context, versionName: String, versionCode: Int, content: String, url: String) {
    // A manual check always gets a cancellable dialog with a cancel button, even when the version
    // is forced.
    if (manualCheck) {
      forceUpgrade = false
    }
    // A new dialog is built on each call. The dismiss listener sets the field back to null, so the
    // later view lookups do nothing.
    dialog = CustomDialog.Builder(context).setContentView(R.layout.dialoig_upgrade)
	.setText(R.id.tv_upgrade_content, content)
	.setText(R.id.tv_version_name, versionName)
	.setCancelable(!forceUpgrade)
	// A forced upgrade offers no way to skip it.
	.setVisibility(R.id.btn_cancel, if (forceUpgrade) View.GONE else View.VISIBLE)
	.setOnDismissListener { it -> dialog = null }
	.setOnCancelClick(R.id.btn_cancel) { view ->
	  InterProcessStore.putInt("key_skip_new_version_code", versionCode)
	  // Once a version is stored as skipped, automatic checks stay silent about it unless it
	  // becomes forced.
	  dialog?.dismiss()
	}.setOnClick(R.id.btn_upgrade) { view, b ->
      callback?.downloadUpdate(url)
    }.setOnClick(R.id.btn_install) { view, b ->
      callback?.installApk(getApkFile(context, false).absolutePath)
    }.build()
    val btnUpgrade = dialog?.findViewById<Button>(R.id.btn_upgrade)
    btnUpgrade?.requestFocus()
    if (dialog?.isShowing == false) {
      dialog!!.show()
    }
  }

  /**
   * The download starts first. Then the progress area is shown and the install button and update
   * area are hidden, until the success status swaps them.
   */
  fun showDownloadProgress(context: Context, url: String) {
    downloadApk(context, url);
    dialog?.findViewById<LinearLayout>(R.id.layout_downloading)?.visibility = View.VISIBLE
    dialog?.findViewById<Button>(R.id.btn_install)?.visibility = View.GONE
    dialog?.findViewById<LinearLayout>(R.id.layout_update)?.visibility = View.GONE
  }

  /**
   * Holder builds the one instance, and the companion hands out that same object.
   */
  companion object {
    val instance: UpgradeManager = Holder.instance
  }

  object Holder {
    val instance: UpgradeManager = UpgradeManager()
  }
}
