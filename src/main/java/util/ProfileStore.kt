/*
 * Saves and loads the whole tunnel profile as one string under a single fixed key, so each save
 * replaces the last; load's result is nullable.
 */
package util

import android.content.Context
import app.storage.InterProcessStore

/**
 * Keeps the tunnel profile (VpnManager's JSON of data, lists and interface). It is written by
 * the UI process and by ":tun" (heartbeat reload) and read in ":tun", so it lives in the
 * multi-process InterProcessStore.
 */
object ProfileStore {
    private const val KEY = "key_vpn_profile"

    @Suppress("UNUSED_PARAMETER")
    fun save(context: Context, profile: String) {
        InterProcessStore.putString(KEY, profile)
    }

    @Suppress("UNUSED_PARAMETER")
    fun load(context: Context): String? = InterProcessStore.getString(KEY)
}
