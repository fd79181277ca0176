/*
 * Shows a full-height list of light nodes anchored to the window's end edge, filled from
 * ConnectManager through its RefreshListener callbacks. onCreate inflates the binding, sets up the
 * views, then registers the dialog with ConnectManager and asks it for a refresh. The dialog
 * unregisters again in dismiss. The callbacks switch between the refreshNo and refreshLoading
 * views, and onLoaded hands the adapter the current lightNodes. Choosing a node or the mode switch
 * posts a sticky EventBus event and closes the dialog.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.applist.ConnectManager
import app.databinding.DialogNodeModeBinding
import app.model.LightNodeBean
import app.netutil.DensityUtils
import app.netutil.ToastUtils
import app.state.SpeedHolder
import app.state.SpeedValue
import app.ui.decoration.SpaceItemDecoration
import adapter.LightNodeAdapter
import com.xc.vpn.free.tv.initap.R
import config2.NetworkSettings
import org.greenrobot.eventbus.EventBus

class NodeSelectDialog(context: Context) : Dialog(
    context, R.style.alert_dialog
), ConnectManager.RefreshListener {
    /**
     * Assigned in onCreate; every callback and setup method reads it, so reaching them before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogNodeModeBinding
    /**
     * The same instance is attached to the list in setupRecyclerView and later receives data in
     * onLoaded.
     */
    val adapter by lazy {
        LightNodeAdapter()
    }

    /**
     * Shows refreshLoading and hides refreshNo, the reverse of what onLoaded and onError set.
     */
    override fun onFinished() {
        binding.refreshNo.visibility = View.GONE
        binding.refreshLoading.visibility = View.VISIBLE
    }

    /**
     * Unregistering before closing stops ConnectManager from calling back into a dismissed dialog;
     * both the node click and the mode switch close through here.
     */
    override fun dismiss() {
        //移除监听器
        ConnectManager.removeCallback(this)
        super.dismiss()
    }

    fun registerListener() {
        ConnectManager.addCallback(this)
        // Passes false here, while the refresh button passes true.
        ConnectManager.notifyRefresh(false)

    }

    fun setupRecyclerView() {
        // The mode switch is shown only when NetworkSettings.canUseLightMode() is true.
        if (NetworkSettings.canUseLightMode()) {
            binding.layoutModeSwitch.visibility = View.VISIBLE
        } else {
            binding.layoutModeSwitch.visibility = View.GONE
        }

        binding.layoutRefresh.setOnClickListener { view: View? ->
            ConnectManager.notifyRefresh(
                true
            )
        }
        binding.layoutModeSwitch.setOnClickListener { v: View? ->
            dismiss()
            // The dialog is dismissed, and its callback removed, before the sticky SpeedValue is
            // posted.
            EventBus.getDefault().postSticky(SpeedValue(ConnectManager.ModeConfig.state.switchModeValue()))
        }
        binding.recycleNodeMode.let {
            val context: Context = it.context
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
            // Spacing values are dp converted to pixels, and toInt drops any fractional part.
            it.addItemDecoration(
                SpaceItemDecoration(
                    DensityUtils.dpToPx(context, 17).toInt(),
                    0,
                    DensityUtils.dpToPx(context, 22).toInt(),
                    DensityUtils.dpToPx(context, 22).toInt(),
                    0,
                    DensityUtils.dpToPx(context, 18).toInt(),
                )
            )
            adapter.clickListener = object : LightNodeAdapter.LightNodeClickListener {
                override fun onClick(lightNodeBean: LightNodeBean) {
                    //选中节点后发送通知并关闭对话框
                    ConnectManager.lightNode = lightNodeBean
                    // Because the event is sticky, subscribers registered later still receive the
                    // latest SpeedHolder.
                    EventBus.getDefault().postSticky(SpeedHolder(ConnectManager.ModeConfig.state.nodeSelectedValue()))
                    dismiss()
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化视图绑定
        binding = DialogNodeModeBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.setWindowAnimations(R.style.dialogVpnModeAnim)
        window?.setGravity(Gravity.END)

        // 设置窗口尺寸
        val params = window?.attributes?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // The !! throws if the dialog has no window, and params is null in that case.
        window!!.attributes = params

        // 点击对话框外部不关闭
        setCanceledOnTouchOutside(false)
        // The list and adapter are set up before registerListener, so a load callback triggered by
        // notifyRefresh finds the adapter already attached.
        setupRecyclerView()
        registerListener()
        //设置焦点
        binding.layoutRefresh.requestFocus()
    }


    override fun onError(msg: String?) {
        binding.refreshNo.visibility = View.VISIBLE
        binding.refreshLoading.visibility = View.GONE
        // Falls back to the get_node_failed string when msg is null.
        ToastUtils.showToastText(context, msg ?: context.getString(R.string.get_node_failed))
    }


    /**
     * The cache flag is not used. toMutableList gives the adapter its own copy of
     * ConnectManager.lightNodes.
     */
    override fun onLoaded(cache : Boolean) {
        binding.refreshNo.visibility = View.VISIBLE
        binding.refreshLoading.visibility = View.GONE
        adapter.setData(ConnectManager.lightNodes.toMutableList())
    }


}
