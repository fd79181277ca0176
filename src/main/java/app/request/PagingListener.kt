/*
 * Receives a PagingModel's load outcome, data or an error, plus optional page state.
 */
package app.request

interface PagingListener<DATA> {

    fun onSuccess(model: PagingModel<*>, data: DATA, vararg result: PageResult)

    fun onError(
        model: PagingModel<*>,
        message: String?,
        code: Int?,
        vararg result: PageResult
    )
}
