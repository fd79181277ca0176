package app.download

/**
 * Receives a download's status changes and progress, always on the main thread. Override only
 * what is needed.
 */
open class DownloadCallback {

    /** [status] is one of the STATUS_ constants; [extra] describes the download. */
    open fun onStatusChanged(extra: DownloadInfo?, status: Int) {}

    /** [length] is -1 when unknown; [usedTime] is in milliseconds since the download started. */
    open fun onProgress(url: String?, downloaded: Long, length: Long, usedTime: Long) {}

    companion object {
        const val STATUS_PENDING = 1001
        const val STATUS_DOWNLOADING = 1002
        const val STATUS_SUCCESSFUL = 1005
        const val STATUS_ERROR = 1007
    }
}
