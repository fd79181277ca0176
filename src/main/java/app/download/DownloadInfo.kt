package app.download

import java.io.File

/**
 * State of one download, handed to [DownloadCallback.onStatusChanged].
 *
 * @param url the address being downloaded
 * @param file where the bytes are written
 */
class DownloadInfo(val url: String, val file: File) {
    /** Bytes written so far. */
    @Volatile
    var downloaded: Long = 0

    /** Content length from the server, -1 when it sent none. */
    @Volatile
    var length: Long = -1

    /** Why the download failed (status [DownloadCallback.STATUS_ERROR]). */
    @Volatile
    var error: Throwable? = null
}
