/*
 * Shows a full-height side panel listing the nodes of one category, which are passed in at
 * construction. onCreate sizes the window like the category panel, attaches the recycler, fills
 * the adapter and registers the click handler. Picking a node records it in ConnectManager with
 * chooseMode 2 and the node's categoryId, posts a sticky SpeedHolder, sets selected and dismisses.
 * The overridden dismiss then calls the listener, which the caller uses to close its own panel
 * too.
 */
package app.dialogs

import adapter.ChildNodeAdapter
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.applist.ConnectManager
import app.model2.ProxyNodeBean
import app.state.SpeedHolder
import com.xc.vpn.free.tv.initap.R
import org.greenrobot.eventbus.EventBus

class NodeLinesDialog(
    context: Context,
    private val nodeLines: List<ProxyNodeBean>,
    val listener: DismissListener
) : Dialog(context, R.style.alert_dialog) {
    interface DismissListener {
        fun onDismiss()
    }

    private val adapter by lazy { ChildNodeAdapter() }
    private var recyclerView: RecyclerView? = null

    // Set once a node is picked, so that dismissing also notifies the listener.
    private var selected = false

    /**
     * The dialog is closed first; the listener runs only after a pick, so a back press or any
     * other dismissal leaves the caller open.
     */
    override fun dismiss() {
        super.dismiss()
        if (selected) {
            listener.onDismiss()
        }
    }

    private fun bindNodes() {
        adapter.setData(nodeLines.toMutableList())
    }

    private fun setupClicks() {
        adapter.setOnItemClickListener(object : ChildNodeAdapter.ChildNodeClickListener {
            override fun onClick(node: ProxyNodeBean) {
                // This must be set before the dismiss() below, or the listener would not be
                // called.
                selected = true
                ConnectManager.connectNode = node
                // Mode 2 marks a manually chosen node, as opposed to the auto line's mode 1 set in
                // NodeCategoryDialog.
                ConnectManager.chooseMode = 2
                ConnectManager.categoryId = node.categoryId
                EventBus.getDefault().postSticky(SpeedHolder(ConnectManager.state.nextMode()))
                dismiss()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vpn_node_lines)
        window?.let {
            it.setWindowAnimations(R.style.dialogVpnModeAnim)
            it.setGravity(Gravity.END)
        }
        val attributes = window?.attributes?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        window!!.attributes = attributes
        setCanceledOnTouchOutside(false)
        initRecycler()
        bindNodes()
        setupClicks()
    }

    private fun initRecycler() {
        recyclerView = findViewById(R.id.recycle_node_line)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
    }
}
