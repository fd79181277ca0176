/*
 * Holds a profile whose black and white lists arrive as JSON array strings and are parsed into
 * string lists on each call.
 */
package profile

import org.json.JSONArray

data class ProfileModel(val data: String,
                        private val black: String?,
                        private val white: String?,
                        val networkInterface : String?
) {
    /**
     * Parses black anew on every call; null, empty text, an empty array or any parse error all
     * yield null, never an empty list.
     */
    fun blackList(): ArrayList<String>? {
        try {
            if (black.isNullOrEmpty()) return null
            val array = JSONArray(black)
            if (array.length() <= 0) return null
            val list = ArrayList<String>()
            for (i  in 0 until array.length()) {
                list.add(array.getString(i))
            }
            return list
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same rules as blackList, applied to white.
     */
    fun whiteList(): ArrayList<String>? {
        try {
            if (white.isNullOrEmpty()) return null
            val array = JSONArray(white)
            if (array.length() <= 0) return null
            val list = ArrayList<String>()
            for (i  in 0 until array.length()) {
                list.add(array.getString(i))
            }
            return list
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
