/*
 * Keeps the paths of the app's log, config and analytics files under the context cache directory,
 * and offers log, lookup and delete calls for them. Each log call prefixes its text with a
 * timestamp and a tag and passes it, with a target file, to writeLine. Game, movie and API text go
 * to the configFileName file, and core I/O text goes to the I/O history file. init must run before
 * any log call or clearLogs, because both read the lateinit application. Every path is cacheDir
 * plus a fixed name, so the getters and deleters refer to the same files.
 */
package app.logging

import android.app.Application
import android.content.Context
import app.netutil.DateUtils
import java.io.File
import java.util.Locale

class LogFileManager {

    companion object {
        /**
         * Built on the first instance read; SYNCHRONIZED makes concurrent first callers share
         * one instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LogFileManager() }
        val instance get() = instanceLazy.value
    }

    /**
     * Set only by init and read by each log method and by clearLogs.
     */
    lateinit var application: Application

    var configFileName = "au.ini"
    private val blackApiResponse = arrayListOf("api/config")
    private val publicKey =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCiE/jQReo/WmFpp05NXu8Jn3CSZGB+T30glFgQtXFQtyL66Xzh2gbFppOwvexeDoBGBi2Aphts5tgPSFKxMOhyKRtzeIbTHNYLQH66TiRDuZMYtqhcXF1gfc0TKUeV3OTN7073EkExZWSORgEG6nIp/qbwW04uGyW7F5681QxGZQIDAQAB"
    private val privateKey = ""
    private val analyticsFileName = "analytics.zip"

    val keySeed = "0x11010ui"

    private val accessLogFileName = "access.log"
    private val errorLogFileName = "error.log"

    val ioLogFileName = "io.log"
    val ioHistoryLogFileName = "ioh.log"

    fun init(application: Application) {
        this.application = application
    }

    // Writing log lines is currently disabled.
    private fun writeLine(
        content: String,
        file: File?
    ) {
    }

    fun logGame(content: String) {
        writeLine(timestamp() + "game:" + content, getConfigFile(application.applicationContext))
    }

    fun logCoreIo(content: String) {
        writeLine(timestamp() + "core io:" + content, getIoHistoryLogFile(application.applicationContext))
    }

    fun logMovie(content: String) {
        writeLine(timestamp() + "movie:" + content, getConfigFile(application.applicationContext))
    }

    /**
     * A non-empty url that contains any blackApiResponse entry, ignoring case, ends the call with
     * nothing written; for example ".../API/Config?id=1" matches "api/config". An empty url skips
     * this check.
     */
    fun logApi(content: String, url: String = "") {
        if (url.isNotEmpty()) {
            blackApiResponse.forEach { s ->
                if (url.contains(s, true)) {
                    return@logApi
                }
            }
        }
        writeLine(timestamp() + ":" + content, getConfigFile(application.applicationContext))
    }

    private fun getCacheDirPath(context: Context): String? {
        return context.cacheDir?.absolutePath
    }

    /**
     * Returns null when there is no cache path. Otherwise it returns only the files that exist, in
     * the order config, I/O, I/O history, so an empty list means none exist yet. Access and error
     * logs are never included.
     */
    fun getLogFiles(context: Context): List<File>? {
        val cachePath = getCacheDirPath(context)
        if (cachePath.isNullOrEmpty()) return null
        val list = arrayListOf<File>()
        val configFile = File("${cachePath}/${configFileName}")
        val ioLogFile = File("${cachePath}/${ioLogFileName}")
        val ioHistory = File("${cachePath}/${ioHistoryLogFileName}")

        if (configFile.exists()) {
            list.add(configFile)
        }
        if (ioLogFile.exists()) {
            list.add(ioLogFile)
        }
        if (ioHistory.exists()) {
            list.add(ioHistory)
        }
        return list
    }

    /**
     * The File is returned whether or not it exists on disk.
     */
    fun getAnalyticsFile(context: Context): File? {
        val cachePath = getCacheDirPath(context)
        if (cachePath.isNullOrEmpty()) return null
        return File("${cachePath}/${analyticsFileName}")
    }

    fun getAnalyticsFilePath(context: Context): String? {
        val cachePath = getCacheDirPath(context)
        if (cachePath.isNullOrEmpty()) return null
        return "${cachePath}/${analyticsFileName}"
    }

    private fun getConfigFile(context: Context): File? {
        // Only a null cache path gives null here; an empty path still yields a File.
        val cachePath = getCacheDirPath(context) ?: return null
        return File("${cachePath}/${configFileName}")
    }

    @Synchronized
    private fun appendLine(content: String, file: File) {
        try {
            file.appendText(content)
            file.appendText("\n")
        } catch (e: Exception) {
        }
    }

    /**
     * Removes only the I/O log; the I/O history file is left in place.
     */
    fun deleteIoLog(context: Context) {
        val cachePath = getCacheDirPath(context) ?: return
        try {
            val ioLog = File("${cachePath}/${ioLogFileName}")
            ioLog.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing unless clean is true, and needs init to have run first.
     */
    fun clearLogs(clean: Boolean) {
        if (!clean) return
        deleteAllLogs(application)
    }

    @Synchronized
    fun deleteAllLogs(context: Context): Boolean {
        val configFile = getConfigFile(context)
        configFile?.delete()

        val ioHistoryLogFile = getIoHistoryLogFile(context)
        ioHistoryLogFile?.delete()

        val ioLogFile = getIoLogFile(context)
        ioLogFile?.delete()
        return true
    }

    fun deleteAccessAndErrorLogs(context: Context) {
        val cachePath = getCacheDirPath(context) ?: return
        try {
            val access = File("${cachePath}/${accessLogFileName}")
            access.delete()
            val error = File("${cachePath}/${errorLogFileName}")
            error.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ends with a colon, so logGame writes "<time>:game:<content>" and logApi writes
     * "<time>::<content>".
     */
    private fun timestamp(): String =
        "${DateUtils.formatWithPattern(System.currentTimeMillis(), "yy-MM-dd HH:mm:ss SSS", Locale.US)}:"

    fun getIoLogFile(context: Context): File? {
        val cachePath = getCacheDirPath(context) ?: return null
        return File("${cachePath}/${ioLogFileName}")
    }

    fun getIoHistoryLogFile(context: Context): File? {
        val cachePath = getCacheDirPath(context) ?: return null
        return File("${cachePath}/${ioHistoryLogFileName}")
    }
}
