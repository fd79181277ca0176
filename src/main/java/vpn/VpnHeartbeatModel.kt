/*
 * Parcelable holder for a heartbeat request's URL, headers, parameters and signing key, so it can
 * travel in Bundles and Intents.
 */
package vpn

import android.os.Parcelable
import java.util.HashMap
import kotlinx.parcelize.Parcelize

@Parcelize
data class VpnHeartbeatModel(
    val url: String,
    val headers: HashMap<String, String>,
    val params: HashMap<String, String>,
    val signKey: String
) : Parcelable
