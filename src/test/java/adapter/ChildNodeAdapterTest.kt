/*
 * Checks ChildNodeAdapter's ping display against the server's ping policy once the app has loaded
 * it.
 */
package adapter

import config2.AppConfig
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import testing.AppTesting

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class ChildNodeAdapterTest {

    /** A line's shown ping follows the server's config nd (p=60%, at least s=30, above l=400 shown as 400 minus 0..20); no ping stays unshown. */
    @Test
    fun shownPingFollowsServerPolicy() {
        AppTesting.startToMain()
        // computeDisplayPing depends on this config, so the test waits up to 5 s for it.
        assertTrue(Host.settle(5000) { AppConfig.getNodePingConfig() != null })
        val adapter = ChildNodeAdapter()
        // 200 × 60% = 120.
        assertEquals(120, adapter.computeDisplayPing(200))
        // 10 × 60% = 6, raised to the floor of 30.
        assertEquals(30, adapter.computeDisplayPing(10))
        assertTrue(adapter.computeDisplayPing(999) in 380..400)
        assertEquals(-1, adapter.computeDisplayPing(null))
        assertEquals(-1, adapter.computeDisplayPing(-1))
    }
}
