package app.coroutines.select

import kotlinx.coroutines.InternalCoroutinesApi

/**
 * 没有任何参数的子句。
 */
public interface SelectNoArgClause {
    /**
     * 此函数利用给定的[block]实现此子句注册。
     */
    @InternalCoroutinesApi
    public fun <R> registerNoArgClause(select: SelectInstance<R>, block: suspend () -> R)
}
