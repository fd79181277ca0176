package app.coroutines.select

import ug.i2_2

/**
 * Clause which is parameterized by the object of type [P] and returns value of type [Q]
 * 带参数的子句。
 */
public interface SelectParamClause<in P, out Q> {
    /**
     * 此函数利用给定的[block]实现此子句注册。
     */
    @i2_2
    public fun <R> registerParamClause(select: SelectInstance<R>, param: P, block: suspend (Q) -> R)
}
