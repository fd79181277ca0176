/*
 * Sealed result type for one fetch: a typed body on success, or an ErrorData describing the
 * failure.
 */
package repository

/**
 * Outcome of one fetch through PagingRepository: the payload, or what went wrong.
 */
sealed class ApiResponse<out T> {
    data class Success<out T>(val body: T) : ApiResponse<T>()

    /**
     * Typed as Nothing, so one Failure fits an ApiResponse of any type.
     */
    data class Failure(val error: ErrorData) : ApiResponse<Nothing>()
}

/**
 * code is the layer's own code (1000 thrown, 1010 business mismatch or no data, else the
 * transport's); serverCode/serverMessage are set only when the server answered with a non-success
 * status.
 */
data class ErrorData(
    val code: Int,
    val httpCode: Int? = null,
    val message: String? = null,
    val serverCode: Int? = null,
    val serverMessage: String? = null,
    val error: Throwable? = null
)
