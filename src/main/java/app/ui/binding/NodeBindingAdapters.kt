/*
 * Data binding calls these static adapters when a node row layout sets the matching attributes.
 * Each adapter maps one bound value straight onto its view and keeps no state. The selected mark
 * is the one exception: it reads the node currently held by ConnectManager.
 */
package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import app.applist.ConnectManager
import com.bumptech.glide.Glide
import com.xc.vpn.free.tv.initap.R

/**
 * Binding adapters of the node rows: category icon, ping text and level icon, and the selected
 * mark.
 */
object NodeBindingAdapters {

    @BindingAdapter("nodeCategoryIcon")
    @JvmStatic
    fun loadCategoryIcon(iv: ImageView, url: String?) {
        // A null or empty URL shows the default icon and skips Glide entirely.
        if (url.isNullOrEmpty()) {
            iv.setImageResource(R.mipmap.default_icon)
            return
        }

        Glide.with(iv.context)
            .load(url)
            .into(iv)
    }

    @BindingAdapter(value = ["nodePing", "showPingTime"])
    @JvmStatic
    fun bindPingTime(tv: TextView, ping: Int, showPingTime: Boolean) {
        // -1 counts as no measurement. For example, ping 120 with showPingTime true shows "120ms",
        // while ping -1 hides the text and frees its space.
        if (ping != -1 && showPingTime) {
            tv.visibility = View.VISIBLE
            tv.text = "${ping}ms"
        } else {
            tv.visibility = View.GONE
        }
    }

    @BindingAdapter("nodePingIcon")
    @JvmStatic
    fun setPingLevelIcon(iv: ImageView, ping: Int) {
        iv.setImageResource(
            when {
                // Upper bounds are exclusive: 299 gives level 1, 300 gives level 2, and 600 or
                // more gives level 3.
                ping < 300 -> R.mipmap.ic_ping_level_1
                ping < 600 -> R.mipmap.ic_ping_level_2
                else -> R.mipmap.ic_ping_level_3
            }
        )
    }

    @BindingAdapter("nodeSelected")
    @JvmStatic
    fun setSelectedNode(iv: ImageView, nodeId: String?) {
        if (nodeId.isNullOrEmpty()) {
            iv.isSelected = false
            return
        }

        // The mark is selected only when a connect node exists and its id equals nodeId, so a null
        // node leaves it unselected.
        val node = ConnectManager.connectNode
        iv.isSelected = node?.id == nodeId
    }
}
