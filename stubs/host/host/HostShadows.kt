package host

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowContextImpl

/**
 * Host part, not app code: Robolectric's context shadow, extended so that binding, starting and
 * stopping the app's own services go to [ServiceHost] (which runs them as Android would); any other
 * service keeps Robolectric's default handling. Robolectric's records (getNextStartedService, ...)
 * are kept for starts and stops. Installed by [HostRunner].
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
class HostContextImpl : ShadowContextImpl() {
    @field:RealObject
    private lateinit var realContext: Context

    @Implementation
    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean =
        ServiceHost.bind(realContext, service, conn, flags) ?: super.bindService(service, conn, flags)

    @Implementation
    override fun unbindService(conn: ServiceConnection) {
        if (!ServiceHost.unbind(conn)) super.unbindService(conn)
    }

    /** startForegroundService comes here too (Robolectric's shadow forwards it). */
    @Implementation
    override fun startService(service: Intent): ComponentName? {
        val recorded = super.startService(service)
        return ServiceHost.start(realContext, service) ?: recorded
    }

    @Implementation
    override fun stopService(name: Intent): Boolean {
        val recorded = super.stopService(name)
        return ServiceHost.stop(realContext, name) ?: recorded
    }
}

/**
 * Host part, not app code: on Android getRunningAppProcesses always lists the caller's own process
 * (Robolectric's list is empty, so it answers null) and the process of a running service declared
 * with android:process; [ServiceHost.runningProcesses] adds them. Installed by [HostRunner].
 */
@Implements(ActivityManager::class)
class HostActivityManager : ShadowActivityManager() {
    @Implementation
    override fun getRunningAppProcesses(): List<ActivityManager.RunningAppProcessInfo>? =
        ServiceHost.runningProcesses(super.getRunningAppProcesses())
}
