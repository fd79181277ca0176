/*
 * Shows the VIP screen, with account fields bound into the layout and a horizontal product list
 * driven by ProductListViewModel. Product data flows from the view model's productList into the
 * adapter. The view model's state decides whether the loading page, the list, or the error layout
 * shows. Tapping a product sends logged-out users to LoginActivity and everyone else to
 * PayActivity with the chosen product. A sticky RefreshEvent, received only while the activity is
 * started, rebinds the account fields.
 */
package com.xc.vpn.free.tv.initap.module.vip.activity

import app.account.AccountManager
import app.ui.adapter.ProductAdapter
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.Subscribe
import app.status.LoadingStatusPage
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.account.activity.LoginActivity
import app.databinding.ActivityVipBinding
import app.state.RefreshEvent
import org.greenrobot.eventbus.ThreadMode
import paging.LoadState
import app.payment2.ProductListViewModel
import statelayout.StateLayout
import statelayout.StateLayoutManager
import ui.BaseDataBindingActivity
import app.netutil.DensityUtils

class VipActivity : BaseDataBindingActivity<ActivityVipBinding>() {
    /**
     * Null until initStateLayout runs; every use goes through a safe call, so a state change that
     * arrives earlier just skips the page switch.
     */
    private var stateLayout: StateLayoutManager<*>? = null

    private val productViewModel: ProductListViewModel by viewModels()
    /**
     * Lazy, so initRecyclerView and observeData share one adapter instance.
     */
    private val productAdapter: ProductAdapter by lazy { ProductAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip
    }

    override fun onViewReady() {
        super.onViewReady()
        bindVipInfo()
        observeData()
        // The first load starts after observeData has attached its observers, so its LOADING state
        // and its result reach the handlers.
        productViewModel.showInitialLoading()

    }

    override fun onViewCreated() {
        super.onViewCreated()
        initStateLayout()
        initRecyclerView()
        // Retry for when the product load ends EMPTY or FAILED; it reruns the same initial load.
        mDataBinding.refreshButton.setOnClickListener {
            productViewModel.showInitialLoading()
        }
    }

    /**
     * Because delivery is sticky, the last posted RefreshEvent arrives again each time the bus is
     * registered in onStart, so the account fields refresh whenever the activity is started again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        bindVipInfo()
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only from onStart to onStop; events posted while stopped are seen
        // only through their sticky copy.
        registerBus()
    }

    override fun onStop() {
        super.onStop()
        unregisterBus()
    }

    /**
     * 绑定会员信息
     */
    private fun bindVipInfo() {
        // Reads AccountManager afresh on each call, so repeating it from onViewReady and
        // onMessageEvent just overwrites the binding variables with current values.
        mDataBinding.viewModel=AccountManager.accountInfo
        mDataBinding.loggedIn=AccountManager.hasAccountInfo()
        mDataBinding.vipEnabled=AccountManager.isNotVerified()
    }

    /**
     * 初始化 stateLayout
     */
    private fun initStateLayout() {
        // The loading page is shown in place of the RecyclerView; the register lambda is the
        // page's retry action and starts the initial load again.
        stateLayout = StateLayout.StateLayoutBuilder()
            .addCallback(LoadingStatusPage())
            .build()
            .register(mDataBinding.recycleView) {
                productViewModel.showInitialLoading()
            }
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecyclerView() {
        val recyclerView = mDataBinding.recycleView
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = productAdapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // itemCount is the adapter's total, not the visible children; with 3 products,
                // position 2 gives 2 + 1 == 3 and counts as last.
                val childCount = state.itemCount
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // Every item gets 16dp on top and 28dp below; the pixel values are truncated by
                // toInt.
                outRect.top = DensityUtils.dpToPx(this@VipActivity, 16).toInt()
                outRect.bottom = DensityUtils.dpToPx(this@VipActivity, 28).toInt()
                // The 28dp right margin goes to the last item of the adapter. Every other item
                // gets 14dp.
                if (childCount == childAdapterPosition + 1) {
                    outRect.right = DensityUtils.dpToPx(this@VipActivity, 28).toInt()
                } else {
                    outRect.right = DensityUtils.dpToPx(this@VipActivity, 14).toInt()
                }
                // Every item gets 14dp on the left, so the gap between neighbours is 14 + 14 =
                // 28dp, the same as the trailing space after the last item.
                outRect.left = DensityUtils.dpToPx(this@VipActivity, 14).toInt()
            }
        })
        productAdapter.setOnProductActionListener(object : ProductAdapter.OnProductActionListener {
            override fun onItemSelected(position: Int) {

            }

            override fun onItemAction(position: Int) {
                // A logged-out user is only sent to login; no purchase starts, so they must tap
                // again afterwards.
                if (!AccountManager.hasAccountInfo()) {
                    val intent = Intent(this@VipActivity, LoginActivity::class.java)
                    startActivity(intent)
                    return
                }
                // 购买对应会员产品
                val product = productViewModel.getProductAt(position)
                // If the view model returns null for this position, the tap does nothing.
                if (product != null) {
                    val intent = Intent(this@VipActivity, PayActivity::class.java)
                    // The product is passed under the "product" extra key; putExtra accepts it
                    // only as a Parcelable or Serializable type.
                    intent.putExtra("product", product)
                    startActivity(intent)
                }
            }

        })
    }

    /**
     * 订阅 view model 定义的 数据
     */
    private fun observeData() {
        // Each emission replaces the adapter's whole data set.
        productViewModel.productList.observe(this) {
            productAdapter.setData(it)
        }
        // LOADING shows the loading page over the list. SUCCESS, EMPTY and FAILED all show the
        // list layer, and EMPTY and FAILED also show the error layout. Any other LoadState changes
        // nothing.
        productViewModel.state.observe(this) { loadState ->
            when (loadState) {
                LoadState.LOADING -> {
                    stateLayout?.showCallback(LoadingStatusPage::class.java)
                    mDataBinding.layoutProductError.visibility = View.GONE
                }

                LoadState.SUCCESS -> {
                    stateLayout?.showSuccess()
                    mDataBinding.layoutProductError.visibility = View.GONE
                }

                LoadState.EMPTY, LoadState.FAILED -> {
                    stateLayout?.showSuccess()
                    mDataBinding.layoutProductError.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
    }
}
