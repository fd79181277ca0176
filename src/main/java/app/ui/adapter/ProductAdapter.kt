/*
 * Lists product beans as data-bound rows whose look changes with focus and whose clicks are
 * reported by position. The focus listener is attached once per view holder in onCreateViewHolder
 * and restyles the row through applySelectionState. onBindViewHolder only sets the model and a
 * click handler, so the row style depends on focus and not on which item is bound.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemVpnProductBinding
import app.model2.VpnProductApiBean
import app.netutil.FocusScaleHelper
import com.xc.vpn.free.tv.initap.R

class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    /**
     * 商品数据项
     */
    val items: MutableList<VpnProductApiBean> by lazy { mutableListOf() }

    /**
     * 商品操作监听器
     */
    var listener: OnProductActionListener? = null

    /**
     * 设置数据
     */
    fun setData(data: List<VpnProductApiBean>) {
        // The contents are replaced in place and every row is redrawn.
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 设置商品操作监听器
     */
    fun setOnProductActionListener(listener: OnProductActionListener) {
        this.listener = listener
    }

    /**
     * 创建 ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = DataBindingUtil.inflate<ItemVpnProductBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_vpn_product,
            parent,
            false
        )

        // 设置焦点缩放监听
        FocusScaleHelper.setFocusScaleListener(binding.root, 1) { hasFocus ->
            applySelectionState(binding, hasFocus)
        }

        // The focus listener above is tied to this holder's binding and not to an item, so it
        // keeps working when the holder is rebound to another position.
        return ProductViewHolder(binding.root, binding)
    }

    /**
     * 绑定数据
     */
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = items[position]
        holder.binding.model = product
        // The click handler captures position when the row is bound and reports that index, not
        // the product itself.
        holder.itemView.setOnClickListener {
            listener?.onItemAction(position)
        }
    }

    /**
     * 获取数据项数量
     */
    override fun getItemCount(): Int = items.size

    /**
     * 应用选择状态样式
     * 根据焦点状态更新 UI 样式
     */
    private fun applySelectionState(binding: ItemVpnProductBinding, isSelected: Boolean) {
        // A focused row gets the selected background, white divider and texts, and a bold price in
        // color_FFF04D. An unfocused row gets color_03DE93 for the divider and texts and a normal
        // white price.
        if (isSelected) {
            binding.listLayout.setBackgroundResource(R.drawable.shape_product_selected)
            binding.divider.setBackgroundColor(binding.divider.context.resolveColor(R.color.white))
            binding.tvDes.setTextColor(binding.divider.context.resolveColor(R.color.white))
            binding.tvRemove.setTextColor(binding.divider.context.resolveColor(R.color.white))
            binding.tvPrice.setTextColor(binding.divider.context.resolveColor(R.color.color_FFF04D))
            binding.tvPrice.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        } else {
            binding.listLayout.setBackgroundResource(R.drawable.shape_product_noraml)
            binding.divider.setBackgroundColor(binding.divider.context.resolveColor(R.color.color_03DE93))
            binding.tvDes.setTextColor(binding.divider.context.resolveColor(R.color.color_03DE93))
            binding.tvRemove.setTextColor(binding.divider.context.resolveColor(R.color.color_03DE93))
            binding.tvPrice.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            binding.tvPrice.setTextColor(binding.divider.context.resolveColor(R.color.white))
        }
    }

    /**
     * 获取颜色值
     */
    fun Context.resolveColor(@ColorRes colorRes: Int): Int {
        // Context.getColor exists from API 23 (M). Older devices fall back to the deprecated
        // Resources.getColor.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getColor(colorRes)
        } else {
            @Suppress("DEPRECATION")
            resources.getColor(colorRes)
        }
    }

    /**
     * 商品操作回调接口
     */
    interface OnProductActionListener {
        /**
         * onItemAction is called from the row click handler with the position captured at bind
         * time.
         */
        fun onItemAction(position: Int)
        fun onItemSelected(position: Int)
    }

    /**
     * 自定义 ViewHolder
     */
    class ProductViewHolder(itemView: android.view.View, binding: ItemVpnProductBinding) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The holder keeps the binding so onBindViewHolder can set the model without looking up
         * views again.
         */
        val binding = binding
    }
}
