/*
 * Robolectric tests that drive the Experimental tab of ToolsActivity through real clicks. Before
 * each test the fake store billing service is installed and WRITE_SECURE_SETTINGS is granted.
 * Tests set the experimental flag in the default SharedPreferences before opening the activity,
 * and may write a Wi-Fi config file at a real filesystem path. Root commands are checked through
 * the RootShell log tag, and background work is awaited with AppHost.idleUntil. After each test
 * the config file is removed, along with any parent directories left empty.
 */
package net.renritro.joneplusjools

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.GradientDrawable
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ybvizual.rjfi.R
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermissions
import net.renritro.joneplusjools.ui.activities.ToolsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ExperimentalTabTest {
    private val app = RuntimeEnvironment.getApplication()
    // The first path RootHelper looks for the Wi-Fi config at; root here is uid 0 on this machine.
    private val config = File("/system/etc/wifi/WCNSS_qcom_cfg.ini")

    @Before
    fun setUp() {
        // Host state that the activity reads when it starts, so it must be in place before
        // openTab.
        AppHost.installStore(app)
        AppHost.grantWriteSecureSettings(app)
    }

    @After
    fun removeConfig() {
        // File.delete leaves a directory that is not empty, so only what was made here goes.
        var file: File? = config
        // Deletes the file, then wifi, etc and system in turn, each only while it is empty, and
        // stops at the first delete that fails or at the filesystem root.
        while (file != null && file.path != "/" && file.delete()) file = file.parentFile
    }

    private fun writeConfig(text: String) {
        // mkdirs creates any missing parents and leaves an existing tree as it is.
        config.parentFile.mkdirs()
        config.writeText(text)
    }

    private fun setExperimental(on: Boolean) =
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("experimental_features", on).commit()

    /** Starts the launcher and clicks the Experimental tab of the bottom navigation bar. */
    private fun openTab(): ActivityController<ToolsActivity> {
        val controller = Robolectric.buildActivity(ToolsActivity::class.java).setup()
        val views = ArrayList<View>()
        // The tab is found by its visible label; single() fails the test if the label is missing
        // or appears more than once.
        controller.get().window.decorView.findViewsWithText(views, "Experimental", View.FIND_VIEWS_WITH_TEXT)
        var tab = views.single()
        // Climbs from the label to the item whose parent is a LinearLayout, and clicks that item
        // rather than the text.
        while (tab.parent !is LinearLayout) tab = tab.parent as View
        tab.performClick()
        // A condition that is already true runs the main looper once, which lets the tab switch
        // complete.
        AppHost.idleUntil { true }
        return controller
    }

    /**
     * The page is the fragment tagged EXPERIMENTAL_TAB; !! fails at once if the tab did not attach
     * it.
     */
    private fun ActivityController<ToolsActivity>.page() =
            get().supportFragmentManager.findFragmentByTag("EXPERIMENTAL_TAB")!!.view!!

    private fun <T : View> ActivityController<ToolsActivity>.view(id: Int) = page().findViewById<T>(id)

    /**
     * Messages logged under RootShell, in order, stand for the root commands that were run.
     */
    private fun rootLog() = ShadowLog.getLogsForTag("RootShell").map { it.msg }

    @Test
    fun experimentalTabShowsPrivacyPage() {
        val tools = openTab()
        val bar = tools.get().findViewById<BottomNavigationBar>(R.integer.bottom_navigation_bar)
        // Index 2 is the position of the Experimental tab in the bar.
        assertEquals(2, bar.currentSelectedPosition)
        assertTrue(tools.page().isShown)
        // Views belonging to the other tabs must not be visible while this page is shown.
        assertFalse(tools.get().findViewById<View>(R.integer.switch_monochrome_mode).isShown)
        assertFalse(tools.get().findViewById<View>(R.integer.radio_group_display_calibration).isShown)
    }

    @Test
    fun switchesShowConfigSilentlyAndRunTheirRootCommands() {
        writeConfig("gChannelBondingMode5GHz=1\ngChannelBondingMode24GHz=1\n")
        setExperimental(true)
        val tools = openTab()
        val wifi = tools.view<Switch>(R.integer.switch_wifi_mode)
        // Waits until the config has been read in the background and shown on the switch.
        AppHost.idleUntil { wifi.isChecked }
        // Shown without calling back: nothing was written.
        assertFalse(rootLog().any { it.startsWith("sed") })
        // Mobile data starts off in the test environment.
        assertFalse(tools.view<Switch>(R.integer.switch_mobile_data).isChecked)

        wifi.performClick()
        // Turning bonding off changes only the 2.4 GHz line from 1 to 0; the 5 GHz line stays as
        // it was.
        AppHost.idleUntil { config.readText().contains("gChannelBondingMode24GHz=0") }
        assertEquals("gChannelBondingMode5GHz=1\ngChannelBondingMode24GHz=0\n", config.readText())

        val data = tools.view<Switch>(R.integer.switch_mobile_data)
        data.performClick()
        data.performClick()
        // Two clicks switch data on and then off, and each svc command appears once, in click
        // order.
        assertEquals(listOf("svc data enable", "svc data disable"), rootLog().filter { it.startsWith("svc") })
    }

    @Test
    fun withoutExperimentalFlagPageIsDisabledAndWhyShowsTooltip() {
        setExperimental(false)
        val tools = openTab()
        val wifi = tools.view<Switch>(R.integer.switch_wifi_mode)
        // Waiting for the disabled state shows that the flag has been read.
        AppHost.idleUntil { !wifi.isEnabled }
        assertFalse(tools.view<Switch>(R.integer.switch_mobile_data).isEnabled)
        assertFalse(tools.view<Button>(R.integer.button_remove_one_plus_analytics).isEnabled)

        tools.view<Button>(R.integer.button_why_page_disabled).performClick()
        AppHost.idleUntil { true }
        val global = WindowManagerGlobal.getInstance()
        // The tooltip lives in its own window, so every root view is described and searched for
        // the text.
        val texts = global.viewRootNames.map { AppHost.describe(global.getRootView(it)) }
        assertTrue(texts.any { it.contains(app.getString(R.string.tooltip_need_experimental)) })
        // The tooltip is drawn in the theme's accent colour.
        val found = ArrayList<View>()
        global.viewRootNames.forEach { global.getRootView(it).findViewsWithText(found, app.getString(R.string.tooltip_need_experimental), View.FIND_VIEWS_WITH_TEXT) }
        val accent = TypedValue().also { tools.get().theme.resolveAttribute(R.attr.colorAccent, it, true) }.data
        // The tooltip background must be a GradientDrawable whose colour equals the resolved
        // accent.
        assertEquals(accent, (found.single().background as GradientDrawable).color!!.defaultColor)
    }

    @Test
    fun pageEnablesOnceFlagIsOnReadsOnlyTheSettingLineAndKeepsConfigMode() {
        // A commented-out key only, as some configs have: bonding is off, and loading must end.
        writeConfig("#gChannelBondingMode24GHz=1\n")
        // Restrictive permissions that the later write must preserve; they are checked at the end.
        Files.setPosixFilePermissions(config.toPath(), PosixFilePermissions.fromString("rw-r-----"))
        setExperimental(false)
        val tools = openTab()
        val wifi = tools.view<Switch>(R.integer.switch_wifi_mode)
        AppHost.idleUntil { !wifi.isEnabled }

        // The user turns the flag on in Settings and comes back.
        tools.pause().stop()
        setExperimental(true)
        tools.restart().start().resume()
        AppHost.idleUntil { wifi.isEnabled }
        // The commented-out line does not count, so bonding reads as off.
        assertFalse(wifi.isChecked)
        assertTrue(tools.view<Button>(R.integer.button_remove_one_plus_analytics).isEnabled)

        // Adds an active line with 0, which the click below sets to 1.
        config.appendText("gChannelBondingMode24GHz=0\n")
        wifi.performClick()
        AppHost.idleUntil { config.readText().endsWith("gChannelBondingMode24GHz=1\n") }
        // Only the active line is edited; the commented-out one is left exactly as it was.
        assertEquals("#gChannelBondingMode24GHz=1\ngChannelBondingMode24GHz=1\n", config.readText())
        assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(config.toPath())))
    }

    @Test
    fun removeAnalyticsAsksThenUninstallsWithRoot() {
        // Installing the analytics package makes the remove button offer an uninstall instead of a
        // notice.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "net.oneplus.odm" })
        writeConfig("gChannelBondingMode24GHz=1\n")
        setExperimental(true)
        val tools = openTab()
        // Loaded: root has been checked.
        AppHost.idleUntil { tools.view<Switch>(R.integer.switch_wifi_mode).isChecked }
        tools.view<Button>(R.integer.button_remove_one_plus_analytics).performClick()
        AppHost.idleUntil { true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // With root available, the dialog uses the root wording.
        assertEquals(app.getString(R.string.remove_analytics_information_root), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.idleUntil { true }
        assertFalse(dialog.isShowing)
        // -k keeps the package's data and cache, and --user 0 removes the package for the main
        // user only.
        assertTrue(rootLog().contains("pm uninstall -k --user 0 net.oneplus.odm"))
    }

    @Test
    fun removeAnalyticsReadMoreAndNoticeWithoutPackage() {
        // With no config written and no package installed, the first click gets the
        // already-removed notice.
        setExperimental(true)
        val tools = openTab()
        val remove = tools.view<Button>(R.integer.button_remove_one_plus_analytics)
        remove.performClick()
        AppHost.idleUntil { true }
        val notice = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.remove_analytics_already_removed), shadowOf(notice).message)
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.idleUntil { true }
        assertFalse(notice.isShowing)

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "net.oneplus.odm" })
        remove.performClick()
        AppHost.idleUntil { true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The negative button opens the read-more page in a browser instead of uninstalling.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        AppHost.idleUntil { true }
        assertFalse(dialog.isShowing)
        val browse = shadowOf(tools.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertTrue(browse.dataString!!.startsWith("http://www.androidpolice.com/"))
        // Neither dialog led to an uninstall.
        assertFalse(rootLog().any { it.startsWith("pm uninstall") })
    }
}
