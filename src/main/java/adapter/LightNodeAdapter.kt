/*
 * Shows light-mode nodes with a recommend badge and reports the clicked node through the public
 * clickListener. On bind, the image is marked selected when the node's id matches
 * ConnectManager.lightNode. After that, the focus callback sets the same selected flag from focus,
 * so focus changes overwrite the connected-node marker.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.applist.ConnectManager
import app.databinding.ItemLightModeBinding
import app.model.LightNodeBean
import app.netutil.FocusScaleHelper

class LightNodeAdapter : RecyclerView.Adapter<LightNodeAdapter.LightNodeHolder>() {
    private val items: ArrayList<LightNodeBean> = ArrayList()
    var clickListener: LightNodeClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LightNodeHolder {
        val binding = ItemLightModeBinding.inflate(LayoutInflater.from(parent.context), parent, false);
        return LightNodeHolder(binding)
    }

    override fun onBindViewHolder(holder: LightNodeHolder, position: Int) {
        val bean = items[position]
        holder.binding.model = bean
        // Marks the row whose id matches the current lightNode.
        holder.binding.image.isSelected = ConnectManager.lightNode?.id== bean.id
        holder.binding.layoutRecommend.visibility = if (bean.isRecommend) View.VISIBLE else View.GONE
        // Replaces the bind-time selected state on each focus change, so the marker then follows
        // focus rather than the connected node.
        FocusScaleHelper.setFocusScaleListener(holder.itemView, 0) { hasFocus -> holder.binding.image.isSelected = hasFocus}
        // A null clickListener makes the click do nothing.
        holder.itemView.setOnClickListener { v: View? -> clickListener?.onClick(
            items[position]) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class LightNodeHolder(val binding: ItemLightModeBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    /**
     * Copies the given entries into items, so the caller's list can change afterwards without
     * affecting the rows.
     */
    fun setData(data: MutableList<LightNodeBean>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun interface LightNodeClickListener {
        fun onClick(lightNodeBean: LightNodeBean)
    }
}
