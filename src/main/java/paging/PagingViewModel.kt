/*
 * Turns PagingListener success and error callbacks into LoadState values in the state LiveData,
 * which the view observes. For paging models the first PageResult decides between EMPTY,
 * NO_MORE_DATA and SUCCESS. Non-paging models rely on hasNoData, which subclasses override.
 * setValue is used throughout, so every method must run on the main thread.
 */
package paging

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.request.PageResult
import app.request.PagingListener
import app.request.PagingModel

/**
 * 抽象基类 ViewModel。
 * 视图层观察 state 获取加载状态。
 */
abstract class PagingViewModel<DATA> : ViewModel(), PagingListener<DATA> {

    /** 统一的加载状态 */
    open var state: MutableLiveData<LoadState> = MutableLiveData()

    open fun showLoading() {
        state.setValue(LoadState.LOADING)
    }
    open fun showNextLoading() {
        state.setValue(LoadState.NEXT_LOADING)
    }

    /**
     * Posts the same LOADING state as showLoading.
     */
    open fun showInitialLoading() {
        state.setValue(LoadState.LOADING)
    }

    open fun showRefresh() {
        state.setValue(LoadState.REFRESH)
    }
    /**
     * Defaults to false, so a non-paging load reports SUCCESS unless a subclass overrides this.
     */
    open fun hasNoData(data: DATA): Boolean {
        return false
    }

    override fun onSuccess(model: PagingModel<*>, data: DATA, vararg result: PageResult) {
        return if(model.paging) {
            // A paging model must pass at least one PageResult, and only the first is read.
            if (result[0].isEmpty) {
                //没有数据
                if (result[0].isFirstPage) {
                    //第一页为空，empty
                    state.setValue(LoadState.EMPTY)
                } else {
                    //第一页非空，没有更多数据
                    state.setValue(LoadState.NO_MORE_DATA)
                }
            } else {
                //有数据，成功返回
                state.setValue(LoadState.SUCCESS)
            }
        } else {
            if(hasNoData(data)) {
                //没有数据
                state.setValue(LoadState.EMPTY)
            }else {
                //有数据，成功返回
                state.setValue(LoadState.SUCCESS)
            }
        }
    }

    override fun onError(
        model: PagingModel<*>,
        message: String?,
        code: Int?,
        vararg result: PageResult
    ) {
        Log.d("TAG_DATA_FAILED", message.toString())
        // With no PageResult the error is treated as a first-page failure and gives FAILED.
        return if (result.isEmpty() || result[0].isFirstPage) {
            state.setValue(LoadState.FAILED)
        } else {
            state.setValue(LoadState.LOAD_MORE_FAILED)
        }
    }

    /**
     * Appends the code only to a non-empty source message: ("Timeout", 504, "Error") gives
     * "Timeout(504)", while (null, 504, "Error") gives "Error" with no code.
     */
    fun buildErrorMessage(sourceMsg: String?, code: Int?, defaultMsg: String): String {
        var base = sourceMsg
        if (base.isNullOrEmpty()) base = defaultMsg
        else if (code != null) base = "$base($code)"
        return base
    }
}
