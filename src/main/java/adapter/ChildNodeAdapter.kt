/*
 * Lists the proxy nodes of one category in a RecyclerView and reports the clicked node to a
 * listener. Each bind sets the node, a display ping from computeDisplayPing and an expanded flag
 * taken from the ping config. Both values are read from AppConfig on every bind, so a config
 * change shows once rows are rebound, for example after setData.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.VpnNodeChildLayoutBinding
import app.model2.ProxyNodeBean
import com.xc.vpn.free.tv.initap.R
import config2.AppConfig

class ChildNodeAdapter : RecyclerView.Adapter<ChildNodeAdapter.ChildNodeHolder?>() {
    private val nodes: MutableList<ProxyNodeBean> by lazy{ ArrayList() }
    private var clickListener: ChildNodeClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildNodeHolder {
        val binding: VpnNodeChildLayoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.vpn_node_child_layout,
            parent,
            false
        )
        return ChildNodeHolder(binding.root, binding)
    }

    override fun onBindViewHolder(holder: ChildNodeHolder, position: Int) {
        holder.binding.nodeChild = nodes[position]
        // False when the config, ap or tv is null.
        val isShow = AppConfig.getNodePingConfig()?.ap?.tv?:false
        // Recomputed on every bind; above maxDelay the shown value can differ each time the row is
        // rebound.
        holder.binding.level = computeDisplayPing(nodes[position].pingTime)
        holder.binding.expanded = isShow
        holder.itemView.setOnClickListener { v: View? ->
            if (clickListener != null) {
                // Uses the position captured at bind time, not the holder's current position.
                clickListener!!.onClick(nodes[position])
            }
        }
    }

    /*
     * 按配置的比例换算展示的ping，并限制在配置的最小值和最大值之间
     */
    fun computeDisplayPing(ping: Int?): Int {
        //接口上报的ping
        var rp = ping?:-1
        // Without pp or its tv entry the reported ping is returned unscaled.
        AppConfig.getNodePingConfig()?.pp?.let {
            it.tv?.let { pingConfig ->
                if (rp > 0) {
                    // Scales by delayPercent as a percentage, e.g. 200 ms with delayPercent 50
                    // gives 100.
                    rp = (rp * (pingConfig.delayPercent / 100.0)).toInt()
                    //小于最小值，展示最小值；大于最大值，用最大值减去0~20
                    rp =
                        if(rp > pingConfig.maxDelay) {
                            // Above maxDelay the value is randomised to maxDelay minus 0 to 20,
                            // so it can change on every rebind.
                            pingConfig.maxDelay - (0..20).random()
                        }else if(rp < pingConfig.minDelay){
                            // Values below minDelay are raised to minDelay; the upper check
                            // runs first.
                            pingConfig.minDelay
                        }else{
                            rp
                        }
                }
            }
        }
        // A null ping comes back as -1, and any value of zero or less is returned unchanged.
        return rp
    }

    override fun getItemCount(): Int {
        return nodes.size
    }

    class ChildNodeHolder(itemView: View, val binding: VpnNodeChildLayoutBinding) : RecyclerView.ViewHolder(
        itemView
    )

    fun setData(data: MutableList<ProxyNodeBean>) {
        nodes.clear()
        nodes.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ChildNodeClickListener) {
        clickListener = listener
    }

    fun interface ChildNodeClickListener {
        fun onClick(node: ProxyNodeBean)
    }
}
