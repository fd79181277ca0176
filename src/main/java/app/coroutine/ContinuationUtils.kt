package app.coroutine

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * On any throwable, completion is resumed with the failure and it is then rethrown.
 */
inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
}

/**
 * A failure while starting goes to fatalCompletion and is rethrown to the caller.
 */
fun Continuation<Unit>.startCoroutineFatal(fatalCompletion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(fatalCompletion, e)
    }
}

/**
 * Creates this block and starts it through the cancellable resume path; a failure while
 * starting is reported to [completion].
 */
@InternalCoroutinesApi
fun <T> (suspend () -> T).startCoroutineSafely(completion: Continuation<T>) {
    try {
        createCoroutineUnintercepted(completion).intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
}

/**
 * Creates this block with [receiver] and starts it through the cancellable resume path,
 * handing [onCancellation] on; a failure while starting is reported to [completion].
 */
public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) = runSafely(completion) {
    createCoroutineUnintercepted(receiver, completion).intercepted()
        .resumeCancellableWith(Result.success(Unit), onCancellation)
}

/**
 * Resumes [completion] with [exception] and then rethrows it.
 */
@PublishedApi
internal fun resumeWithException(completion: Continuation<*>, exception: Throwable) {
    // The completion is failed first, so the caller still sees the exception afterwards.
    completion.resumeWith(Result.failure(exception))
    throw exception
}
