/*
 * Reports whether a running app process has exactly the given name, and answers false when the
 * activity service or its list is unavailable.
 */
package app.util

import android.app.ActivityManager
import android.content.Context

object ProcessHelper {
    fun isProcessRunning(context: Context, processName: String): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val processInfoList = am?.runningAppProcesses ?: return false
        for (pi in processInfoList) {
            if (processName == pi.processName) {
                return true
            }
        }
        return false
    }

}
