/*
 * Robolectric tests for the second bottom navigation tab of ToolsActivity, which covers display
 * calibration modes, the quick tile accent colour, removal of an analytics package and the
 * why-disabled tooltips. Root commands are checked through the RootShell log tag. The saved
 * calibration is a ScreenCalibration stored as JSON under screen_calibration in default
 * preferences. rootTab() opens the tab and waits until the radio group has a checked button, or,
 * when no su is expected, until the group is disabled. realPath() clears the roottools.path
 * property that one test sets to hide su.
 */
package net.renritro.joneplusjools

import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.GradientDrawable
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.*
import android.widget.*
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.google.gson.Gson
import com.jaredrummler.android.colorpicker.*
import com.ybvizual.rjfi.R
import java.io.File
import net.renritro.joneplusjools.AppHost.idleUntil
import net.renritro.joneplusjools.model2.ScreenCalibration
import net.renritro.joneplusjools.ui.activities.ToolsActivity
import net.renritro.joneplusjools.ui.display.ColorProfileFragment
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class RootTabTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val buttons = listOf(R.integer.radio_button_default, R.integer.radio_button_oneplus_mode, R.integer.radio_button_srgb,
            R.integer.radio_button_dci_p3, R.integer.radio_button_adobe_rgb, R.integer.radio_button_night_mode)

    @Before fun host() { AppHost.installStore(app); AppHost.grantWriteSecureSettings(app) }
    // Clearing the property puts su lookup back on its normal path for the next test.
    @After fun realPath() { System.clearProperty("roottools.path") }

    private fun shell() = ShadowLog.getLogsForTag("RootShell").map { it.msg }
    // commit() writes synchronously, so the tab reads the new value on its next load.
    private fun calibrate(modes: List<String>, selected: String, panel: String = "") = prefs.edit()
            .putString("screen_calibration", Gson().toJson(ScreenCalibration(ArrayList(modes), selected, panel))).commit()
    // Gson returns null when the preference is missing, so callers use this only once a
    // calibration has been saved.
    private fun saved() = Gson().fromJson(prefs.getString("screen_calibration", null), ScreenCalibration::class.java)
    private fun system(key: String, value: String) = Settings.System.putString(app.contentResolver, key, value)
    private val pm get() = shadowOf(app.packageManager)
    private fun installOdm() = pm.installPackage(PackageInfo().apply { packageName = "net.oneplus.odm" })
    private fun removeOdm() = pm.deletePackage("net.oneplus.odm")
    private fun <T : View> ToolsActivity.view(id: Int): T = findViewById<T>(id)
    private fun AlertDialog.says(text: Int) = assertEquals(app.getString(text), shadowOf(this).message)

    /** ToolsActivity on the root tab, once the tab has loaded or closed. */
    private fun rootTab(root: Boolean = true): ActivityController<ToolsActivity> {
        val controller = Robolectric.buildActivity(ToolsActivity::class.java).setup()
        val activity = controller.get()
        // Index 1 of the bottom navigation is the root tab.
        activity.view<BottomNavigationBar>(R.integer.bottom_navigation_bar).selectTab(1)
        val group = activity.view<RadioGroup>(R.integer.radio_group_display_calibration)
        // A checked id of -1 means no button is checked yet. Without root, the tab is expected to
        // disable the group instead of checking a button.
        idleUntil { if (root) group.checkedRadioButtonId != -1 else !group.isEnabled }
        return controller
    }

    private fun latest() = ShadowAlertDialog.getLatestAlertDialog()

    private fun clickForDialog(view: View): AlertDialog {
        val before = latest()
        view.performClick()
        // The identity check keeps an older dialog from being returned. The test waits until the
        // new dialog is actually showing.
        idleUntil { latest().let { it !== before && it.isShowing } }
        return latest()
    }

    private fun press(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        idleUntil { true }
    }

    private fun openPicker(activity: ToolsActivity, from: View): ColorPickerDialog {
        // The lambda looks up the fragment again on each call, so it sees the dialog once it has
        // been added.
        val picker = { activity.fragmentManager.findFragmentByTag("color-picker-dialog") as ColorPickerDialog? }
        from.performClick()
        idleUntil { picker() != null }
        return picker()!!
    }

    /** Types the colour into the hex field and presses OK. */
    private fun choose(picker: ColorPickerDialog, hex: String) {
        val dialog = picker.dialog as android.support.v7.app.AlertDialog
        // The field gets focus before the text is set, so the typed value counts as user input in
        // the picker.
        dialog.findViewById<EditText>(com.jaredrummler.android.colorpicker.R.id.cpv_hex)!!.apply { requestFocus(); setText(hex) }
        dialog.getButton(BUTTON_POSITIVE).performClick()
        // A fragment detached from its activity has a null activity, which marks the picker as
        // closed.
        idleUntil { picker.activity == null }
    }

    @Test
    fun savedCalibrationIsShownAndAChosenModeIsSaved() {
        // Only the listed modes should enable their buttons. Default is always enabled, while
        // oneplus_mode and Adobe_RGB are not listed and stay disabled.
        calibrate(listOf("SRGB", "srgb", "DCI_P3", "night_mode"), "DCI_P3", "s6e3fc2")
        val activity = rootTab().get()

        assertEquals("s6e3fc2", activity.view<TextView>(R.integer.text_view_panel_name).text.toString())
        val controls = listOf(R.integer.button_qs_tile_color) + buttons
        assertEquals(listOf(true, true, false, true, true, false, true), controls.map { activity.view<View>(it).isEnabled })
        assertEquals(R.integer.radio_button_dci_p3, activity.view<RadioGroup>(R.integer.radio_group_display_calibration).checkedRadioButtonId)

        // sRGB picks the first of SRGB, srgb that the phone lists.
        for ((index, mode) in listOf(2 to "SRGB", 0 to "default")) {
            activity.view<View>(buttons[index]).performClick()
            idleUntil { prefs.getString("current_screen_calibration", null) == mode }
            assertEquals(mode, saved().selected)
        }
        // No fb0 node here, and a missing node is not written.
        assertTrue(shell().isEmpty())
    }

    @Test
    fun withoutSuTheTabIsDisabledAndNothingRunsAsRoot() {
        // An empty path leaves no directory to search for su.
        System.setProperty("roottools.path", "")  // no directory to find su in
        installOdm()
        val activity = rootTab(root = false).get()

        // The default radio button is left out of the list, so these are the seven controls
        // expected to be disabled.
        val controls = listOf(R.integer.button_qs_tile_color, R.integer.text_view_quick_tiles_color) + buttons.drop(1)
        assertEquals(List(7) { false }, controls.map { activity.view<View>(it).isEnabled })
        // Nothing is saved without root.
        assertNull(prefs.getString("screen_calibration", null))

        val dialog = clickForDialog(activity.view(R.integer.button_remove_one_plus_analytics))
        // Without root, the dialog shows the message for the non-root case.
        dialog.says(R.string.remove_analytics_information)
        press(dialog, BUTTON_POSITIVE)
        assertTrue(shell().isEmpty())
    }

    @Test
    fun calibrationIsReadWhenUnsavedAndEachModeChecksItsButton() {
        val activity = rootTab().get()
        val nodes = listOf("SRGB", "srgb", "Adobe_RGB", "DCI_P3", "dci_p3", "oneplus_mode", "night_mode")
        // With nothing saved, modes are read from whichever of these fb0 nodes exist on the host
        // running the test.
        assertEquals(nodes.filter { File("/sys/devices/virtual/graphics/fb0/$it").exists() }, saved().modes)
        assertEquals("default", saved().selected)

        val group = activity.view<RadioGroup>(R.integer.radio_group_display_calibration)
        val tab = activity.supportFragmentManager.findFragmentByTag("ROOT_TAB") as ColorProfileFragment
        for ((mode, index) in listOf("SRGB" to 2, "DCI_P3" to 3, "srgb" to 2, "dci_p3" to 3, "oneplus_mode" to 1,
                "Adobe_RGB" to 4, "night_mode" to 5, "default" to 0)) {
            val button = buttons[index]
            calibrate(listOf(mode), mode)
            // refreshPresenter makes the tab read the newly saved calibration again. The test then
            // waits for the matching button to be checked.
            tab.refreshPresenter()
            idleUntil { group.checkedRadioButtonId == button }
            assertTrue(mode, activity.view<View>(button).isEnabled)
        }
        // Only showing a mode writes no current mode; only a click does, as in
        // savedCalibrationIsShownAndAChosenModeIsSaved.
        assertNull(prefs.getString("current_screen_calibration", null))
    }

    @Test
    fun accentIsPresetWrittenByRootAndNoticeOpensDisplaySettings() {
        system("oem_white_mode_accent_color", "#FF3F51B5")
        val activity = rootTab().get()
        val panel = activity.view<ColorPanelView>(R.integer.button_qs_tile_color)
        // The panel is expected to start from the white-mode accent setting, #FF3F51B5.
        idleUntil { panel.color == 0xFF3F51B5.toInt() }

        val picker = openPicker(activity, activity.view(R.integer.text_view_quick_tiles_color))
        assertEquals(panel.color, picker.arguments.getInt("color"))
        // The first time the picker opens, its presets are the library's material colours alone.
        assertArrayEquals(ColorPickerDialog.MATERIAL_COLORS, picker.arguments.getIntArray("presets"))
        choose(picker, "FF112233")

        // The colour is written through one root command, with the value in single quotes.
        assertEquals(listOf("settings put system oem_white_mode_accent_color '#FF112233'"), shell())
        assertEquals(0xFF112233.toInt(), panel.color)
        val notice = latest()
        notice.says(R.string.quick_tiles_color_notification)
        // The leading dot expands to the class name prefixed with the package name.
        val display = ComponentName.unflattenFromString("com.android.settings/.DisplaySettings")
        pm.addActivityIfNotPresent(display)
        press(notice, BUTTON_POSITIVE)
        assertEquals(display, shadowOf(app).nextStartedActivity.component)

        val presets = openPicker(activity, panel).arguments.getIntArray("presets")
        // After a choice, the chosen colour is put in front of the material presets.
        assertEquals(listOf(0xFF112233.toInt()) + ColorPickerDialog.MATERIAL_COLORS.toList(), presets.toList())
    }

    @Test
    fun blackModeAccentIsShownAndWrittenAsOneShellWord() {
        // With black mode on, the black-mode accent key is read and written instead of the white
        // one.
        system("oem_black_mode", "1")
        system("oem_black_mode_accent_color", "#FF00BFA5")
        val activity = rootTab().get()
        val panel = activity.view<ColorPanelView>(R.integer.button_qs_tile_color)
        idleUntil { panel.color == 0xFF00BFA5.toInt() }

        choose(openPicker(activity, panel), "80FF0000")
        val line = shell().single()
        assertEquals("settings put system oem_black_mode_accent_color '#80FF0000'", line)
        // Unquoted, '#' would start a shell comment and drop the colour.
        val words = ProcessBuilder("/bin/sh", "-c", "settings() { printf '%s\\n' \"\$@\"; }; $line").start().inputStream
        assertEquals(listOf("put", "system", "oem_black_mode_accent_color", "#80FF0000"), words.bufferedReader().readLines())
    }

    @Test
    fun analyticsRemovedThroughRootLinkOpensArticleElseAlreadyRemoved() {
        installOdm()
        val remove = rootTab().get().view<View>(R.integer.button_remove_one_plus_analytics)

        val dialog = clickForDialog(remove)
        dialog.says(R.string.remove_analytics_information_root)
        press(dialog, BUTTON_POSITIVE)
        // -k and --user 0 remove the package only for user 0, keeping its data, and the command is
        // run as root.
        assertEquals(listOf("pm uninstall -k --user 0 net.oneplus.odm"), shell())

        val again = clickForDialog(remove)
        // The negative button is expected to open a web article about the package.
        press(again, BUTTON_NEGATIVE)
        val browse = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "www.androidpolice.com", browse.action to browse.data.host)

        removeOdm()
        val removed = clickForDialog(remove)
        // Once the package is gone, the dialog says it has already been removed.
        removed.says(R.string.remove_analytics_already_removed)
    }

    @Test
    fun closedDialogsStayClosedWhenTheTabComesBack() {
        installOdm()
        val controller = rootTab()
        val remove = controller.get().view<View>(R.integer.button_remove_one_plus_analytics)
        val analytics = clickForDialog(remove)
        // cancel() closes the dialog the way Back does, without pressing a button.
        analytics.cancel()
        removeOdm()
        val removed = clickForDialog(remove)
        press(removed, BUTTON_POSITIVE)

        // A dialog still meant to show would be replayed.
        controller.pause().stop().restart().start().resume()
        // No newer dialog appeared, so neither closed dialog was shown again.
        assertSame(removed, latest())
    }

    @Test
    fun whyDisabledShowsAccentTooltipsOnPanelAndCalibration() {
        system("oem_black_mode", "0")
        // Black mode off with index 3 is expected to colour the tooltips with accent_light_3.
        system("oem_white_mode_accent_color_index", "3")
        val activity = rootTab().get()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager)
        val before = windows.views.size
        activity.view<View>(R.integer.button_why_page_disabled).performClick()
        // Each tooltip is added to the window manager as its own view, so two new views are
        // expected.
        idleUntil { windows.views.size == before + 2 }

        val tips = windows.views.drop(before).map { texts(it).single() }
        assertEquals(listOf(R.string.tooltip_need_root, R.string.tooltip_need_op3t).map { app.getString(it) }, tips.map { it.text.toString() })
        val accent = app.getColor(R.color.accent_light_3)
        // Each tooltip's background is a GradientDrawable tinted with the accent.
        tips.forEach { assertEquals(accent, (it.background as GradientDrawable).color!!.defaultColor) }
    }

    // Collects TextViews depth-first. single() above relies on each tooltip holding exactly one.
    private fun texts(view: View): List<TextView> = if (view is TextView) listOf(view)
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } } ?: listOf()
}
