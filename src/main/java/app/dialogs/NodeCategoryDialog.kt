/*
 * Shows a full-height side panel, anchored to the end of the screen, that lists node categories
 * and does not close on outside taps. onCreate finds the views, calls updateChooseImage (which
 * starts loadNodes and marks the auto-line selector), then routes a category tap to a
 * NodeLinesDialog. That child's dismiss listener closes this panel as well. The auto-line row
 * clears the chosen node and category, sets chooseMode to 1 and posts a sticky SpeedHolder, and
 * the mode-switch row posts a sticky SpeedValue. Both rows then dismiss the panel. ConnectManager
 * holds the selection state that this panel and NodeLinesDialog both write.
 */
package app.dialogs

import adapter.CategoryAdapter
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.applist.ConnectManager
import app.model2.ProxyNodeBean
import app.state.SpeedHolder
import app.state.SpeedValue
import com.xc.vpn.free.tv.initap.R
import config2.NetworkSettings
import org.greenrobot.eventbus.EventBus

class NodeCategoryDialog(context: Context) : Dialog(context, R.style.alert_dialog) {

    private val categoryAdapter by lazy { CategoryAdapter() }
    /**
     * These views are found in initViews; the ?. calls leave them untouched if loadNodes runs
     * before onCreate.
     */
    private var recyclerView: RecyclerView? = null
    private var autoLineLayout: LinearLayout? = null
    private var chooseImage: ImageView? = null
    private var refreshNoImage: ImageView? = null
    private var loadingBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vpn_node_category)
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
        // initViews must run first, because loadNodes and updateChooseImage use the views it
        // finds.
        initViews()
        updateChooseImage()
        bindNodeClicks()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recycle_node_category)
        autoLineLayout = findViewById(R.id.layout_node_line_auto)
        chooseImage = findViewById(R.id.choose_img)

        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = categoryAdapter
        }

        refreshNoImage = findViewById(R.id.refresh_no)
        loadingBar = findViewById(R.id.refresh_loading)
        findViewById<LinearLayout>(R.id.layout_refresh).setOnClickListener {
            // The refresh row forces a new request, while updateChooseImage uses the default
            // false.
            loadNodes(true)
        }

        val modeSwitch = findViewById<FrameLayout>(R.id.layout_mode_switch)
        // The mode switch is hidden entirely unless NetworkSettings.canUseLightMode() returns
        // true.
        modeSwitch.visibility = if (NetworkSettings.canUseLightMode()) View.VISIBLE else View.GONE
        modeSwitch.setOnClickListener {
            // Posting sticky lets a subscriber that registers after this dialog closes still
            // receive the event.
            EventBus.getDefault().postSticky(SpeedValue(ConnectManager.state.currentMode()))
            dismiss()
        }

        autoLineLayout?.setOnClickListener {
            ConnectManager.connectNode = null
            ConnectManager.chooseMode = 1
            ConnectManager.categoryId = null
            EventBus.getDefault().postSticky(SpeedHolder(ConnectManager.state.nextMode()))
            dismiss()
        }
        // Gives the auto-line row initial focus.
        autoLineLayout?.requestFocus()
    }

    /**
     * Shows the spinner and hides the refresh icon, then swaps them back once the request
     * finishes, whether or not it succeeded.
     */
    fun loadNodes(forceNewRequest: Boolean = false) {
        loadingBar?.visibility = View.VISIBLE
        refreshNoImage?.visibility = View.GONE

        ConnectManager.requestNodes(forceNewRequest) { nodeList, isSuccess ->
            if (isSuccess) {
                // On success the list is only shown after ConnectManager.refreshNodes calls back,
                // and focus then returns to the auto-line row.
                ConnectManager.refreshNodes{
                    loadingBar?.visibility = View.GONE
                    refreshNoImage?.visibility = View.VISIBLE
                    categoryAdapter.setData(nodeList.toMutableList())
                    autoLineLayout?.requestFocus()
                }
            } else {
                loadingBar?.visibility = View.GONE
                refreshNoImage?.visibility = View.VISIBLE
                // On failure the adapter still receives whatever nodeList came back, and focus is
                // not moved.
                categoryAdapter.setData(nodeList.toMutableList())
            }
        }
    }

    fun updateChooseImage() {
        loadNodes()
        // The indicator is selected only for chooseMode 1, so after a node is picked in
        // NodeLinesDialog (mode 2) it shows unselected.
        chooseImage?.isSelected = ConnectManager.chooseMode == 1
    }

    private fun bindNodeClicks() {
        categoryAdapter.setOnItemClickListener(object : CategoryAdapter.CategoryClickListener {
            override fun onCategoryClick(nodeLine: List<ProxyNodeBean>) {
                // The child's listener fires only when a node was actually picked, so closing it
                // without a choice leaves this panel open.
                NodeLinesDialog(context, nodeLine, object : NodeLinesDialog.DismissListener {
                    override fun onDismiss() {
                        dismiss()
                    }
                }).show()
            }
        })
    }
}
