package app.request

/**
 * 定义加载结果,是否是第一页,是否有数据,是否有下一页
 */
open class PageResult(
    var isFirstPage: Boolean,
    var isEmpty: Boolean,
    var hasNextPage: Boolean
)
