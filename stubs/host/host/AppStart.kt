package host

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.xc.vpn.free.tv.initap.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.IdentityHashMap

/**
 * The start (the README's start command), host part, not app code. Not named *Test, so a plain
 * `mvn test` does not run it:
 *   mvn -B test -Dtest=host.AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Runs the app under Robolectric on a TV-sized screen, with the API server replacement listening on
 * 127.0.0.1 ([HostRunner]), the way Android starts it: the manifest's application, then the
 * activity the launcher resolves (MAIN/LAUNCHER), then each activity the app itself starts. On the
 * first run the privacy dialog shows and is agreed to, as a person would. Each screen shown (each
 * activity's window and each dialog window) is written to target/screens/NN-<name>.png.
 */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-tvdpi")
class AppStart {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val screens = File("target/screens")
    private var shots = 0
    private val shotDialogs: MutableSet<Dialog> = Collections.newSetFromMap(IdentityHashMap())

    @Test
    fun start() {
        screens.mkdirs()
        screens.listFiles { f -> f.name.endsWith(".png") }?.forEach { it.delete() }

        var current = Host.launch(Host.launcherIntent())
        Host.settle()
        showScreens(current.get())

        // First run: the privacy dialog; a person reads it and presses "agree".
        val privacy = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btn_ok) != null }
        if (privacy != null) {
            println("AppStart: agreeing to the privacy dialog")
            privacy.findViewById<View>(R.id.btn_ok)!!.performClick()
            Host.settle()
        }

        // Then each activity the app starts by itself (the main screen first).
        for (step in 1..MAX_FOLLOWED) {
            val next = shadowOf(app).nextStartedActivity ?: break
            val info = app.packageManager.resolveActivity(next, 0)?.activityInfo
            if (info == null || info.packageName != app.packageName) {
                println("AppStart: not the app's own activity, not followed: $next")
                continue
            }
            val previous = current
            previous.pause()
            current = Host.launch(next)
            if (previous.get().isFinishing) previous.stop().destroy() else previous.stop()
            Host.settle()
            showScreens(current.get())
        }
        println("AppStart: $shots screens in ${screens.absolutePath}")
    }

    /** A PNG of [activity]'s window, then of each dialog window shown over it since the last call. */
    private fun showScreens(activity: Activity) {
        val name = activity.javaClass.simpleName
        shoot(name, activity.window.decorView)
        for (dialog in ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing && shotDialogs.add(dialog)) {
                val window = dialog.window ?: continue
                shoot(name + "-" + dialog.javaClass.simpleName, window.decorView)
            }
        }
    }

    private fun shoot(name: String, view: View) {
        if (view.width <= 0 || view.height <= 0) {
            val metrics = app.resources.displayMetrics
            view.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        if (view.width <= 0 || view.height <= 0) {
            println("AppStart: $name has no size, no PNG")
            return
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(screens, "%02d-%s.png".format(++shots, name))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("AppStart: screen ${file.path} (${view.width}x${view.height})")
    }

    private companion object {
        const val MAX_FOLLOWED = 5
    }
}
