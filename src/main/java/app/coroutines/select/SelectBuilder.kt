package app.coroutines.select

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 可用子句的定义。
 */
interface SelectBuilder<in R > {

    // clause without the parameter

    /**
     * Registers the specified [block] of code without parameters to be invoked when this clause is selected.
     */
    public operator fun SelectNoArgClause.invoke(block: suspend () -> R)

    // clause with one argument

    /**
     * Registers the specified [block] with one argument to be invoked when this clause is selected.
     */
    public operator fun <Q> SelectOneArgClause<Q>.invoke(block: suspend (Q) -> R)

    // clause with the parameter

    public operator fun <P, Q> SelectParamClause<P, Q>.invoke(param: P, block: suspend (Q) -> R)

    // clause with the parameter, registered with a null parameter

    public operator fun <P, Q> SelectParamClause<P?, Q>.invoke(block: suspend (Q) -> R) = invoke(null, block)

    /**
     * 在指定的 [timeMillis] 毫秒后调用 [block]，除非在此之前选择了其他子句。
     */
    @ExperimentalCoroutinesApi
    public fun onTimeout(timeMillis: Long, block: suspend () -> R)
}
