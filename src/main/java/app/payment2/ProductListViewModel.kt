/*
 * Loads the product catalogue and exposes one list from it. showInitialLoading starts the request,
 * whose answer comes back to onSuccess because this model is the request's listener. The entry
 * under Config.listKey becomes productList, and getProductAt reads from that list by position.
 * Failures go straight to the base class's handling.
 */
package app.payment2

import androidx.lifecycle.MutableLiveData
import app.model2.VpnProductApiBean
import app.request.PageResult
import app.request.PagingListener
import app.request.PagingModel
import paging.LoadState
import paging.PagingViewModel
import payment.ProductListRequest

/**
 * Both the view model base and the request listener, typed to a map of product lists keyed by
 * string.
 */
class ProductListViewModel : PagingViewModel<HashMap<String, List<VpnProductApiBean>>>(),
    PagingListener<HashMap<String, List<VpnProductApiBean>>> {
    private val listService: ProductListRequest by lazy { ProductListRequest() }

    val productList = MutableLiveData<List<VpnProductApiBean>>()

    init {
        // Without this, the request's answer would reach no one.
        listService.listener = this

    }

    override fun onError(
        model: PagingModel<*>,
        message: String?,
        code: Int?,
        vararg result: PageResult
    ) {
        // Adds nothing to the base class's error handling.
        super.onError(model, message, code, *result)
    }

    override fun showInitialLoading() {
        super.showInitialLoading()
        // The request is sent after the base class's initial-loading step.
        listService.load()
    }

    /**
     * Returns null while no list has loaded yet.
     */
    fun getProductAt(index: Int): VpnProductApiBean? {
       // An index outside the list throws IndexOutOfBoundsException.
       return productList.value?.get(index)
    }

    override fun onSuccess(
        model: PagingModel<*>,
        data: HashMap<String, List<VpnProductApiBean>>,
        vararg result: PageResult
    ) {
        // Only the list under Config.listKey is used; other entries are ignored.
        val dataList = data.get(Config.listKey)
        // A missing or empty list still ends in SUCCESS, but super is skipped and productList keeps
        // its previous value.
        if (dataList.isNullOrEmpty()) {
            state.setValue(LoadState.SUCCESS)
        } else {
            super.onSuccess(model, data, *result)
            productList.setValue(dataList)
        }
    }

    /**
     * SOURCE retention means the annotation is never present at run time; the class only groups
     * the keys.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Config {
        companion object Keys {
            /**
             * These keys are var, so reassigning them changes which entry onSuccess reads.
             */
            var listKey = "1"
            /**
             * Not read anywhere in this class.
             */
            var detailKey = "2"
        }
    }
}
