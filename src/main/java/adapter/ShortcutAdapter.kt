/*
 * Shows shortcut rows: an entry with typeCode 0 gets a fixed home icon and label, and any other
 * entry gets the icon looked up by its package name plus its own name. A click passes the entry's
 * typeCode and packageName to the public clickListener, so the receiver can tell the home entry
 * from app entries.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.applist.AppListManager
import app.databinding.FastAppItemBinding
import app.netutil.FocusScaleHelper
import app.vpn2.AppModel
import com.xc.vpn.free.tv.initap.R

class ShortcutAdapter : RecyclerView.Adapter<ShortcutAdapter.ShortcutHolder>() {
    private val items: ArrayList<AppModel> = ArrayList()
    var clickListener: ShortcutClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutHolder {
        val binding = FastAppItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ShortcutHolder(binding)
    }

    override fun onBindViewHolder(holder: ShortcutHolder, position: Int) {
        val bean = items[position]
        // The home entry ignores the model's name and shows the string resource.
        if (bean.typeCode == 0) {
            holder.binding.ivIcon.setImageResource(R.mipmap.ic_go_home)
            holder.binding.tvName.text = holder.itemView.context.getString(R.string.go_home)
        } else {
            // The icon is looked up again on every bind, not cached in the adapter.
            holder.binding.ivIcon.setImageDrawable(AppListManager.instance.getAppIcon(bean.packageName))
            holder.binding.tvName.text = bean.name
        }
        // Installs the shared focus scaling on the row; the callback does nothing more.
        FocusScaleHelper.setFocusScaleListener(holder.itemView, 1) { hasFocus -> }
        // A null clickListener makes the click do nothing; the position is the one captured at
        // bind.
        holder.itemView.setOnClickListener { v: View? -> clickListener?.onClick(
            items[position].typeCode, items[position].packageName) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ShortcutHolder(val binding: FastAppItemBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    fun setData(data: MutableList<AppModel>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun interface ShortcutClickListener {
        fun onClick(type: Int, pkg: String)
    }
}
