/*
 * Data-binding adapters that push login state and product pricing into views; @JvmStatic lets
 * generated binding code call them from layout attributes. Every price adapter reads only the
 * first priceInfo entry. The text adapters leave the view unchanged when that list is null or
 * empty, while the sale adapter hides its view instead.
 */
package app.binding

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import app.netutil.DensityUtils
import app.model2.AccountUserInfoApiBean
import app.model2.VpnProductApiBean
import app.util3.formatDecimal
import com.xc.vpn.free.tv.initap.R

object BindingAdapters {

    @BindingAdapter("accountLoginIcon")
    @JvmStatic
    fun setAccountLoginIcon(iv: ImageView, isLogin: Boolean) {
        iv.setBackgroundResource(if (isLogin) R.mipmap.ic_account_logo_login else R.mipmap.ic_account_logo)
    }

    @BindingAdapter("accountLoginStatus")
    @JvmStatic
    fun setAccountLoginStatus(tv: TextView, account: AccountUserInfoApiBean?) {
        // Shows the username when present; a null account or a null username both fall back to the
        // not-logged-in string.
        tv.text = account?.username ?: tv.context.getText(R.string.account_status_not_logged_in)
    }

    @BindingAdapter("hideView")
    @JvmStatic
    fun setHideView(view: View, isHide: Boolean) {
        view.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    @BindingAdapter("productMonthPrice")
    @JvmStatic
    fun setProductMonthPrice(tv: TextView, product: VpnProductApiBean?) {
        val priceInfo = product?.priceInfo
        if (priceInfo.isNullOrEmpty()) return
        tv.text = priceInfo[0].unitPriceInfo
    }

    @BindingAdapter("productPrice")
    @JvmStatic
    fun setProductPrice(tv: TextView, product: VpnProductApiBean?) {
        val priceInfo = product?.priceInfo
        if (priceInfo.isNullOrEmpty()) return
        // sellPrice is divided by 100.0 before formatting, e.g. 1299 becomes 12.99 and is then
        // shown with two decimals.
        tv.text = (priceInfo[0].sellPrice / 100.0).formatDecimal(2)
    }

    @BindingAdapter("productSale")
    @JvmStatic
    fun setProductSale(tv: TextView, product: VpnProductApiBean?) {
        val priceInfo = product?.priceInfo
        // The explicit product null check also lets product.colors be read below without a safe
        // call.
        if (product == null || priceInfo.isNullOrEmpty()) {
            tv.visibility = View.GONE
            return
        }
        val discountInfo = priceInfo[0].discountInfo
        tv.visibility = if (discountInfo.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Only a visible label gets the gradient, so this relies on the visibility set just above.
        if (tv.visibility != View.VISIBLE) return
        val gd = GradientDrawable()
        val dp10 = DensityUtils.dpToPx(tv.context, 10).toFloat()
        // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the top-left and
        // bottom-right corners are rounded by 10dp.
        gd.cornerRadii = floatArrayOf(dp10, dp10, 0f, 0f, dp10, dp10, 0f, 0f)
        // The product's first two colour strings form the gradient when at least two exist;
        // otherwise a fixed default pair is used.
        gd.colors = if (product.colors.size > 1)
            intArrayOf(Color.parseColor(product.colors[0]), Color.parseColor(product.colors[1]))
        else
            intArrayOf(Color.parseColor("#FFB32E"), Color.parseColor("#FFC95F"))
        tv.background = gd
        tv.text = priceInfo[0].discountInfo
    }

    @BindingAdapter("productSymbol")
    @JvmStatic
    fun setProductSymbol(tv: TextView, product: VpnProductApiBean?) {
        val priceInfo = product?.priceInfo
        if (priceInfo.isNullOrEmpty()) return
        tv.text = priceInfo[0].symbol
    }

}
