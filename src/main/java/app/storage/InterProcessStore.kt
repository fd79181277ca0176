/*
 * Stores key-value data that all of the app's processes share, using one MMKV instance opened in
 * multi-process mode under a fixed ID. Every getter and setter passes straight through to that
 * instance. A key should therefore always be read with the same type it was written with.
 */
package app.storage

import android.os.Parcelable
import com.tencent.mmkv.MMKV

object InterProcessStore {
    var kv: MMKV
    init {
        // Runs on first access to the object, so MMKV must already be initialized before any store
        // call.
        kv = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean
    {
        return kv.decodeBool(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    fun getInt(key: String, defaultValue: Int = 0): Int
    {
        return kv.decodeInt(key, defaultValue)
    }

    fun putInt(key: String, value: Int) {
        kv.encode(key, value)
    }

    fun getLong(key: String, defaultValue: Long = 0): Long
    {
        return kv.decodeLong(key, defaultValue)
    }

    fun putLong(key: String, value: Long) {
        kv.encode(key, value)
    }

    /**
     * No default is passed here; the other overload takes one.
     */
    fun getString(key: String): String?
    {
        return kv.decodeString(key)
    }

    fun getString(key: String, defaultValue: String): String?
    {
        return kv.decodeString(key, defaultValue)
    }

    fun putString(key: String, value: String?) {
        // Accepts null; AccountManager writes empty strings instead when it clears its values.
        kv.encode(key, value)
    }

    fun <T : Parcelable?> getParcelable(key: String, tClass: Class<T>): T?
    {
        return kv.decodeParcelable(key, tClass)
    }

    fun putParcelable(key: String, value: Parcelable) {
        kv.encode(key, value)
    }

    fun containsKey(key: String): Boolean {
        return kv.containsKey(key)
    }
}
