/*
 * Lets code read any server envelope's status, expected status, payload and message in the same
 * way.
 */
package repository

/**
 * A server envelope as fetchResult reads it: success means code() == successCode() and a
 * non-null data().
 */
interface ApiData<T> {
    fun code(): Int

    fun successCode(): Int

    fun data(): T?

    fun message(): String?
}
