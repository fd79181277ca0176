/*
 * Builds one ongoing notification when the object is created and posts it in start() through
 * startForeground, keeping the service in the foreground until stop() removes it. The builder is
 * kept rather than a built notification, so each start builds again from the same settings. The
 * title and ticker come from resources, and the body text comes from the constructor.
 */
package vpn

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.netutil.Logger
import app.proxy.ProxyIntentActions
import app.service.ServiceNotification
import com.xc.vpn.free.tv.initap.R

class ForegroundNotification(service: Service, channel: String, intent: PendingIntent, content:String) :
    ServiceNotification(service, channel, intent) {
    private val notification = NotificationCompat.Builder(service, channel).apply {
        setSmallIcon(R.drawable.ic_noti_small)
        setAutoCancel(false)
        setOngoing(true)
        setShowWhen(false)
        setTicker(service.getString(R.string.notification_ticker))
        setContentTitle(service.getString(R.string.notification_title))
        setContentText(content)
        setContentIntent(intent)

        // The Stop button sends the close action as a broadcast limited to this app's package.
        // FLAG_IMMUTABLE means whoever fires the pending intent cannot change it.
        val action = NotificationCompat.Action.Builder(
            R.drawable.ic_navigation_close, service.getText(R.string.stop),
            PendingIntent.getBroadcast(
                service, 0, Intent(ProxyIntentActions.PROXY_REQUEST_CLOSE_ACTION)
                    .setPackage(service.packageName), PendingIntent.FLAG_IMMUTABLE
            )
        )
        action.setAllowGeneratedReplies(false)
        addAction(action.build())
    }

    override fun start() {
        Logger.logVerbose("TAG_CLASH","绑定服务")
        // The notification id is fixed at 1. stopForeground(true) in stop() removes the same
        // notification.
        service.startForeground(1, notification.build())
    }

    override fun stop() {
        service.stopForeground(true)
    }
}
