/*
 * Reads connectivity facts from the system ConnectivityManager. These are the DNS servers of every
 * network, the transports and validation state of the active network, and the legacy availability
 * flags of the mobile, Wi-Fi and active networks. Each function fetches the manager afresh from
 * the given Context. Most answer with an empty string, null or false when the Context is null or
 * is not a ConnectivityManager source.
 */
package app.netutil

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import util.IpAddressChecker

object NetworkUtils {

    /**
     * 获取手机的 DNS 服务器地址字符串，多个 IP 用英文逗号分隔
     * 遍历设备上所有网络配置的系统 DNS，只保留合格的 IP
     */
    fun getDnsServers(context: Context?): String {
        // A null Context, or a service that is not a ConnectivityManager, yields an empty string.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return ""

        val dnsList = mutableListOf<String>()

        // Walks every network the manager reports, not only the active one. There is no
        // de-duplication, so a server shared by two networks appears twice.
        val networks = cm.allNetworks
        for (n in networks) {
            val linkProperties = cm.getLinkProperties(n)

            val dnsServers = linkProperties?.dnsServers
            dnsServers?.forEach { inetAddr ->
                val ip = inetAddr.hostAddress
                // An entry is kept only when it has a host address and
                // IpAddressChecker.isIpAddress accepts it.
                if (ip != null && IpAddressChecker.isIpAddress(ip)) {
                    dnsList.add(ip)
                }
            }
        }

        if (dnsList.isEmpty()) return ""
        // Entries are joined with commas and no spaces, e.g. "a,b", in network order.
        return dnsList.joinToString(",")
    }

    /**
     * 获取当前活跃网络的 NetworkCapabilities，获取不到时返回 null
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    @RequiresApi(Build.VERSION_CODES.M)
    fun getActiveNetworkCapabilities(context: Context?): NetworkCapabilities? {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null

        // Only the active network is examined. The result is null when there is no manager or the
        // manager reports no capabilities.
        return cm.getNetworkCapabilities(cm.activeNetwork)
    }

    /**
     * True only when the active network's capabilities exist and list the cellular transport.
     * hasWifiTransport applies the same test to Wi-Fi.
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    @RequiresApi(Build.VERSION_CODES.M)
    fun hasCellularTransport(context: Context?): Boolean
        = getActiveNetworkCapabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    @RequiresApi(Build.VERSION_CODES.M)
    fun hasWifiTransport(context: Context?): Boolean
        = getActiveNetworkCapabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false


    /**
     * Uses the legacy per-type NetworkInfo, so it reports the mobile type whether or not it is
     * active. Returns false if any step yields null.
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun isMobileNetworkAvailable(context: Context?): Boolean
        = (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.getNetworkInfo(
        ConnectivityManager.TYPE_MOBILE)?.isAvailable ?: false


    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun isNetworkValidated(context: Context?):Boolean{
        if(context == null) return false
        // From API 23 this checks NET_CAPABILITY_VALIDATED on the active network. Below that it
        // falls back to plain availability of the active network, which does not show whether
        // internet access was validated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
        } else {
            // 对于 Android 6.0 以下的版本，需要使用其他方法
            return isActiveNetworkAvailable(context)
        }
    }

    /**
     * 判断TYPE:ACTIVE的网络状态
     * @param context Context
     * @return Boolean
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun isActiveNetworkAvailable(context: Context?): Boolean
        = (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isAvailable ?: false


    /**
    * 判断TYPE:WIFI的网络状态
    */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun isWifiNetworkAvailable(context: Context?): Boolean
        = (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.getNetworkInfo(
        ConnectivityManager.TYPE_WIFI)?.isAvailable ?: false

}
