/*
 * Covers both halves of the plugin contract. edit() opens TaskerToolsActivity, with or without a
 * stored bundle, to check what the screen shows and what it returns on save, back or cancel.
 * fire() broadcasts FIRE_SETTING to the app package and drains the main looper, so the receiver
 * has finished before any assertion. Each operation is a NAME:value string under the
 * tasker_operation key. Results are read from system settings, toasts, or INFO lines logged under
 * the RootShell tag. host() runs before every test; one test revokes the permission grant again
 * itself.
 */
package net.renritro.joneplusjools

import android.Manifest
import android.app.Activity
import android.app.DialogFragment
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import com.jaredrummler.android.colorpicker.ColorPanelView
import com.jaredrummler.android.colorpicker.ColorPickerView
import com.ybvizual.rjfi.R
import net.renritro.joneplusjools.model.AppSettings
import net.renritro.joneplusjools.model2.ScreenCalibration
import net.renritro.joneplusjools.ui.activities.TaskerToolsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The test plays Tasker: EDIT_SETTING starts the edit screen, FIRE_SETTING reaches the receiver. */
@RunWith(RobolectricTestRunner::class)
class TaskerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each use reads the resolver from app at that moment.
     */
    private val cr get() = app.contentResolver

    @Before
    fun host() {
        AppHost.installStore(app)
        AppHost.grantWriteSecureSettings(app)
    }

    @Test
    fun newSettingIsThemedAndEachOptionShowsItsPanel() {
        // Black mode off with accent index 3 is expected to theme the screen with accent_light_3.
        // The saved calibration offers only srgb and night_mode.
        Settings.System.putInt(cr, "oem_black_mode", 0)
        Settings.System.putInt(cr, "oem_white_mode_accent_color_index", 3)
        AppSettings().setScreenCalibration(ScreenCalibration(arrayListOf("srgb", "night_mode"), "default", ""))
        val a = edit()

        val accent = TypedValue().also { a.theme.resolveAttribute(R.attr.colorAccent, it, true) }.data
        assertEquals(ContextCompat.getColor(app, R.color.accent_light_3), accent)
        // A setting with no stored bundle preselects quick tiles count, so the seek bar is the
        // only visible panel.
        assertTrue(a.findViewById<RadioButton>(R.integer.radio_button_quick_tiles_count).isChecked)
        assertEquals(listOf(SEEK), shown(a))
        // Each option click must leave exactly one panel visible. The list ends on quick tiles
        // count, the preselected option, so the mode checks below run with the start panel again.
        for ((option, panel) in listOf(R.integer.radio_button_monochrome_mode to TOGGLE,
                R.integer.radio_button_call_recorder to TOGGLE, R.integer.radio_button_brightness_slider to TOGGLE,
                R.integer.radio_button_nav_buttons_no_root to TOGGLE, R.integer.radio_button_nav_buttons to TOGGLE,
                R.integer.radio_button_pocket_mode to TOGGLE, R.integer.radio_button_quick_tiles_color to COLOR,
                R.integer.radio_button_screen_calibration to CALIBRATION, R.integer.radio_button_quick_tiles_count to SEEK)) {
            click(a, option)
            assertEquals(listOf(panel), shown(a))
        }
        // Only the saved calibration's modes, in either spelling, can be chosen; Default always.
        val modes = listOf(R.integer.radio_button_default, R.integer.radio_button_oneplus_mode, R.integer.radio_button_srgb,
                R.integer.radio_button_dci_p3, R.integer.radio_button_adobe_rgb, R.integer.radio_button_night_mode)
        // The booleans pair with the ids in order: default, oneplus, srgb, dci_p3, adobe_rgb,
        // night_mode.
        assertEquals(listOf(true, false, true, false, false, true), modes.map { a.findViewById<View>(it).isEnabled })
    }

    @Test
    fun saveAndBackReturnBlurbBundleAndTimeout() {
        val a = edit()
        // Saving an untouched new setting stores the default count of 6 and sets the
        // REQUESTED_TIMEOUT extra to 7000.
        click(a, R.integer.menu_save)
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("Quick tiles count: 6", blurb(a))
        assertEquals("MAIN_QUICK_TILES_COUNT:6", saved(a))
        assertEquals(7000, shadowOf(a).resultIntent.getIntExtra("net.dinglisch.android.tasker.extras.REQUESTED_TIMEOUT", -1))

        // Back is expected to save like the menu item rather than cancel: the result is RESULT_OK
        // and carries the chosen monochrome toggle.
        val b = edit()
        click(b, R.integer.radio_button_monochrome_mode)
        click(b, R.integer.radio_button_toggle)
        b.onBackPressed()
        assertTrue(b.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(b).resultCode)
        assertEquals("Monochrome mode: toggle", blurb(b))
        assertEquals("MAIN_MONOCHROME_MODE:toggle", saved(b))
    }

    @Test
    fun pickedColourLandsOnThePanelAndIsSaved() {
        val a = edit()
        click(a, R.integer.radio_button_quick_tiles_color)
        click(a, R.integer.button_qs_tile_color)
        val picker = (a.fragmentManager.findFragmentByTag("color-picker-dialog") as DialogFragment).dialog as AlertDialog
        // 0xFF2196F3 exceeds Int.MAX_VALUE, so Kotlin types the literal as Long and toInt() turns
        // it into the ARGB int the views use.
        picker.findViewById<ColorPickerView>(R.id.cpv_color_picker_view)!!.setColor(0xFF2196F3.toInt(), true)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button passes the colour back to the activity; idling lets the panel update
        // before its colour is read.
        AppHost.idleUntil { true }

        assertEquals(0xFF2196F3.toInt(), a.findViewById<ColorPanelView>(R.integer.button_qs_tile_color).color)
        click(a, R.integer.menu_save)
        // Blurb and stored value both spell the colour as # followed by eight upper-case hex
        // digits, alpha first.
        assertEquals("Quick tiles color: #FF2196F3", blurb(a))
        assertEquals("ROOT_QUICK_TILES_COLOR:#FF2196F3", saved(a))
    }

    @Test
    fun cancelLeavesWithoutResult() {
        val a = edit("MAIN_QUICK_TILES_COUNT:4")
        // Cancel goes through the options menu handler; it must finish with RESULT_CANCELED and no
        // result intent at all.
        shadowOf(a).clickMenuItem(R.integer.menu_cancel)
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
        assertNull(shadowOf(a).resultIntent)
    }

    @Test
    fun editShowsTheStoredOperationAndValueAgain() {
        // Each stored operation makes a round trip: opening it must show its panel, and saving
        // without changes must store the same string. The op doubles as the assertion message.
        for ((op, panel) in listOf("MAIN_QUICK_TILES_COUNT:4" to SEEK, "ROOT_QUICK_TILES_COLOR:#FF2196F3" to COLOR,
                "ROOT_SCREEN_CALIBRATION:SRGB" to CALIBRATION, "MAIN_NAV_BUTTONS:off" to TOGGLE)) {
            val a = edit(op)
            assertEquals(op, listOf(panel), shown(a))
            click(a, R.integer.menu_save)
            assertEquals(op, saved(a))
        }
    }

    @Test
    fun editFallsBackOnUnknownNamesAndValues() {
        // An unknown name falls back to quick tiles count and an unknown value falls back to on.
        // Mixed-case sRGB matches no mode, so Default is checked.
        val a = edit("MAIN_WIFI_MODE:on")
        assertTrue(a.findViewById<RadioButton>(R.integer.radio_button_quick_tiles_count).isChecked)
        assertEquals(listOf(SEEK), shown(a))
        assertTrue(edit("ROOT_POCKET_MODE:maybe").findViewById<RadioButton>(R.integer.radio_button_on).isChecked)
        assertTrue(edit("ROOT_SCREEN_CALIBRATION:sRGB").findViewById<RadioButton>(R.integer.radio_button_default).isChecked)
    }

    @Test
    fun fireWritesTheSystemSettings() {
        fire("MAIN_QUICK_TILES_COUNT:4")
        // When sysui_qqs_count is unset it reads as 6, so the wait ends only once 4 is written.
        // The later writes are checked as soon as fire() returns.
        AppHost.idleUntil { Settings.Secure.getInt(cr, "sysui_qqs_count", 6) == 4 }
        fire("MAIN_MONOCHROME_MODE:on")
        assertEquals(1, monochrome())
        fire("MAIN_CALL_RECORDER:on")
        assertEquals(1, Settings.Global.getInt(cr, "op_voice_recording_supported_by_mcc", -1))
        fire("MAIN_BRIGHTNESS_SLIDER:on")
        assertEquals(1, Settings.Secure.getInt(cr, "qs_show_brightness", -1))
        fire("MAIN_NAV_BUTTONS:off")
        assertEquals("immersive.navigation=*", policy())
    }

    @Test
    fun fireRunsTheRootOperationsAsRoot() {
        // The colour goes to the white or black accent key depending on oem_black_mode when fire()
        // runs, so setting it to 1 between the two fires switches the key.
        fire("ROOT_QUICK_TILES_COLOR:#FF2196F3")
        Settings.System.putInt(cr, "oem_black_mode", 1)
        fire("ROOT_QUICK_TILES_COLOR:#FF000000")
        fire("ROOT_NAV_BUTTONS:on")
        fire("ROOT_POCKET_MODE:on")
        assertEquals(listOf("settings put system oem_white_mode_accent_color '#FF2196F3'",
                "settings put system oem_black_mode_accent_color '#FF000000'",
                "settings put system buttons_show_on_screen_navkeys 1",
                "settings put system oem_acc_anti_misoperation_screen 1"), rootLog())
    }

    @Test
    fun fireSavesTheScreenCalibrationInEitherSpelling() {
        // With no calibration saved, getCurrentScreenCalibration stays null and the first fire
        // changes nothing.
        val settings = AppSettings()
        fire("ROOT_SCREEN_CALIBRATION:SRGB")
        assertNull(settings.getCurrentScreenCalibration())

        settings.setScreenCalibration(ScreenCalibration(arrayListOf("srgb", "DCI_P3"), "default", ""))
        // SRGB matches the saved srgb and is stored in the saved spelling; DCI_P3 matches exactly
        // and also becomes the current calibration.
        fire("ROOT_SCREEN_CALIBRATION:SRGB")
        assertEquals("srgb", settings.getScreenCalibration()!!.selected)
        fire("ROOT_SCREEN_CALIBRATION:DCI_P3")
        assertEquals("DCI_P3", settings.getScreenCalibration()!!.selected)
        assertEquals("DCI_P3", settings.getCurrentScreenCalibration())

        // The mode already selected is left alone.
        settings.setScreenCalibration(ScreenCalibration(arrayListOf("dci_p3"), "dci_p3", ""))
        // The current calibration stays DCI_P3 from the previous fire, as nothing new is applied
        // for the already selected dci_p3.
        fire("ROOT_SCREEN_CALIBRATION:DCI_P3")
        assertEquals("DCI_P3", settings.getCurrentScreenCalibration())
    }

    @Test
    fun onOffAndToggleResolveAgainstTheCurrentState() {
        // Toggle reads the current state on each fire: monochrome goes 0 to 1 to 0, and the policy
        // goes from immersive.navigation=* to immersive.none=*.
        fire("MAIN_MONOCHROME_MODE:toggle")
        assertEquals(1, monochrome())
        fire("MAIN_MONOCHROME_MODE:toggle")
        assertEquals(0, monochrome())
        fire("MAIN_NAV_BUTTONS:toggle")
        assertEquals("immersive.navigation=*", policy())
        fire("MAIN_NAV_BUTTONS:toggle")
        assertEquals("immersive.none=*", policy())

        Settings.System.putInt(cr, "buttons_show_on_screen_navkeys", 1)
        // Navkeys at 1 makes toggle write 0. Unset pocket mode makes toggle write 1. Off then
        // writes 0, and the unrecognised value anything writes 0 as well.
        fire("ROOT_NAV_BUTTONS:toggle")
        fire("ROOT_POCKET_MODE:toggle")
        fire("ROOT_NAV_BUTTONS:off")
        fire("ROOT_POCKET_MODE:anything")
        assertEquals(listOf("settings put system buttons_show_on_screen_navkeys 0",
                "settings put system oem_acc_anti_misoperation_screen 1",
                "settings put system buttons_show_on_screen_navkeys 0",
                "settings put system oem_acc_anti_misoperation_screen 0"), rootLog())
    }

    @Test
    fun fireIgnoresNoBundleAndRejectsUnknownOperations() {
        // A FIRE broadcast without a bundle must finish without any toast. The revoked permission
        // makes the monochrome fire below write nothing.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_SECURE_SETTINGS)
        app.sendBroadcast(Intent(FIRE).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())

        // Without WRITE_SECURE_SETTINGS nothing is written.
        fire("MAIN_MONOCHROME_MODE:on")
        assertEquals(-1, monochrome())

        fire("MAIN_WIFI_MODE:on")
        // An unknown operation name is still rejected with a toast while the permission is denied.
        assertEquals("Illegal command.", ShadowToast.getTextOfLatestToast())
    }

    /**
     * With op null the intent carries no bundle, which the screen treats as a new setting. setup()
     * runs the activity through create, start and resume before it is returned.
     */
    private fun edit(op: String? = null): TaskerToolsActivity {
        val intent = Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING").setClass(app, TaskerToolsActivity::class.java)
        if (op != null) intent.putExtra(BUNDLE, bundle(op))
        val activity = Robolectric.buildActivity(TaskerToolsActivity::class.java, intent).setup().get()
        AppHost.idleUntil { true }
        return activity
    }

    private fun fire(op: String) {
        // setPackage limits delivery to this app, and idling the main looper delivers the
        // broadcast and runs the receiver before fire() returns.
        app.sendBroadcast(Intent(FIRE).setPackage(app.packageName).putExtra(BUNDLE, bundle(op)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun bundle(op: String) = Bundle().apply { putString("tasker_operation", op) }

    private fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        AppHost.idleUntil { true }
    }

    /**
     * Returns the visible panel ids in the fixed order SEEK, TOGGLE, COLOR, CALIBRATION, so
     * comparing with a one-element list also catches a second visible panel.
     */
    private fun shown(a: Activity) = listOf(SEEK, TOGGLE, COLOR, CALIBRATION).filter { a.findViewById<View>(it).visibility == View.VISIBLE }

    private fun monochrome() = Settings.Secure.getInt(cr, "accessibility_display_daltonizer_enabled", -1)

    private fun policy() = Settings.Global.getString(cr, "policy_control")

    private fun blurb(a: Activity) = shadowOf(a).resultIntent.getStringExtra(BLURB)

    private fun saved(a: Activity) = shadowOf(a).resultIntent.getBundleExtra(BUNDLE).getString("tasker_operation")

    /**
     * Only INFO entries are kept, in logging order; these are the command lines the root tests
     * compare.
     */
    private fun rootLog() = ShadowLog.getLogsForTag("RootShell").filter { it.type == Log.INFO }.map { it.msg }

    /**
     * The action and extra names are the com.twofortyfouram.locale plugin keys; the four view ids
     * are the panels that shown() scans.
     */
    private companion object {
        const val BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE"
        const val BLURB = "com.twofortyfouram.locale.intent.extra.BLURB"
        const val FIRE = "com.twofortyfouram.locale.intent.action.FIRE_SETTING"
        val SEEK = R.integer.seek_bar_quick_tiles_count
        val TOGGLE = R.integer.radio_group_value_toggle
        val COLOR = R.integer.button_qs_tile_color
        val CALIBRATION = R.integer.radio_group_screen_calibration
    }
}
