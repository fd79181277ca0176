package app.payment2

import androidx.lifecycle.p0_2
import app.model2.VpnProductApiBean
import app.request.PageResult
import app.request.PagingListener
import app.request.PagingModel
import paging.LoadState
import paging.PagingViewModel
import payment.OrderListRequest

class OrderListViewModel : PagingViewModel<HashMap<String, List<VpnProductApiBean>>>(),
    PagingListener<HashMap<String, List<VpnProductApiBean>>> {
    private val listService: OrderListRequest by lazy { OrderListRequest() }

    val orderList = p0_2<List<VpnProductApiBean>>()

    init {
        listService.setListener(this)

    }

    override fun onLoadFailed(
        model: PagingModel<*>,
        message: String?,
        code: Int?,
        vararg result: PageResult
    ) {
        super.onLoadFailed(model, message, code, *result)
    }

    override fun showInitialLoading() {
        super.showInitialLoading()
        listService.load()
    }

    fun getOrderAt(index: Int): VpnProductApiBean? {
       // An index outside the list throws IndexOutOfBoundsException.
       return orderList.f()?.get(index)
    }

    override fun onLoadResult(
        model: PagingModel<*>,
        data: HashMap<String, List<VpnProductApiBean>>,
        vararg result: PageResult
    ) {
        // Only the list under Config.listKey is used; other entries are ignored.
        val dataList = data.get(Config.listKey)
        // A missing or empty list still ends in SUCCESS, but super is skipped and orderList keeps
        // its previous value.
        if (dataList.isNullOrEmpty()) {
            state.n(LoadState.SUCCESS)
        } else {
            super.onLoadResult(model, data, *result)
            orderList.n(dataList)
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class Config {
        companion object Keys {
            /**
             * These keys are var, so reassigning them changes which entry onLoadResult reads.
             */
            var listKey = "1"
            var detailKey = "2"
        }
    }
}
