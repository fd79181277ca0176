package app.coroutines.select

import bh.b_2
import bh.y_2

import kotlin.coroutines.Continuation

import ug.i2_2
import ug.p1_2

/**
 * `select` 表达式的实例，子句通过它进行注册。
 */
@i2_2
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
    public fun trySelectWithOp(otherOp: y_2.d_2?): Any?

    /**
     * Tries to select this instance using the given [desc].
     */
    public fun performAtomicTrySelect(desc: b_2): Any?

    /**
     * Resumes the select with the given [exception].
     */
    public fun resumeSelectWithException(exception: Throwable)

    /**
     * Registers disposable handle with this select instance.
     */
    public fun disposeOnSelect(handle: p1_2)
}
