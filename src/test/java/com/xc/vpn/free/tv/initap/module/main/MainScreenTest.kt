/*
 * Robolectric tests for the TV main screen. The first test answers the two first-run VPN check
 * dialogs and checks the default status, mode and node texts and the three menu titles. It then
 * walks focus with D-pad presses and checks what each menu entry opens. The second test writes a
 * CHANNEL meta-data value before start and checks that only the VIP entry is gone. Every key goes
 * through press, which targets the top window and ends with a settle, so each assertion sees the
 * focus changes and the intents from the press before it.
 */
package com.xc.vpn.free.tv.initap.module.main

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.os.SystemClock
import android.view.InputEvent
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.me.MeActivity
import com.xc.vpn.free.tv.initap.module.vip.activity.VipActivity
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewRootImpl
import testing.AppTesting

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class MainScreenTest {

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun string(id: Int) = AppTesting.app.getString(id)

    /**
     * A key pressed on the remote, given to the top window's ViewRootImpl as the input system gives
     * it (so an unhandled arrow moves focus, and centre clicks the focused view).
     */
    private fun press(main: Activity, keyCode: Int) {
        // When a dialog is up, keys must reach the dialog's window; sending them to the activity
        // behind it would move focus on the wrong screen.
        val window = AppTesting.shownDialog()?.window ?: main.window
        // getViewRootImpl is not part of the public SDK, so it is reached by reflection on the
        // decor view.
        val root = View::class.java.getMethod("getViewRootImpl").invoke(window.decorView)
        // the window manager gives the top window input focus (Robolectric leaves it with the closed dialogs)
        if (!window.decorView.hasWindowFocus()) Shadow.extract<ShadowViewRootImpl>(root).callWindowFocusChanged(true)
        // dispatchInputEvent is declared with the base InputEvent type, so the lookup must name
        // InputEvent; asking for KeyEvent would throw NoSuchMethodException.
        val dispatch = root.javaClass.getMethod("dispatchInputEvent", InputEvent::class.java)
        val now = SystemClock.uptimeMillis()
        // DOWN and UP share one down time, and UP comes 50 ms later, as one physical press would.
        // Both are needed because a centre press clicks the focused view only on key up.
        dispatch.invoke(root, KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0))
        dispatch.invoke(root, KeyEvent(now, now + 50, KeyEvent.ACTION_UP, keyCode, 0))
        // Lets posted focus moves, click handlers and activity starts run before the caller
        // asserts.
        Host.settle(200)
    }

    /** The main screen shows status, mode, node label and three menu entries; the D-pad walks the menu and each entry opens its screen or dialog. */
    @Test
    fun showsStateAndMenusOpenTheirScreens() {
        val main = AppTesting.startToMain().get()
        // first run: the VPN support check prompt comes first, then its answer; OK on both
        val prompt = AppTesting.shownDialog()!!
        prompt.findViewById<View>(R.id.btn_ok).performClick()
        // The identity check stops the prompt itself, which also has an OK button, from meeting
        // the condition while it is still closing.
        assertTrue(Host.settle(5000) { AppTesting.shownDialog()?.let { it !== prompt && it.findViewById<View>(R.id.btn_ok) != null } == true })
        AppTesting.shownDialog()!!.findViewById<View>(R.id.btn_ok).performClick()
        Host.settle(500)
        // Both dialogs must be gone, or the focus checks below would run against a dialog window.
        assertNull(AppTesting.shownDialog())
        // A fresh install shows the idle status, the efficient mode and the automatic node line.
        assertEquals(string(R.string.vpn_connect_idle), main.text(R.id.tv_vpn_status))
        assertEquals(string(R.string.vpn_mode_efficient), main.text(R.id.tv_model))
        assertEquals(string(R.string.node_line_auto), main.text(R.id.tv_node))
        assertEquals(string(R.string.vpn_menu_node), main.text(R.id.tv_item_model_title))
        assertEquals(string(R.string.vpn_menu_vip), main.text(R.id.tv_item_vip_title))
        assertEquals(string(R.string.vpn_menu_me), main.text(R.id.tv_item_me_title))

        val node = main.findViewById<View>(R.id.vpn_menu_node)
        val vip = main.findViewById<View>(R.id.vpn_menu_vip)
        val me = main.findViewById<View>(R.id.vpn_menu_me)
        // focus starts on the connect button; right leads to the menu column
        assertTrue(main.findViewById<View>(R.id.btn_vpn_connect).isFocused)
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT)
        // The mode row sits above the menu, so the node entry is one DOWN further and the me entry
        // is three.
        assertTrue(main.findViewById<View>(R.id.layout_vpn_mode).isFocused)
        press(main, KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(node.isFocused)
        press(main, KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(vip.isFocused)
        press(main, KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(me.isFocused)
        press(main, KeyEvent.KEYCODE_DPAD_CENTER)
        // nextStartedActivity removes the intent it returns, so the VIP check below sees only the
        // intent from its own press.
        assertEquals(MeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The started activity is never launched here, so the main screen keeps focus and UP walks
        // back up the column.
        press(main, KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(vip.isFocused)
        press(main, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(VipActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        press(main, KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(node.isFocused)
        press(main, KeyEvent.KEYCODE_DPAD_CENTER)
        // The node entry opens a dialog rather than an activity; its category list marks it as the
        // node picker.
        assertNotNull(AppTesting.shownDialog()?.findViewById<View>(R.id.recycle_node_category))
    }

    /** The VIP entry is left out on a store channel where paid VIP is not offered (CHANNEL dangbei), while the others stay. */
    @Test
    fun vipMenuHiddenOnLimitedChannel() {
        // The meta-data must be written before startToMain, because the main screen reads the
        // channel while it builds its menu.
        shadowOf(AppTesting.app.packageManager).getInternalMutablePackageInfo(AppTesting.app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "dangbei")
        val main = AppTesting.startToMain().get()
        assertEquals(View.GONE, main.findViewById<View>(R.id.vpn_menu_vip).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.vpn_menu_node).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.vpn_menu_me).visibility)
    }
}
