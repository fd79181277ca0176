/*
 * Abstract notification holder for a Service whose subclasses implement start and stop; only
 * service is stored.
 */
package app.service

import android.app.PendingIntent
import android.app.Service

abstract class ServiceNotification(
        val service: Service,
        channel: String,
        intent: PendingIntent
) {

    abstract fun start()

    abstract fun stop()
}
