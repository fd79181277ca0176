package host

import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController

/**
 * Host part, not app code: does for the app's own services what Android's activity manager does and
 * Robolectric leaves undone. Robolectric only records bindService/startService calls (and hands a
 * binding a null binder); here a service the manifest declares in the app's own package is really
 * run: created on the first bind with BIND_AUTO_CREATE or on the first start, onBind once per
 * intent and the binder delivered to onServiceConnected, each start delivered to onStartCommand of
 * the same instance, onUnbind when its last binding goes, onDestroy once it is neither bound nor
 * started. A running service declared in its own process (android:process) is listed by
 * ActivityManager.getRunningAppProcesses, as is the app's main process. Everything is posted to the
 * main looper, as Android delivers it. Reached through the shadows in HostShadows.kt.
 */
object ServiceHost {

    private class Running(val info: ServiceInfo, val controller: ServiceController<Service>) {
        val binders = HashMap<Intent.FilterComparison, IBinder?>()
        var started = false
        var lastStartId = 0
    }

    private class Binding(val component: ComponentName, val intent: Intent, val flags: Int) {
        var delivered = false
    }

    private val running = LinkedHashMap<ComponentName, Running>()
    private val bindings = LinkedHashMap<ServiceConnection, Binding>()
    private var epoch: Any? = null

    /** This object outlives a test inside Robolectric's sandbox: each test starts with no services. */
    private fun fresh() {
        val now = RuntimeEnvironment.getTempDirectory()
        if (now !== epoch) {
            epoch = now
            running.clear()
            bindings.clear()
        }
    }

    /** The service [intent] names, when the manifest declares it in the app's own package. */
    private fun resolve(context: Context, intent: Intent): ServiceInfo? {
        val info = context.packageManager.resolveService(intent, 0)?.serviceInfo ?: return null
        return if (info.packageName == context.packageName) info else null
    }

    private fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /** Null when [intent] is not the app's own service (Robolectric's default applies). */
    fun bind(context: Context, intent: Intent, conn: ServiceConnection, flags: Int): Boolean? {
        fresh()
        val info = resolve(context, intent) ?: return null
        val binding = Binding(ComponentName(info.packageName, info.name), Intent(intent), flags)
        bindings[conn] = binding
        post { connect(context, conn, binding, info) }
        return true
    }

    private fun connect(context: Context, conn: ServiceConnection, binding: Binding, info: ServiceInfo) {
        if (bindings[conn] !== binding || binding.delivered) return
        // Without BIND_AUTO_CREATE the binding waits until the service is started.
        val r = running[binding.component]
            ?: if (binding.flags and Context.BIND_AUTO_CREATE != 0) create(context, info) else return
        binding.delivered = true
        val binder = r.binders.getOrPut(Intent.FilterComparison(binding.intent)) {
            r.controller.get().onBind(binding.intent)
        }
        if (binder != null) {
            conn.onServiceConnected(binding.component, binder)
        } else {
            conn.onNullBinding(binding.component)
        }
    }

    private fun create(context: Context, info: ServiceInfo): Running {
        val component = ComponentName(info.packageName, info.name)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name, true, context.classLoader) as Class<Service>
        // Every service is built in this one process and class loader, even one declared with
        // android:process, which Android would start in a separate process with its own
        // Application and static state.
        val r = Running(info, Robolectric.buildService(cls, Intent().setComponent(component)).create())
        running[component] = r
        for ((conn, b) in bindings.entries.toList()) {
            if (b.component == component && !b.delivered) post { connect(context, conn, b, info) }
        }
        return r
    }

    /** Null when [intent] is not the app's own service. */
    fun start(context: Context, intent: Intent): ComponentName? {
        fresh()
        val info = resolve(context, intent) ?: return null
        val component = ComponentName(info.packageName, info.name)
        val args = Intent(intent)
        post {
            val r = running[component] ?: create(context, info)
            r.started = true
            r.controller.get().onStartCommand(args, 0, ++r.lastStartId)
        }
        return component
    }

    /** Null when [intent] is not the app's own service; else whether it was running. */
    fun stop(context: Context, intent: Intent): Boolean? {
        fresh()
        val info = resolve(context, intent) ?: return null
        val component = ComponentName(info.packageName, info.name)
        val r = running[component] ?: return false
        post {
            r.started = false
            destroyIfIdle(component)
        }
        return true
    }

    /** False when [conn] is not bound to an own service (Robolectric's default applies). */
    fun unbind(conn: ServiceConnection): Boolean {
        fresh()
        val b = bindings.remove(conn) ?: return false
        post { destroyIfIdle(b.component) }
        return true
    }

    private fun destroyIfIdle(component: ComponentName) {
        val r = running[component] ?: return
        if (bindings.values.any { it.component == component }) return
        // onUnbind runs for every intent at once, only when the service has no binding left, and
        // its return value is dropped; Android calls onUnbind per intent as that intent's last
        // client goes, and calls onRebind later when onUnbind returned true, while here a later
        // bind calls onBind again.
        for (key in r.binders.keys) r.controller.get().onUnbind(key.intent)
        r.binders.clear()
        if (r.started) return
        running.remove(component)
        r.controller.destroy()
    }

    /**
     * [base] (what Robolectric lists, normally nothing) plus the app's main process and the
     * process of each running own service declared with android:process.
     */
    fun runningProcesses(base: List<ActivityManager.RunningAppProcessInfo>?): List<ActivityManager.RunningAppProcessInfo>? {
        fresh()
        val list = ArrayList(base.orEmpty())
        val main = Application.getProcessName()
        if (main != null && list.none { it.pid == Process.myPid() }) {
            list.add(0, ActivityManager.RunningAppProcessInfo(main, Process.myPid(), arrayOf(main.substringBefore(':'))))
        }
        for (r in running.values) {
            val name = r.info.processName ?: continue
            if (list.none { it.processName == name }) {
                // The pid is one past the highest listed, not the id of a real process as on
                // Android; the service itself runs in the test's own process.
                val pid = (list.maxOfOrNull { it.pid } ?: Process.myPid()) + 1
                list.add(ActivityManager.RunningAppProcessInfo(name, pid, arrayOf(r.info.packageName)))
            }
        }
        return list.ifEmpty { null }
    }
}
