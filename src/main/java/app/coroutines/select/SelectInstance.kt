package app.coroutines.select

import kotlinx.coroutines.internal.AtomicDesc
import kotlinx.coroutines.internal.LockFreeLinkedListNode

import kotlin.coroutines.Continuation

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.DisposableHandle

/**
 * `select` 表达式的实例，子句通过它进行注册。
 */
@InternalCoroutinesApi
public interface SelectInstance<in R> {
    /**
     * 此选择实例的续体。
     */
    public val continuation: Continuation<R>

    /**
     * Reports whether this instance has already been selected. trySelect, trySelectWithOp and
     * performAtomicTrySelect are the ways shown to select it.
     */
    public val isSelected: Boolean

    /**
     * Tries to select this instance and returns `true` on success.
     */
    public fun trySelect(): Boolean

    /**
     * Tries to select this instance together with the given [otherOp].
     */
    public fun trySelectWithOp(otherOp: LockFreeLinkedListNode.PrepareOp?): Any?

    /**
     * Tries to select this instance using the given [desc].
     */
    public fun performAtomicTrySelect(desc: AtomicDesc): Any?

    /**
     * Resumes the select with the given [exception].
     */
    public fun resumeSelectWithException(exception: Throwable)

    /**
     * Registers disposable handle with this select instance.
     */
    public fun disposeOnSelect(handle: DisposableHandle)
}
