/*
 * Builds an Android ContentValues from key-value pairs, storing each value through the put
 * overload for its runtime type and nulls through putNull.
 */
package app.ext

import android.content.ContentValues

/**
 * Creates a new [ContentValues] mapping the given key-value pairs.
 */
inline fun contentValuesOf(vararg pairs: Pair<String, Any?>): ContentValues {
    // Sizing to pairs.size reserves one slot per pair.
    val contentValues = ContentValues(pairs.size)
    for ((key, value) in pairs) {
        // Any other type, such as a Char or a List, throws IllegalArgumentException naming its
        // class and key; a repeated key keeps its last value.
        when(value) {
            null -> contentValues.putNull(key)
            is String -> contentValues.put(key, value)
            is Int -> contentValues.put(key, value)
            is Long -> contentValues.put(key, value)
            is Boolean -> contentValues.put(key, value)
            is Float -> contentValues.put(key, value)
            is Double -> contentValues.put(key, value)
            is ByteArray -> contentValues.put(key, value)
            is Byte -> contentValues.put(key, value)
            is Short -> contentValues.put(key, value)
            else -> throw IllegalArgumentException("Illegal value type ${value.javaClass.canonicalName} for key \"$key\"")
        }
    }
    return contentValues
}
