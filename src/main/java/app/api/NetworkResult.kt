package app.api

import kotlinx.coroutines.CancellationException
import retrofit2.HttpException

/**
 * Transport result of one call: the parsed body, or the failure with its codes.
 */
sealed class NetworkResult<out T> {
    data class Success<out T>(val body: T) : NetworkResult<T>()

    data class Failure(val error: NetworkError) : NetworkResult<Nothing>()
}

/**
 * code() is the HTTP status for an HTTP error, 1010 for an empty body and 1000 for a thrown
 * exception; httpCode() is set only for HTTP errors.
 */
class NetworkError(
    private val errorCode: Int,
    private val httpStatus: Int?,
    message: String?,
    cause: Throwable?
) : Exception(message, cause) {
    fun code(): Int = errorCode

    fun httpCode(): Int? = httpStatus
}

/**
 * Runs one call and turns its outcome into a NetworkResult instead of throwing. Cancellation is
 * passed on, so a cancelled probe stops instead of reporting a failure.
 */
suspend fun <T> safeCall(block: suspend () -> T?): NetworkResult<T> {
    return try {
        val body = block()
        if (body != null) {
            NetworkResult.Success(body)
        } else {
            NetworkResult.Failure(NetworkError(1010, null, "response body is null", null))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: HttpException) {
        NetworkResult.Failure(NetworkError(e.code(), e.code(), e.message(), e))
    } catch (e: Exception) {
        NetworkResult.Failure(NetworkError(1000, null, e.message, e))
    }
}
