/*
 * Enumerates how a cache may store entries, with HASH_MAP as the default.
 */
package app.cache

/**
 * 缓存类型
 */
enum class CacheType {
    /**
     * 使用SparseArray
     */
    SPARSE_ARRAY,

    /**
     * 使用HashMap
     */
    HASH_MAP,

    /**
     * 不做缓存
     */
    NO_CACHE;

    companion object {
        @JvmStatic
        val defaultType = HASH_MAP
    }
}
