/*
 * Shows node categories in a RecyclerView, binding each category to a data-bound row and handing
 * that category's node list to the listener when its row is clicked. setData replaces the whole
 * list and redraws every row. The listener can be set before or after binding, because each click
 * reads it only when it fires.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.VpnNodeCategoryLayoutBinding
import app.model2.NodeCategoryBean
import app.model2.ProxyNodeBean
import com.xc.vpn.free.tv.initap.R

/**
 * 分类节点adapter
 */
class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryHolder?>() {
    /**
     * Filled only through setData, which copies the caller's elements in, so later changes to the
     * caller's list do not reach the adapter.
     */
    private val categories: MutableList<NodeCategoryBean> by lazy { ArrayList() }
    private var clickListener: CategoryClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val binding: VpnNodeCategoryLayoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.vpn_node_category_layout,
            parent,
            false
        )

        return CategoryHolder(binding.root, binding)
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        holder.binding.nodeCategory = categories[position]
        // The click reads the category at the position captured when the row was bound.
        holder.itemView.setOnClickListener { v: View? ->
            if (clickListener != null) {
                // Passes the category's own nodes list, not a copy.
                clickListener!!.onCategoryClick(categories[position].nodes)
            }
        }
    }

    /**
     * Clears before adding, so passing the same entries twice does not duplicate rows.
     */
    fun setData(data: MutableList<NodeCategoryBean>) {
        categories.clear()
        categories.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: CategoryClickListener) {
        clickListener = listener
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    class CategoryHolder(itemView: View, val binding: VpnNodeCategoryLayoutBinding) : RecyclerView.ViewHolder(
        itemView
    )

    fun interface CategoryClickListener {
        fun onCategoryClick(nodeLine: List<ProxyNodeBean>)
    }
}
