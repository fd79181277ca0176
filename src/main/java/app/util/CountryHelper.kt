/*
 * Returns the default locale's country in upper case, or else the SIM country from the telephony
 * service, or else an empty string.
 */
package app.util

import android.content.Context
import android.telephony.TelephonyManager
import com.xc.vpn.free.tv.initap.App
import java.util.Locale

object CountryHelper {
    fun getCountryCode(): String {
        var countryCode = Locale.getDefault().country
        if (countryCode == null || countryCode.isEmpty()) {
            val tm =
                App.getApp()
                    .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            countryCode = tm?.simCountryIso
        }
        return if (countryCode == null || countryCode.isEmpty()) "" else countryCode.uppercase()
    }
}
