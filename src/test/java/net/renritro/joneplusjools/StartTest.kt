/*
 * Checks that the launcher activity starts under the App application class and opens on the first
 * bottom-navigation tab. After setup() and one idle pass, the bar is shown at position 0 and the
 * main tab's monochrome switch is shown. The quick tiles seek bar exists, and the root tab's
 * calibration group is not shown.
 */
package net.renritro.joneplusjools

import android.view.View
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ybvizual.rjfi.R
import net.renritro.joneplusjools.ui.activities.ToolsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherShowsBottomNavigationAndMainTab() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric creates the application class declared in the manifest, so this confirms App
        // is the one registered there.
        assertTrue(app is App)
        AppHost.grantWriteSecureSettings(app)

        val activity = Robolectric.buildActivity(ToolsActivity::class.java).setup().get()
        AppHost.idleUntil { true }

        val bar = activity.findViewById<BottomNavigationBar>(R.integer.bottom_navigation_bar)
        assertTrue(bar.isShown)
        assertEquals(0, bar.currentSelectedPosition)
        // The main tab's controls are on screen, the root tab's are not.
        assertTrue(activity.findViewById<View>(R.integer.switch_monochrome_mode).isShown)
        assertTrue(activity.findViewById<View>(R.integer.seek_bar_quick_tiles_count) != null)
        assertTrue(!activity.findViewById<View>(R.integer.radio_group_display_calibration).isShown)
    }
}
