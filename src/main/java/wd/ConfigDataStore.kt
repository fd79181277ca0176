/*
 * Supplies getConfigV3 as CachedConfig's fetch, keeping its answer as an unparsed string for other
 * code to parse.
 */
package wd

import app.api2.ServerConfig

/**
 * The v3 config (v3/config) as raw JSON text, which ConfigStore keeps and parses. Like
 * ConfigCache, it is kept in memory as CachedConfig describes.
 */
class ConfigDataStore : CachedConfig<String>() {
    override fun request() = ServerConfig.getInstance().api.getConfigV3()
}
