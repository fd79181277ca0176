package host

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Host part, not app code: Robolectric's runner plus what the host adds around the app.
 * - A fresh API server replacement ([ApiServer]) for each test, started before Robolectric creates
 *   the test's Application, and its address goes to the app by the one setting the app reads, the
 *   system property `app.bootstrap.url`. It runs outside Robolectric's sandbox, like a real server,
 *   and stops after the test.
 * - The shadows of HostShadows.kt, so that the app's own services really run ([ServiceHost]) and a
 *   VPN service gets a tun descriptor and UiModeManager tells the configured UI mode, as on Android.
 */
class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    private var server: ApiServer? = null

    override fun getExtraShadows(frameworkMethod: FrameworkMethod): Array<Class<*>> =
        super.getExtraShadows(frameworkMethod) +
            arrayOf(
                HostContextImpl::class.java, HostActivityManager::class.java,
                HostVpnServiceBuilder::class.java, HostParcelFileDescriptor::class.java,
                HostUiModeManager::class.java,
            )

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        server = ApiServer.start().also { System.setProperty("app.bootstrap.url", it.baseUrl) }
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        try {
            super.finallyAfterTest(method)
        } finally {
            server?.stop()
            server = null
        }
    }
}
