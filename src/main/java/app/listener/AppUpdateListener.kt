package app.listener

/**
 * What a screen does with the results of UpgradeManager's version check and download. One
 * interface for MainActivity and MeActivity; UpgradeManager calls it.
 */
interface AppUpdateListener {

    /** The server has a version newer than this build. */
    fun onNewVersionFound(versionName: String, versionCode: Int, content: String, url: String)

    /** The server's version is not newer than this build. */
    fun onVersionIsLatest()

    /** The version check itself failed (network or server error). */
    fun onCheckVersionFailed()

    /** The user chose to upgrade: the screen asks for what it needs, then starts the download. */
    fun downloadUpdate(url: String)

    /** The apk at [path] is ready; true when the installer was started. */
    fun installApk(path: String): Boolean

    /** The update flow is over. */
    fun onFinished() {}
}
