/*
 * Turns network calls into ApiResponse results and, for list endpoints, into FetchResult values
 * carrying a PageResult. fetchPage maps a raw NetworkResult, while fetchResult also unwraps an
 * ApiData envelope and checks its business code. The three list methods call one of them, then
 * derive page state. The page counter is shared across calls on one instance: refresh resets it to
 * firstPage before the request, and each successful fetch advances it by one.
 */
package repository

import app.api.NetworkResult
import app.netutil.Logger
import app.request.PageResult

open class PagingRepository() {
    var page = 1
    /**
     * Stays -1 unless paging is on and an initial page number is given; isFirstPage is true only
     * while page equals it, which for a repository built with (true, 1) holds on the first fetch
     * and after each refresh.
     */
    private var firstPage = -1
    var paging = false
    constructor(isPaging: Boolean, vararg initPageNumber: Int) : this() {
        paging = isPaging
        firstPage = if (isPaging && initPageNumber.isNotEmpty()) initPageNumber[0] else -1
    }

    /**
     * Any exception thrown by block is caught and returned as a Failure with code 1000 and the
     * exception's message.
     */
    suspend fun <RESULT_DATA> fetchPage(block: suspend () -> NetworkResult<RESULT_DATA>): ApiResponse<RESULT_DATA> {
        return try {
            when (val response = block()) {
                is NetworkResult.Success -> ApiResponse.Success(response.body)

                is NetworkResult.Failure -> ApiResponse.Failure(
                    error = ErrorData(
                        code = response.error.code(),
                        httpCode = response.error.httpCode(),
                        message = response.error.message
                    )
                )
            }
        } catch (e: Exception) {
            // 1000: 请求或解析过程抛出异常
            ApiResponse.Failure(error = ErrorData(code = 1000, message = e.message))
        }
    }

    /**
     * hasNextPage here is true for any non-empty list, so the end is only seen when a later
     * request returns an empty one (isEmpty true, hasNextPage false).
     */
    suspend fun <RESULT_DATA : List<*>> fetchList(
        block: suspend () -> NetworkResult<RESULT_DATA>,
        refresh: Boolean = false
    ): FetchResult<RESULT_DATA> {
        if (refresh) {
            this.page = this.firstPage
        }

        when (val response = fetchPage(block)) {
            is ApiResponse.Success -> {
                val data = response.body
                val pageResult = PageResult(
                    isFirstPage = page == firstPage,
                    isEmpty = data.isEmpty(),
                    hasNextPage = data.size > 0
                )
                // Advances even when the list is empty, whereas PagingModel.buildPageResult
                // advances only when hasNextPage is true.
                page++
                return FetchResult.Success(data = data, pageResult = pageResult)
            }
            is ApiResponse.Failure -> {
                // A failure leaves page where it was, so the next call asks for the same page
                // again.
                return FetchResult.Failure(error = response.error)
            }
        }
    }

    /**
     * Unlike fetchList, the parser decides hasNextPage: it receives the unwrapped envelope data
     * and returns the list plus that flag. parseData runs outside fetchResult's try, so an
     * exception it throws reaches the caller.
     */
    suspend fun <ORIGIN_DATA, RESULT_DATA : List<*>> fetchListWithParse(
        refresh: Boolean = false,
        parseData: (ORIGIN_DATA) -> Pair<RESULT_DATA, Boolean>,
        block: suspend () -> NetworkResult<ApiData<ORIGIN_DATA>>
    ): FetchResult<RESULT_DATA> {
        if (refresh) {
            this.page = this.firstPage
        }

        when (val response = fetchResult(block)) {
            is ApiResponse.Success -> {
                val pair = parseData(response.body)
                val data = pair.first
                val pageResult = PageResult(
                    isFirstPage = page == firstPage,
                    isEmpty = data.isEmpty(),
                    hasNextPage = pair.second
                )
                // Example: with firstPage 1 and page 1, a parser returning ([a, b], true) gives
                // isFirstPage true, isEmpty false and hasNextPage true, and page becomes 2.
                page++
                return FetchResult.Success(data = data, pageResult = pageResult)
            }
            is ApiResponse.Failure -> {
                return FetchResult.Failure(error = response.error)
            }
        }
    }

    /**
     * Same flow as fetchListWithParse for results shaped as a Pair whose second element is the
     * list; only that list decides isEmpty, and the first element is returned with it as is.
     */
    suspend fun <ORIGIN_DATA, RESULT_DATA : Pair<*, List<*>>> fetchPairListWithParse(
        refresh: Boolean = false,
        parseData: (ORIGIN_DATA) -> Pair<RESULT_DATA, Boolean>,
        block: suspend () -> NetworkResult<ApiData<ORIGIN_DATA>>
    ): FetchResult<RESULT_DATA> {
        if (refresh) {
            this.page = this.firstPage
        }

        when (val response = fetchResult(block)) {
            is ApiResponse.Success -> {
                val pair = parseData(response.body)
                val data = pair.first
                val pageResult = PageResult(
                    isFirstPage = page == firstPage,
                    isEmpty = data.second.isEmpty(),
                    hasNextPage = pair.second
                )
                page++
                return FetchResult.Success(data = data, pageResult = pageResult)
            }
            is ApiResponse.Failure -> {
                return FetchResult.Failure(error = response.error)
            }
        }
    }

    /**
     * Success needs both the business code to equal successCode() and non-null data. Both business
     * failures use code 1010, told apart by the message on a null payload or by serverCode and
     * serverMessage on a code mismatch. Transport failures keep the error's own code, httpCode,
     * message and cause.
     */
    suspend fun <RESULT_DATA> fetchResult(block: suspend () -> NetworkResult<ApiData<RESULT_DATA>>): ApiResponse<RESULT_DATA> {
        try {
            when (val response = block()) {
                is NetworkResult.Success -> {
                    if (response.body.code() == response.body.successCode()) {
                        val data =  response.body.data()
                        if (data != null) {
                            return ApiResponse.Success(data)
                        } else {
                            return ApiResponse.Failure(
                                error = ErrorData(
                                    code = 1010,
                                    message = "response data is null"
                                )
                            ).apply {
                                Logger.logVerbose(
                                    "TAG_A_E",
                                    "response data is null"
                                )
                            }
                        }
                    } else {
                        // 1010: 业务码与成功码不一致
                        return ApiResponse.Failure(
                            error = ErrorData(
                                code = 1010,
                                serverCode = response.body.code(),
                                serverMessage = response.body.message()
                            )
                        ).apply {
                            Logger.logVerbose("TAG_A_E", "${response.body.code()}--${response.body.message()}")
                        }
                    }
                }

                is NetworkResult.Failure -> {
                    return ApiResponse.Failure(
                        error = ErrorData(
                            code = response.error.code(),
                            httpCode = response.error.httpCode(),
                            message = response.error.message,
                            error = response.error.cause
                        )
                    ).apply {
                        Logger.logVerbose("TAG_A_E", "${response.error.cause}--${response.error.httpCode()}")
                    }
                }
            }
        } catch (e: Exception) {
            return ApiResponse.Failure(error = ErrorData(code = 1000, message = e.message)).apply {
                Logger.logVerbose("TAG_A_E", "${e.message}")
            }
        }
    }
}
