/*
 * Holds the Application and proxy state as a lazily created singleton that must be given the
 * Application through init before use. Through that context it starts the tunnel service, sends
 * action broadcasts, and copies the geo database out of the assets. It also saves and reloads a
 * single profile as a JSON object with the keys data, white, black and networkInterface.
 * sendProfileBroadcast combines these steps: it loads the stored profile, saves it again with a
 * new interface, and broadcasts only when the save succeeds.
 */
package app.vpn

import android.app.Application
import android.content.Intent
import android.os.Build
import app.proxy2.ProxyActions
import app.service.TunnelService
import config.ProxyConfig
import util.Broadcasts
import util.ProfileStore
import profile.ProfileModel
import java.io.File
import org.json.JSONObject

class VpnManager {
    lateinit var application: Application
    var proxyConfig: ProxyConfig? = null
    lateinit var mainActivityClassName: String

    /**
     * False when no proxyConfig has been set.
     */
    val isVpnRunning get() = proxyConfig?.isRunning() ?: false

    val appPackageName get() = application.packageName

    val filesDirectory get() = application.filesDir

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VpnManager()
        }
    }

    fun init(application: Application, mainActivityClassName: String) {
        this.application = application
        this.mainActivityClassName = mainActivityClassName
    }

    // Copies the bundled geo database from the assets once
    fun copyGeoDatabase() {
        try {
            val geoFile = File(filesDirectory, "geo.mmdb")
            // An existing file is kept and never overwritten, even if the asset is newer. Copy
            // errors are printed and swallowed.
            if (geoFile.exists()) {
                return
            }
            application.assets.open("geo.mmdb").use { input ->
                geoFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun <T : TunnelService> startProxyService(
        service: Class<T>,
        tag: Int? = null,
        proxyAction: String = ProxyActions.ACTION_PROXY_SERVICE
    ) {
        val intent = Intent(
            application,
            service
        ).apply {
            putExtra("proxyAction", proxyAction)
            putExtra("tag", tag)
        }
        // From API 26 the service is started as a foreground service, and otherwise with a plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.startForegroundService(intent)
        } else {
            application.startService(intent)
        }
    }

    fun sendSwitchConnect(
        action: String,
        switchConnect: Boolean = false,
    ) {

        val intent = Intent(action).apply {
            putExtra("switch_connect", switchConnect)
        }
        // Receivers read the flag from the "switch_connect" extra.
        Broadcasts.send(application, intent)
    }

    fun sendProxyAction(
        action: String,
        tag: Int? = null,
        proxyAction: String = ProxyActions.ACTION_PROXY_SERVICE

    ) {
        val intent = Intent(action).apply {
            putExtra("proxyAction", proxyAction)
            putExtra("tag", tag)
        }
        Broadcasts.send(application, intent)
    }

    /**
     * Null lists are stored as empty strings, so all four keys are always present for loadProfile.
     * Returns false instead of throwing when the store fails.
     */
    fun saveProfile(
        data: String,
        networkInterface: String = "",
        whiteList: String? = null,
        blackList: String? = null
    ): Boolean {

        val config = JSONObject()
        config.put("data", data)
        config.put("white", whiteList ?: "")
        config.put("black", blackList ?: "")
        config.put("networkInterface", networkInterface)

        return try {
            ProfileStore.save(application, config.toString())
            true
        }catch (e: Exception){
            e.printStackTrace()
            false
        }
    }

    fun saveProfileWithLists(
        data: String,
        networkInterface: String = "",
        whiteList: List<String>? = null,
        blackList: List<String>? = null
    ): Boolean {

        val config = JSONObject()
        config.put("data", data)
        // List.toString gives bracketed text, so listOf("a", "b") is stored as "[a, b]" and null
        // as "".
        config.put("white", whiteList?.toString() ?: "")
        config.put("black", blackList?.toString() ?: "")
        config.put("networkInterface", networkInterface)

        return try {
            ProfileStore.save(application, config.toString())
            true
        }catch (e: Exception){
            e.printStackTrace()
            false
        }
    }

    fun loadProfile(): ProfileModel? {
        val profileJson = ProfileStore.load(application)

        // A null or empty stored value means no profile exists.
        if (profileJson.isNullOrEmpty()){
            return null
        }

        val json = JSONObject(profileJson)

        return try {
            // getString throws for a missing key, which is caught below and turned into a null
            // result.
            val data = json.getString("data")
            val black = json.getString("black")
            val white = json.getString("white")
            val networkInterface = json.getString("networkInterface")

            ProfileModel(data, black, white, networkInterface)

        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // Saves the stored profile again with the given network interface and notifies listeners
    fun sendProfileBroadcast(networkInterface: String, action: String) {
        val model = loadProfile() ?: return
        // The data and both lists are carried over from the stored profile, and only the network
        // interface changes.
        val isSaved = saveProfileWithLists(model.data, networkInterface, model.whiteList(), model.blackList())
        if (isSaved) {
            Broadcasts.send(application, Intent(action))
        }
    }

}
