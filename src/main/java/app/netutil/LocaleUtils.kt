/*
 * Returns the language code from the system-wide configuration's locale, not the app's own
 * resources.
 */
package app.netutil

import android.content.res.Resources

object LocaleUtils {
    /**
     * 获取系统语言种类
     */
    fun getSystemLanguage(): String {
        return Resources.getSystem().configuration.locale.language
    }
}
