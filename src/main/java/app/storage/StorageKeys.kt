/*
 * Names the entries kept in InterProcessStore. All keys live in one shared MMKV store, so each
 * value must be unique, or two settings would overwrite each other. Readers find entries only by
 * this text, so changing a value leaves data saved under the old string unreachable.
 */
package app.storage

object StorageKeys {
    /**
     * Common
     */
    const val agreePrivacy: String = "key_agree_privacy"
    const val appVersionCode: String = "key_app_version_code"
    const val appFirstLaunchVersionCode: String = "key_app_first_launch_version_code"
    const val skipNewVersionCode: String = "key_skip_new_version_code"

    const val baseUrl: String = "key_base_url"

    /**
     * Account
     */
    const val accountInfo: String = "key_account_info"
    /**
     * This key and accountInfo above are written by AccountManager. The info is stored as Gson
     * JSON, or as an empty string once cleared. The token is stored as a plain string that becomes
     * empty on logout or clear.
     */
    const val accountToken: String = "key_account_token"

    /**
     * Connect
     */
    const val connectCategoryId: String = "key_connect_category_id"
    const val connectNode: String = "key_connect_node"
    const val connectRandomNode: String = "key_connect_random_node"
    const val connectLightMode: String = "key_connect_light_mode"

    const val refreshNodeTime: String = "key_refresh_node_time"

    /**
     * VPN
     */
    const val vpnMode: String = "key_vpn_mode"
    /**
     * The names suggest structured data, but the shown code gives these keys no readers or
     * writers.
     */
    const val vpnServiceHeartBeatConfig: String = "key_vpn_service_heart_beat_config"
    const val vpnProfileData: String = "key_vpn_profile_data"

    /**
     * App config
     */
    const val config: String = "key_config"

    /**
     * App config v3
     */
    const val configV3Data: String = "key_config_v3_data"

    /**
     * Setting
     */
    const val chooseNodeMode: String = "key_choose_node_mode"
    const val userLightModeEnable: String = "key_user_light_mode_enable"
    const val autoSwitch: String = "key_auto_switch"

    /**
     * 应用分由列表
     */
    const val vpnBlackList: String = "key_vpn_black_list"   // 黑名单
    const val vpnWhiteList: String = "key_vpn_white_list"   // 白名单
    const val vpnSupportCheckFlag: String = "key_vpn_support_check_flag"   // 是否已经检测兼容列表了
    const val vpnSupport: String = "key_vpn_support"   // 是否支持VPN

}
