/*
 * Holds the app's parsed configuration and version codes in one process-wide object, backed by
 * InterProcessStore under fixed keys. The config bean is read lazily from stored JSON on the first
 * getConfig call and cached in memory. Settings, the node ping config and the speed measure URL
 * are each parsed on demand out of string fields of that bean. ConfigApiBean results reported to
 * this object are saved as the current config. String results from the store go to ConfigStore as
 * raw config before the registered callback is told.
 */
package config2

import com.google.gson.Gson
import org.json.JSONObject
import app.model2.ConfigApiBean
import app.model2.ConfigUrl
import app.model2.NodePingConfig
import app.request.PageResult
import app.request.PagingListener
import app.request.PagingModel
import app.storage.InterProcessStore
import loader.PageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import wd.ConfigCache
import wd.ConfigDataStore

object AppConfig : PagingListener<ConfigApiBean>{

    private var config : ConfigApiBean? = null
    private var settings : ConfigUrl? = null

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later refreshConfig
     * calls can still start work on it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var appVersionCode = -1

    private var firstLaunchVersionCode = -1

    private val cacheLazy = lazy { ConfigCache() }

    private val storeLazy = lazy { ConfigDataStore() }

    private val privacyPolicyUrl = "https://docs.app.example/policy/policy.html"
    private val serviceUrl = "https://docs.app.example/policy/service.html"


    /**
     * Runs when the object is first touched: the cache reports ConfigApiBean results to this
     * object's onSuccess. The store's string results are written to ConfigStore, which drops its
     * parsed copy, and then the callback from the latest refreshConfig call is notified, if one
     * was set.
     */
    init {
        getCache().listener = this
        getStore().listener = object  : PagingListener<String>{
            override fun onSuccess(model: PagingModel<*>, data: String, vararg result: PageResult) {
                ConfigStore.getInstance().saveRawConfig(data)
                configCallback?.onLoaded()
            }

            // Store failures are ignored, so configCallback is not called on error.
            override fun onError(model: PagingModel<*>, errorMessage: String?, errorCode: Int?, vararg result: PageResult) {

            }

        }
    }

    /**
     * Only the callback from the most recent refreshConfig call is kept.
     */
    private var configCallback : ConfigCallback? = null

    interface ConfigCallback {
        fun onLoaded()
    }

    /**
     * Remembers the callback and starts the page fetch on the IO scope, returning at once; the
     * lambda given to fetchPages clears both the cache and the store.
     */
    public fun refreshConfig(configCallback: ConfigCallback) {
        this.configCallback = configCallback
        scope.launch {
            PageLoader().fetchPages({
                getCache().clear()
                getStore().clear()
            })
        }
    }

    @Synchronized
    public fun getConfig() : ConfigApiBean? {
        // A non-null result stays cached until saveConfig replaces it; while it is null, the
        // stored JSON is read again on each call.
        if (config == null) {
            val json =  InterProcessStore.getString("key_config")
            config = Gson().fromJson(json , ConfigApiBean::class.java)
        }
        return config
    }

    /**
     * Parsed from the urlValue string inside the config's urls field and kept until setSettings
     * replaces it; unlike getConfig this method is not synchronized.
     */
    public fun getSettings() : ConfigUrl? {
        if (settings == null) {
            val json = getConfig()?.urls?.urlValue
            settings = Gson().fromJson(json , ConfigUrl::class.java)
        }
        return settings
    }


    public fun getCache() : ConfigCache {
        return cacheLazy.value
    }

    public fun getStore() : ConfigDataStore {
        return storeLazy.value
    }

    public fun getNodePingConfig() : NodePingConfig? {
        // Any parse failure is swallowed and reported as null, the same as a missing or empty
        // value.
        return try {
            val json = getConfig()?.nd?.value
            if (json.isNullOrEmpty()) {
                return null
            }
            Gson().fromJson(json , NodePingConfig::class.java)
        } catch ( e : Exception) {
            null
        }
    }

    /**
     * Falls back to the built-in policy page when the settings or their policy field are missing
     * or empty.
     */
    public fun getPolicyUrl() : String {
        val url = getSettings()?.policy
        if (url.isNullOrEmpty()) {
            return privacyPolicyUrl
        }
        return url
    }


    public fun getServiceUrl() : String {
        val url = getSettings()?.service
        if (url.isNullOrEmpty()) {
            return serviceUrl
        }
        return url
    }

    public fun getSpeedMeasureUrl() : String? {
        try {
            // measureValue is itself a JSON object string whose url field is returned; a missing
            // value, missing url key, empty url or malformed JSON all give null.
            val config = getConfig()?.speedMeasure?.measureValue ?: return null
            val url = JSONObject(config).getString("url")
            if (url.isNullOrEmpty()) return null
            return url
        } catch ( e : Exception) {
            return null
        }
    }

    /**
     * Always rereads the stored value, giving -1 when none has been saved, and refreshes the
     * in-memory copy to match.
     */
    @Synchronized
    public fun readAppVersionCode() : Int {
        appVersionCode = InterProcessStore.getInt("key_app_version_code" , -1)
        return appVersionCode
    }

    @Synchronized
    public fun readFirstLaunchVersionCode() : Int {
        firstLaunchVersionCode = InterProcessStore.getInt("key_app_first_launch_version_code" , -1)
        return firstLaunchVersionCode
    }

    override fun onSuccess(
        model: PagingModel<*>,
        data: ConfigApiBean,
        vararg result: PageResult
    ) {
        saveConfig(data)
    }

    @Synchronized
    public fun saveConfig(value : ConfigApiBean?) {
        // Memory and persisted JSON are updated together; a null bean is stored as an empty
        // string.
        config = value
        val json = if (value  != null) {
            Gson().toJson(config)
        } else {
            ""
        }
        InterProcessStore.putString("key_config" , json)
    }


    public fun setSettings(value : ConfigUrl?) {
        this.settings = value
    }


    // Only the first stored value is kept.
    @Synchronized
    public fun saveFirstLaunchVersionCode(value : Int) {
        // The stored value, not the field, decides, and -1 marks it as unset; passing -1 itself
        // stores -1, which still counts as unset, so a later call with 12 is kept.
        val firstLaunchVersionCode = InterProcessStore.getInt("key_app_first_launch_version_code", -1)
        if (firstLaunchVersionCode == -1) {
            this.firstLaunchVersionCode = value
            InterProcessStore.putInt("key_app_first_launch_version_code" , value)
        }
    }

    @Synchronized
    public fun saveAppVersionCode(value : Int) {
        // Unlike the first-launch code, this overwrites the stored value on every call.
        appVersionCode = value
        InterProcessStore.putInt("key_app_version_code" , appVersionCode)
    }

    /**
     * Cache errors are ignored and the current config stays as it was.
     */
    override fun onError(
        model: PagingModel<*>,
        errorMessage: String?,
        errorCode: Int?,
        vararg result: PageResult
    ) {

    }
}
