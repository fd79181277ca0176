package host

import android.app.ActivityManager
import android.app.UiModeManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowParcelFileDescriptor
import org.robolectric.shadows.ShadowUIModeManager
import java.io.File
import java.io.RandomAccessFile
import java.net.InetAddress
import java.nio.file.Files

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

/**
 * Host part, not app code: what Android's VPN service does for [VpnService.Builder.establish].
 * Robolectric answers null; Android answers a tun descriptor (read-write) when the app holds the
 * VPN consent, else null. Here the descriptor is a file of its own opened read-write; the
 * String forms of the address setters work as on Android. Installed by [HostRunner].
 */
@Implements(VpnService.Builder::class)
class HostVpnServiceBuilder {
    @field:RealObject
    private lateinit var builder: VpnService.Builder

    @Implementation
    fun establish(): ParcelFileDescriptor? {
        if (VpnService.prepare(RuntimeEnvironment.getApplication()) != null) return null
        // A file of its own (not /dev/null, which others hold open too), so detachFd finds its number.
        val tun = File.createTempFile("tun", ".dev").apply { deleteOnExit() }
        // Writes land in this temp file and reads return what it holds, where Android's tun
        // descriptor carries IP packets to and from the VPN interface.
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE)
    }

    // The String forms parse with Android's InetAddress.parseNumericAddress, which the JVM lacks.
    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder =
        builder.addAddress(numeric(address), prefixLength)

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder =
        builder.addRoute(numeric(address), prefixLength)

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder.addDnsServer(numeric(address))

    /** As parseNumericAddress: a literal IPv4 or IPv6 address, never a name lookup. */
    private fun numeric(address: String): InetAddress {
        val v4 = Regex("""\d{1,3}(\.\d{1,3}){3}""").matches(address)
        val v6 = address.contains(':') && address.all { it.isLetterOrDigit() || it == ':' || it == '.' }
        require(v4 || v6) { "Not a numeric address: $address" }
        return InetAddress.getByName(address)
    }
}

/**
 * Host part, not app code: [ParcelFileDescriptor.detachFd] as Android does it: the raw descriptor
 * goes to the caller, who owns it from then on (and closes it); the ParcelFileDescriptor is
 * closed without closing it. Robolectric's own shadow has no detachFd. Installed by [HostRunner].
 */
@Implements(ParcelFileDescriptor::class)
class HostParcelFileDescriptor : ShadowParcelFileDescriptor() {
    @field:RealObject
    private lateinit var pfd: ParcelFileDescriptor

    @Implementation
    fun detachFd(): Int {
        // The JVM does not tell a descriptor's number (getFd's reflection is closed to it): the
        // process's descriptor table (/proc/self/fd) does, by the file it points at.
        val path = ReflectionHelpers.getField<File>(this, "origFile").canonicalPath
        val fd = File("/proc/self/fd").listFiles().orEmpty().firstOrNull {
            runCatching { Files.readSymbolicLink(it.toPath()).toString() == path }.getOrDefault(false)
        }?.name?.toInt() ?: throw IllegalStateException("no descriptor open on $path")
        // The JVM file behind it must never close (or be cleaned up) after the new owner closes
        // the descriptor, as the number may be reused by then: it is kept open and reachable.
        detached.add(ReflectionHelpers.getField<RandomAccessFile>(this, "file"))
        ReflectionHelpers.setField(ShadowParcelFileDescriptor::class.java, this, "closed", true)
        ReflectionHelpers.callInstanceMethod<Any>(ReflectionHelpers.getField(pfd, "mGuard"), "close")
        return fd
    }

    companion object {
        private val detached = ArrayList<RandomAccessFile>()
    }
}

/**
 * Host part, not app code: on Android UiModeManager.getCurrentModeType is the mode type of the
 * device's configuration (television on a TV); Robolectric answers "undefined" whatever the
 * qualifiers say. Here it is the configuration's, unless a test set one. Installed by [HostRunner].
 */
@Implements(UiModeManager::class)
class HostUiModeManager : ShadowUIModeManager() {
    @Implementation
    override fun getCurrentModeType(): Int {
        val set = super.getCurrentModeType()
        if (set != Configuration.UI_MODE_TYPE_UNDEFINED) return set
        return RuntimeEnvironment.getApplication().resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
    }
}
