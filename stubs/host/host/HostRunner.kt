package host

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner

/**
 * Host part, not app code: Robolectric's runner plus what the host adds around the app.
 * - The API server replacement ([ApiServer]) is started once per JVM, when this runner class is
 *   loaded, i.e. before Robolectric creates any Application, and its address goes to the app by
 *   the one setting the app reads, the system property `app.bootstrap.url`. It runs outside
 *   Robolectric's sandbox, like a real server, and stops when the JVM exits.
 * - The shadows of HostShadows.kt, so that the app's own services really run ([ServiceHost]).
 */
class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun getExtraShadows(frameworkMethod: FrameworkMethod): Array<Class<*>> =
        super.getExtraShadows(frameworkMethod) +
            arrayOf(HostContextImpl::class.java, HostActivityManager::class.java)

    companion object {
        val server: ApiServer = ApiServer.start().also { s ->
            System.setProperty("app.bootstrap.url", s.baseUrl)
            Runtime.getRuntime().addShutdownHook(Thread { s.stop() })
        }
    }
}
