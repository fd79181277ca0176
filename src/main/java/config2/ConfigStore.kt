/*
 * Serves feature flags and lists from a raw JSON config string kept in InterProcessStore. The
 * string is parsed into a JSONObject on the first getter call and held in configData;
 * saveRawConfig stores a new string and clears that copy so the next read reparses it. Each
 * private getter returns the caller's default when no config can be parsed or when the key is
 * missing or has the wrong type. The public methods build typed values, such as the fast app list
 * or the light mode bean, on top of those getters.
 */
package config2

import com.google.gson.Gson
import com.xc.vpn.free.tv.initap.App
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import app.light.LightModeBean
import app.storage.InterProcessStore
import app.util.ChannelHelper

class ConfigStore {
    
    companion object {
        // Configuration keys
        const val keyNodeLightModeSwitch = "node_light_mode_switch"
        const val fastAppListKey = "fast_app_list"
        const val vipEnableKey = "vip_enable"

        /**
         * Built once under a lock on the first getInstance call, so every caller shares one parsed
         * configData.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ConfigStore() }
        fun getInstance(): ConfigStore = instanceHolder.value

        const val tvOnlyLaunchLimitKey = "tv_only_launch_limit"

    }

    private var configData: JSONObject? = null

    @Synchronized
    private fun ensureConfigLoaded(): Boolean {
        if (configData == null) {
            // When nothing valid is stored, configData stays null and every getter returns its
            // default.
            configData = loadRawConfig()?.let {
                // Malformed JSON becomes null here, so the elvis returns false and the next call
                // tries parsing again.
                try { JSONObject(it) } catch (e: Exception) { null }
            } ?: return false
        }
        return true
    }

    fun getFastAppList(): List<String>? {
        val jsonString = getJsonArray(fastAppListKey) ?: return null
        return try {
            val gson = Gson()
            // Any parse failure yields null, the same as a missing key.
            gson.fromJson(jsonString, object : TypeToken<List<String>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * JSONObject.getBoolean also accepts the strings true and false, ignoring case; any other
     * value falls back to the default.
     */
    private fun getBoolean(key: String, defaultValue : Boolean): Boolean {
        if (!ensureConfigLoaded()) return defaultValue
        return try {configData!!.getBoolean(key)} catch (e: Exception) {defaultValue}
    }

    private fun loadRawConfig(): String? = InterProcessStore.getString("key_config_v3_data")

    /**
     * JSONObject.getInt coerces numbers and numeric strings, truncating doubles, so 3.9 gives 3.
     */
    private fun getInt(key: String, defaultValue: Int): Int {
        if (!ensureConfigLoaded()) return defaultValue
        return try {configData!!.getInt(key)} catch (e: Exception) {defaultValue}
    }

    /**
     * The array is returned re-serialized as a JSON string, so callers can parse it into their own
     * types.
     */
    private fun getJsonArray(key: String, defaultValue: String? = null): String? {
        if (!ensureConfigLoaded()) return defaultValue
        return try {configData!!.getJSONArray(key).toString()} catch (e: Exception) {defaultValue}
    }

    /**
     * Independent of configData: it parses the given string and returns the nested object under
     * key as text, or null for null input, bad JSON, or a missing or non-object value.
     */
    fun extractJsonObject(jsonString: String?, key: String): String? {
        if (jsonString == null) return null
        return try {
            val jsonObject = JSONObject(jsonString)
            val nestedObject = jsonObject.getJSONObject(key)
            nestedObject.toString()
        } catch (e: Exception) {
            null
        }
    }

    private fun getJsonObject(key: String, defaultValue: String? = null): String? {
        if (!ensureConfigLoaded()) return defaultValue
        return try {configData!!.getJSONObject(key).toString()} catch (e: Exception) {defaultValue}
    }

    private fun getString(key: String, defaultValue: String = ""): String {
        if (!ensureConfigLoaded()) return defaultValue
        return try {configData!!.getString(key)} catch (e: Exception) { defaultValue }
    }

    @Synchronized
    fun saveRawConfig(rawConfig: String) {
        // Clearing first makes the next getter reparse the new string instead of serving the old
        // object.
        configData = null
        InterProcessStore.putString("key_config_v3_data", rawConfig)
    }

    /**
     * Gets the node light mode configuration.
     * Returns default LightModeBean(force = false, enable = false) if not found.
     */
    fun getNodeLightMode(): LightModeBean {
        val jsonString = getJsonObject(keyNodeLightModeSwitch) ?: return LightModeBean(force = false, enable = false)
        return try {
            val gson = Gson()
            gson.fromJson(jsonString, LightModeBean::class.java)
        } catch (e: Exception) {
            LightModeBean(force = false, enable = false)
        }
    }

    /**
     * Defaults to limited when the flag is absent or unreadable.
     */
    fun isTvOnlyLaunchLimited(): Boolean {
        return getBoolean(tvOnlyLaunchLimitKey , true)
    }

    fun isVipEnabled() : Boolean {
        // Without a readable flag, VIP follows the build channel and is enabled everywhere except
        // on Google Play builds.
        return getBoolean(vipEnableKey , !ChannelHelper.isGooglePlay(App.getAppContext()))
    }
}
