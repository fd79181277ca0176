package event

/**
 * Posted (sticky) by App once the server config is loaded, so screens re-read config-driven
 * switches such as vip_enable.
 */
class ConfigLoadedEvent
