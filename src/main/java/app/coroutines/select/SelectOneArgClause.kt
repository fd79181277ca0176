package app.coroutines.select

import kotlinx.coroutines.InternalCoroutinesApi

/**
 * 只有一个参数的子句。
 */
public interface SelectOneArgClause<out Q> {
    /**
     * 此函数利用给定的[block]实现该子句注册。
     */
    @InternalCoroutinesApi
    public fun <R> registerOneArgClause(select: SelectInstance<R>, block: suspend (Q) -> R)
}
