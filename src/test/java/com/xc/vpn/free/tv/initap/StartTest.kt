/*
 * Runs the start from the launcher to the main screen through AppTesting.startToMain. It then
 * checks that the privacy consent was stored as key_agree_privacy true; because the default is
 * false, a missing key fails the test.
 */
package com.xc.vpn.free.tv.initap

import app.storage.InterProcessStore
import com.xc.vpn.free.tv.initap.module.main.MainActivity
import host.HostRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import testing.AppTesting

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class StartTest {

    /** The start: from the launcher, through the privacy consent (stored), to the main screen. */
    @Test
    fun launcherReachesMainScreen() {
        val main = AppTesting.startToMain()
        assertTrue(main.get() is MainActivity)
        assertTrue(InterProcessStore.getBoolean("key_agree_privacy", false))
    }
}
