package com.xc.vpn.free.tv.initap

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

    /** The start: from the launcher, through the privacy consent, to the main screen. */
    @Test
    fun launcherReachesMainScreen() {
        val main = AppTesting.startToMain()
        assertTrue(main.get() is MainActivity)
    }
}
