/*
 * Shows payment types as focusable rows and reports the row that gains focus. setData replaces the
 * backing list and redraws all rows. Each bound row shows its name in the system language, loads
 * its icon and toggles a focus indicator.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemPaymentBinding
import app.model2.PaymentTypes
import app.netutil.FocusScaleHelper
import app.netutil.LocaleUtils

class PaymentAdapter : RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder>() {

    /**
     * This is the backing list that onBindViewHolder reads by position and getItemCount sizes.
     */
    val items: ArrayList<PaymentTypes> = ArrayList()

    var  listener: OnPaymentSelectedListener? = null

    interface OnPaymentSelectedListener {
        fun onPaymentSelected(payment: PaymentTypes)
    }

    fun setOnPaymentSelectedListener(listener: OnPaymentSelectedListener?) {
        this.listener = listener
    }

    class PaymentViewHolder(val binding: ItemPaymentBinding) : RecyclerView.ViewHolder(binding.root)

    fun setData(data: List<PaymentTypes>) {
        /**
         * The elements are copied into items, so later changes to the passed list do not reach the
         * adapter until setData is called again.
         */
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Item ids equal positions, so an id names a slot and not a payment type.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val binding =
            ItemPaymentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PaymentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val paymentType = items[position]
        holder.binding.content.setText(
            paymentType.getNameByLanguage(
                LocaleUtils.getSystemLanguage()
            )
        )

        // Load payment icon
        com.bumptech.glide.Glide.with(holder.binding.icon)
            .load(paymentType.icon)
            .into(holder.binding.icon)
        // Selection follows focus. Gaining focus shows the indicator and calls the listener with
        // this row's payment type, and losing focus only hides the indicator.
        FocusScaleHelper.setFocusScaleListener(holder.itemView, 1) { hasFocus ->
            // Show/hide focus indicator
            holder.binding.indicator.visibility = if (hasFocus) View.VISIBLE else View.GONE
            if (hasFocus) listener?.onPaymentSelected(paymentType)
        }
        holder.itemView.setOnClickListener { view ->
        }




    }

    override fun getItemCount(): Int = items.size
}
