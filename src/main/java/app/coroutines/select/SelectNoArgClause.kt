package app.coroutines.select

import ug.i2_2

/**
 * 没有任何参数的子句。
 */
public interface SelectNoArgClause {
    /**
     * 此函数利用给定的[block]实现此子句注册。
     */
    @i2_2
    public fun <R> registerNoArgClause(select: SelectInstance<R>, block: suspend () -> R)
}
