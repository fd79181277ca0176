/*
 * Supplies the api getConfig call as the fetch that CachedConfig runs once and keeps.
 */
package wd

import app.api2.ServerConfig
import app.model2.ConfigApiBean

/**
 * The app config (api/config), kept in memory as CachedConfig describes.
 */
class ConfigCache : CachedConfig<ConfigApiBean>() {
    override fun request() = ServerConfig.getInstance().api.getConfig()
}
