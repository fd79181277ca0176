/*
 * Starts suspend blocks on the calling thread without a dispatcher and passes their outcome to a
 * completion continuation. A value returned right away resumes the completion with success. An
 * exception thrown before the first suspension resumes it with failure. If the block suspends, the
 * block resumes the completion itself later. The undispatched variants also install the completion
 * context's thread-context elements around the call. The runInContext family instead runs a block
 * on a CancellableContinuation, passes the outcome through update, and returns COROUTINE_SUSPENDED
 * or an unboxed value, or throws a cause.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlinx.coroutines.COMPLETING_RETRY
import kotlinx.coroutines.ChildContinuation
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.internal.CancellableContinuation
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Starts this suspend block without interception inside the thread context of [completion]
 * and resumes [completion] with its result unless it suspends.
 */
internal fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>) {
    // The probe may replace the completion, so every later resume goes to actualCompletion and not
    // to the argument.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // Installs the thread-local elements of the completion's context and keeps the previous
        // state, which the finally block restores even when the block throws.
        val oldValue = context.updateThreadContext(null)
        try {
            // Calling the suspend lambda as Function1 passes the continuation as its hidden
            // parameter; it returns the result or COROUTINE_SUSPENDED.
            @Suppress("UNCHECKED_CAST")
            (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
        } finally {
            context.restoreThreadContext(oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        // Returning here skips the success path, so the completion is resumed only once.
        return
    }
    // A suspended block resumes the completion itself later, so resuming it here too would
    // complete it twice.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        (actualCompletion.resumeWith(Result.success(value as T)))
    }
}

/**
 * Starts this suspend block with the given [receiver] without interception inside the thread
 * context of [completion] and resumes [completion] with its result unless it suspends.
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatchedWithReceiver(receiver: R, completion: Continuation<T>) {
    // Same flow as startCoroutineUndispatched, with the receiver passed as the first argument of
    // the Function2 call.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = context.updateThreadContext(null)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            context.restoreThreadContext(oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        (actualCompletion.resumeWith(Result.success(value as T)))
    }
}

/**
 * Starts this suspend block without interception and resumes [completion] with its result
 * unless it suspends.
 */
internal fun <T> (suspend () -> T).startCoroutineUninterceptedOrReturn(completion: Continuation<T>) {
    // Unlike the undispatched variants, this does not touch the thread context of the completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        (actualCompletion.resumeWith(Result.success(result as T)))
    }
}

/**
 * Starts this suspend block with the given [receiver] without interception and resumes
 * [completion] with its result unless it suspends.
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineUninterceptedWithReceiver(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        (actualCompletion.resumeWith(Result.success(result as T)))
    }
}

/**
 * The caller's block receives the probed continuation and performs the invocation itself, so any
 * suspend shape can share this start-and-resume logic.
 */
internal inline fun <T> startCoroutineDirect(
    completion: Continuation<T>,
    block: (Continuation<T>) -> Any?,
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        block(actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWith(result = Result.failure(e))
        return
    }
    // A suspended block resumes the completion later by itself
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        (actualCompletion as Continuation<T>).resumeWith(Result.success(result as T))
    }
}

/**
 * Runs [block] with [receiver] on this continuation and returns its unboxed result or
 * [COROUTINE_SUSPENDED]; any failure is thrown.
 */
internal fun <T, R> CancellableContinuation<T>.runInContext(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // A thrown exception is wrapped as CompletedExceptionally so it goes through update exactly
    // like a normal result.
    val value = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (value === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    } else {
        // update merges the outcome into the continuation's state; when it answers
        // COMPLETING_RETRY, the caller is told the block suspended.
        val update = update(value)
        return if (update === COMPLETING_RETRY) {
            COROUTINE_SUSPENDED
        } else {
            if (update is CompletedExceptionally) {
                // The cause comes from the state that update returned, which need not be the
                // block's own exception.
                throw update.cause
            }
            // Unwraps the stored state into the plain value the caller expects.
            return unboxState(update)
        }
    }
}

/**
 * Like [runInContext], but a failure caused by a [ChildContinuation] of this continuation is
 * only thrown when the block itself failed.
 */
internal fun <T, R> CancellableContinuation<T>.runInContextChecked(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val value = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (value === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    } else {
        val update = update(value)
        if (update === COMPLETING_RETRY) {
            return COROUTINE_SUSPENDED
        } else {
            if (update is CompletedExceptionally) {
                val cause = update.cause
                // A failure whose cause is a ChildContinuation of this same continuation is not
                // thrown by itself: only the block's own exception is rethrown, and a successful
                // block's raw value is returned instead.
                if (
                    cause is ChildContinuation
                    && cause.job === this
                ) {
                    if (value is CompletedExceptionally) {
                        throw value.cause
                    }
                } else {
                    throw cause
                }
                // This is the block's original value, not unboxState(update); for example, a block
                // returning 5 yields 5 even though the final state is exceptional.
                return value
            }
            return unboxState(update)
        }
    }
}

/**
 * Generalises runInContextChecked: shouldThrow decides which final-state causes are thrown.
 * Otherwise the block's own failure is rethrown, or its raw value is returned.
 */
internal inline fun <T> CancellableContinuation<T>.runCatchingSuspend(
    shouldThrow: (Throwable) -> Boolean,
    startBlock: () -> Any?
): Any? {
    var value: Any? = try {
        startBlock()
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (value === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    } else {
        val update = update(value)
        if (update === COMPLETING_RETRY) {
            return COROUTINE_SUSPENDED
        } else {
            if (update is CompletedExceptionally) {
                if (shouldThrow(update.cause)) {
                    throw update.cause
                }
                if (value is CompletedExceptionally) {
                    throw value.cause
                }
                return value
            }
            return unboxState(update)
        }
    }
}
