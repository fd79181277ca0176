/*
 * Sealed outcome of a list fetch: data with its PageResult, or the same ErrorData failure.
 */
package repository

import app.request.PageResult

/**
 * A list fetch with the page flags it was judged by.
 */
sealed class FetchResult<out T> {
    data class Success<out T>(val data: T, val pageResult: PageResult) : FetchResult<T>()

    data class Failure(val error: ErrorData) : FetchResult<Nothing>()
}
