package app.coroutines.select

import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Clause which is parameterized by the object of type [P] and returns value of type [Q]
 * 带参数的子句。
 */
public interface SelectParamClause<in P, out Q> {
    /**
     * 此函数利用给定的[block]实现此子句注册。
     */
    @InternalCoroutinesApi
    public fun <R> registerParamClause(select: SelectInstance<R>, param: P, block: suspend (Q) -> R)
}
