/*
 * Keeps the base URL and the user's light mode choice in InterProcessStore, and combines that
 * choice with the server's light mode settings from ConfigStore.
 */
package config2

import app.storage.InterProcessStore

object NetworkSettings {

    fun getBaseUrl(): String? = InterProcessStore.getString("key_base_url")

    /**
     * The user may change light mode only when the server does not force it.
     */
    fun canUseLightMode(): Boolean = !ConfigStore.getInstance().getNodeLightMode().force

    fun setBaseUrl(url: String) {
        InterProcessStore.putString("key_base_url" , url)
    }

    fun setUserLightModeEnabled(enable: Boolean) {
        InterProcessStore.putBoolean("key_user_light_mode_enable" , enable)
    }

    fun isUserLightModeEnabled(): Boolean {
        val mode = ConfigStore.getInstance().getNodeLightMode()
        // A server force flag overrides any stored choice, and with no stored choice the server's
        // enable value is used; for example, force false, enable true and a stored false give
        // false.
        return if (InterProcessStore.containsKey("key_user_light_mode_enable")) {
            if (mode.force) {
                mode.enable
            } else {
                InterProcessStore.getBoolean("key_user_light_mode_enable" , true)
            }
        } else {
            mode.enable
        }
    }

}
