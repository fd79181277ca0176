package app.binding

import android.content.Intent
import android.view.View
import androidx.databinding.BindingAdapter
import app.model2.AccountUserInfoApiBean
import com.xc.vpn.free.tv.initap.module.account.activity.LoginActivity
import com.xc.vpn.free.tv.initap.module.vip.activity.VipActivity

/**
 * Click binding for the account views of the main, me and VIP screens (tvStatus, the me screen's
 * member text and the VIP screen's title text). The bound account decides where a click leads, so
 * the listener is set again whenever the account variable changes.
 */
object ClickBindingAdapters {

    /**
     * Without an account the click opens login, as the screens' own account entries do. With an
     * account, [openVip] sends the click to the membership page (renewal); otherwise it does nothing.
     */
    @BindingAdapter(value = ["accountClick", "openVip"])
    @JvmStatic
    fun bindClick(view: View, account: AccountUserInfoApiBean?, openVip: Boolean) {
        view.setOnClickListener {
            val context = it.context
            if (account == null) {
                context.startActivity(Intent(context, LoginActivity::class.java))
            } else if (openVip) {
                context.startActivity(Intent(context, VipActivity::class.java))
            }
        }
    }
}
