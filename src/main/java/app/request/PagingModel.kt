package app.request

abstract class PagingModel<RESULT_DATA>() {

    var loading = false

    var page = 1

    /**
     * 首页页码,用于分页刷新
     */
    private var firstPage = 1

    var paging = false

    abstract fun loadData()

    var listener: PagingListener<RESULT_DATA>? = null

    /**
     * Does nothing here; a model whose data must be fetched again on reset (UserInfoLoader)
     * overrides it.
     */
    open fun reset() {

    }

    /**
     * firstPage is 1, the page that page starts at, unless paging is on and an initial page number
     * is given. Only the first extra number is used, and page itself still starts at 1.
     */
    constructor(isPaging: Boolean, vararg initPageNumber: Int) : this() {
        paging = isPaging
        firstPage = if (isPaging && initPageNumber.isNotEmpty()) initPageNumber[0] else 1
    }

    fun checkParams(paramsName: String) {
        loading = false
        fail("load ${javaClass.name},checkParams error,${paramsName} is null")
    }

    fun load() {
        if (loading) {
            return
        }

        // The flag is set before canLoad runs, so a second call made meanwhile returns early. It
        // is cleared again when loading is refused.
        loading = true
        if (!canLoad()) {
            loading = false
            return
        }

        loadData()
    }

    fun loadIfIdle() {
        if (loading) {
            return
        }

        loading = true
        if (!canLoad()) {
            loading = false
            return
        }

        loadData()
    }

    open fun canLoad(): Boolean {
        return true
    }

    fun fail(errorMessage: String?, errorCode: Int? = null) {
        loading = false
        // Paging errors report isEmpty true and no next page, and leave page unchanged, so a retry
        // asks for the same page.
        if (paging) {
            listener?.onError(
                this,
                errorMessage,
                errorCode,
                PageResult(page == firstPage, true, false)
            )
        } else {
            listener?.onError(this, errorMessage, errorCode)
        }
    }

    fun succeed(resultData: RESULT_DATA) {
        loading = false
        listener?.onSuccess(this, resultData)
    }

    fun <PAGE_RESULT_DATA> succeedWithPage(
        resultData: RESULT_DATA,
        vararg pageResultData: PAGE_RESULT_DATA
    ) {
        loading = false
        // Only the first extra value is read, so calling with none throws
        // IndexOutOfBoundsException.
        val pageResult = buildPageResult(pageResultData[0])
        if (pageResult != null) {
            listener?.onSuccess(this, resultData, pageResult)
        } else {
            listener?.onSuccess(
                this,
                resultData
            )
        }
    }

    fun <PAGE_RESULT_DATA> buildPageResult(pageResultData: PAGE_RESULT_DATA): PageResult? {
        return if (this.paging) {
            var isEmpty = false
            var hasNextPage = false
            // Non-list data leaves both flags false. For example, with page 1 and firstPage 1, a
            // 20-item list gives isFirstPage true and hasNextPage true, and page becomes 2. An
            // empty list leaves page unchanged.
            if (pageResultData is List<*>) {
                hasNextPage = pageResultData.size > 0
                isEmpty = pageResultData.isEmpty()
            }
            val pageResult = PageResult(page == firstPage, isEmpty, hasNextPage)
            if (hasNextPage) {
                page++
            }
            pageResult
        } else null
    }

    fun refresh() {
        if (loading) {
            return
        }

        if (paging) {
            page = firstPage
        }

        // As in load(): set before canLoad, so a load or refresh made meanwhile returns early.
        loading = true
        if (!canLoad()) {
            loading = false
            return
        }

        loadData()
    }
}
