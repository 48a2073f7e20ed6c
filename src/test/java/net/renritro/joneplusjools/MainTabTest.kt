/*
 * Robolectric tests drive the main tab of ToolsActivity through its switches, seek bars and
 * dialogs, then read back secure and global settings, default shared preferences and a backup file
 * on external storage to check what the tab wrote. Before each test, host() installs the store,
 * grants WRITE_SECURE_SETTINGS through AppHost and deletes the backup file. After each test,
 * resetDevice() puts Build.DEVICE back, because one test changes it by reflection. Every
 * interaction helper clicks or touches a view and then idles, so asserts see work the activity
 * posted. Writes that are expected to happen later are polled with AppHost.idleUntil.
 */
package net.renritro.joneplusjools

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.*
import android.preference.PreferenceManager
import android.provider.Settings.Global
import android.provider.Settings.Secure
import android.view.*
import android.widget.*
import com.warkiz.widget.IndicatorSeekBar
import com.ybvizual.rjfi.R
import java.io.File
import java.io.ObjectOutputStream
import java.net.URI
import net.renritro.joneplusjools.intro.JOnePlusToolsIntroActivity
import net.renritro.joneplusjools.services.CallRecorderWatcherService
import net.renritro.joneplusjools.ui.activities.ToolsActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainTabTest {
    private val app = RuntimeEnvironment.getApplication()
    private val cr get() = app.contentResolver
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val rec = "op_voice_recording_supported_by_mcc"
    /**
     * This is a getter, so the path is built again on each access. host(), backupAndRestoreQsTiles
     * and restoreRefusesForeignClassesAndFallsBackToJson all work on this one file.
     */
    private val backup get() = File(Environment.getExternalStorageDirectory(), "jOnePlusTools/backup")
    /**
     * This is read when the test instance is built, before any test calls setDevice, so
     * resetDevice restores the real value.
     */
    private val device = Build.DEVICE

    @Before fun host() {
        AppHost.installStore(app)
        AppHost.grantWriteSecureSettings(app)
        // Without this delete, a backup written by one test would still be there for the next
        // test's restore. delete() on a missing file only returns false.
        backup.delete()
    }

    @After fun resetDevice() = setDevice(device)

    /**
     * setup() takes the activity through create, start and resume, and idle() then lets the tab
     * run what it posted during startup.
     */
    private fun start(): Activity = Robolectric.buildActivity(ToolsActivity::class.java).setup().get().also { idle() }

    /**
     * The condition is already true, so this waits for no particular state and serves as the one
     * settle step after each interaction.
     */
    private fun idle() = AppHost.idleUntil { true }

    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)

    private fun Activity.click(id: Int) {
        v<View>(id).performClick()
        idle()
    }

    /**
     * Taps the bar at the centre of the given tick. The default of 11 ticks matches the scale
     * bars, which run from tick 0 to tick 10, and the quick tiles bar is given 7 ticks.
     */
    private fun touch(bar: IndicatorSeekBar, tick: Int, ticks: Int = 11) {
        // r is an inset of 11 dp at each end of the track, so tick 0 lands at r and the last tick
        // at width minus r.
        val r = 11f * bar.resources.displayMetrics.density
        // Example: width 222 px, density 1, tick 6 of 11 gives x = 11 + 6 * 200 / 10 = 131.
        val x = r + tick * (bar.width - 2 * r) / (ticks - 1)
        val t = SystemClock.uptimeMillis()
        // A DOWN followed by an UP at the same point and time is a tap with no drag. The y
        // position of 5 px only has to fall inside the bar.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 5f, 0))
        idle()
    }

    /**
     * Gives the most recently created dialog. The cast throws if no AlertDialog has been built
     * yet.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun press(which: Int) {
        dialog().getButton(which).performClick()
        idle()
    }

    /**
     * Tests rely on this order (window, transition, animator): one destructures the list, and
     * others take index 0 as the window bar.
     */
    private fun Activity.scaleBars() = listOf(R.integer.seek_bar_window_animation_scale, R.integer.seek_bar_transition_animation_scale,
            R.integer.seek_bar_animator_duration_scale).map { v<IndicatorSeekBar>(it) }

    /**
     * The value dialog's custom view is expected to be a ViewGroup whose first child is the number
     * field.
     */
    private fun input() = (shadowOf(dialog()).view as ViewGroup).getChildAt(0) as EditText

    private fun typeScale(bar: IndicatorSeekBar, text: String) {
        // Tick 10 is the last tick, and touching it opens the value dialog instead of writing a
        // preset.
        touch(bar, 10)
        input().setText(text)
        press(AlertDialog.BUTTON_POSITIVE)
    }

    /**
     * The label is the sibling placed directly before the bar in its parent.
     */
    private fun label(bar: View) = (bar.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(bar) - 1) as TextView }.text.toString()

    /**
     * Global.getFloat without a default throws SettingNotFoundException when the key is unset, so
     * this is only used on keys already written.
     */
    private fun scale(key: String) = Global.getFloat(cr, key)
    /**
     * The default of -1 tells an unset key apart from a written 0.
     */
    private fun sec(key: String) = Secure.getInt(cr, key, -1)
    private fun glo(key: String) = Global.getInt(cr, key, -1)
    /**
     * Overwrites the static final Build.DEVICE for the rest of the test. resetDevice undoes it.
     */
    private fun setDevice(name: String) = ReflectionHelpers.setStaticField(Build::class.java, "DEVICE", name)

    /**
     * Takes the newest start of the watcher service, so each call sees the latest start or stop
     * action. last() throws if the service was never started.
     */
    private fun watcherIntent() = shadowOf(app).allStartedServices.last { it.component?.className == CallRecorderWatcherService::class.java.name }

    @Test fun quickTilesCountSliderWritesCountLater() {
        val a = start()
        // Tick 5 of the 7-tick bar is expected to end up as a quick tile count of 8.
        touch(a.v(R.integer.seek_bar_quick_tiles_count), 5, 7)
        // The count is written some time after the touch, not during it, so the test polls for it.
        AppHost.idleUntil { sec("sysui_qqs_count") == 8 }
    }

    @Test fun switchesShowSettingsSilentlyThenWriteChanges() {
        Secure.putInt(cr, "accessibility_display_daltonizer_enabled", 1)
        Secure.putInt(cr, "qs_show_brightness", 1)
        // policy_control with immersive navigation, OTG auto-disable 0 and swipe-up 0 are expected
        // to show as unchecked, checked and unchecked respectively, as the list below states.
        Global.putString(cr, "policy_control", "immersive.navigation=*")
        Global.putInt(cr, "oneplus_otg_auto_disable", 0)
        Secure.putInt(cr, "swipe_up_to_switch_apps_enabled", 0)
        Global.putInt(cr, rec, 1)
        val a = start()
        val ids = listOf(R.integer.switch_monochrome_mode, R.integer.switch_qs_show_brightness,
                R.integer.switch_navigation_buttons, R.integer.switch_always_on_otg, R.integer.switch_swipe_up_apps)
        assertEquals(listOf(true, true, false, true, false), ids.map { a.v<Switch>(it).isChecked })
        assertTrue(a.v<Switch>(R.integer.switch_call_recorder).isChecked)
        // Only showing the call recorder state must not store a preference; the preference appears
        // only after a user click.
        assertFalse(prefs.contains("call_recording_enabled"))

        // Clicking each switch flips it, so every setting is expected to turn to the opposite of
        // its seeded value.
        ids.forEach { a.click(it) }
        assertEquals(0, sec("accessibility_display_daltonizer_enabled"))
        // Turning monochrome off also writes the daltonizer mode key, not just the enabled flag.
        assertEquals(0, sec("accessibility_display_daltonizer"))
        assertEquals(0, sec("qs_show_brightness"))
        assertEquals("immersive.none=*", Global.getString(cr, "policy_control"))
        assertEquals(1, glo("oneplus_otg_auto_disable"))
        assertEquals(1, sec("swipe_up_to_switch_apps_enabled"))
    }

    @Test fun callRecorderSwitchesAndWatcherService() {
        val a = start()
        a.click(R.integer.switch_call_recorder)
        assertEquals(1, glo(rec))
        assertTrue(prefs.getBoolean("call_recording_enabled", false))

        a.click(R.integer.switch_call_recorder_service)
        assertTrue(prefs.getBoolean("call_recording_service_enabled", false))
        assertEquals("start_action", watcherIntent().action)
        // Starts the service with the intent the switch sent. Flags are 0 and the startId is 1,
        // and the service is expected to go to the foreground.
        val service = Robolectric.buildService(CallRecorderWatcherService::class.java, watcherIntent()).create().startCommand(0, 1)
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        // The phone resets the setting; the settings provider notifies.
        Global.putInt(cr, rec, 0)
        cr.notifyChange(Global.getUriFor(rec), null)
        // The running watcher is expected to write the setting back to 1 once it sees the change.
        AppHost.idleUntil { glo(rec) == 1 }

        a.click(R.integer.switch_call_recorder_service)
        assertEquals("stop_action", watcherIntent().action)
        // Delivers the stop intent as startId 2, after which the service stops itself and the
        // setting reads 0.
        service.withIntent(watcherIntent()).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertEquals(0, glo(rec))
        cr.notifyChange(Global.getUriFor(rec), null)
        // After the stop, a further change notification does not set the value back to 1.
        idle()
        assertEquals(0, glo(rec))
    }

    @Test fun startReappliesRememberedCallRecorderAndRefreshRate() {
        prefs.edit().putBoolean("call_recording_enabled", true).putBoolean("call_recording_service_enabled", true)
                .putInt("oneplus_screen_refresh_rate", 0).commit()
        Global.putInt(cr, rec, 0)
        val a = start()
        assertEquals(1, glo(rec))
        // The refresh rate is read as a string, so this checks the stored text "0" as well as the
        // value.
        assertEquals("0", Global.getString(cr, "oneplus_screen_refresh_rate"))
        assertEquals("start_action", watcherIntent().action)
        assertTrue(a.v<Switch>(R.integer.switch_call_recorder).isChecked)
    }

    @Test fun animationTickWritesScaleAndMyTickOpensValueDialog() {
        val bar = start().scaleBars()[0]
        // From these tests, ticks map to scales as follows: 0 is 0, 1 is 0.25, 4 is 1, 6 is 1.5
        // and 9 is 10. Tick 10 opens the value dialog.
        touch(bar, 6)
        assertEquals(1.5f, scale("window_animation_scale"))
        touch(bar, 10)
        // The dialog is prefilled with the current scale, 1.5 here.
        assertEquals("1.5", input().text.toString())
        input().setText("3")
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(3f, scale("window_animation_scale"))
        // A custom value keeps the bar on tick 10, and the label shows it as x3.0.
        assertEquals(10, bar.progress)
        assertEquals("Window animation scale x3.0", label(bar))
    }

    @Test fun valueDialogClampsParsesAndCancelRestores() {
        val (window, transition, duration) = start().scaleBars()
        // 12 is clamped to 10. Because 10 is the value at tick 9, the bar leaves the custom tick.
        typeScale(transition, "12")
        assertEquals(10f, scale("transition_animation_scale"))
        assertEquals(9, transition.progress)
        // Text that does not parse falls back to 1, which is tick 4.
        typeScale(duration, ".")
        assertEquals(1f, scale("animator_duration_scale"))
        assertEquals(4, duration.progress)
        // -2 is clamped to 0, which is tick 0.
        typeScale(window, "-2")
        assertEquals(0f, scale("window_animation_scale"))
        assertEquals(0, window.progress)

        touch(transition, 10)
        press(AlertDialog.BUTTON_NEGATIVE)
        // The negative button puts the bar back on the tick it had before the touch and writes
        // nothing.
        assertEquals(9, transition.progress)
        // Back press cancels too.
        touch(window, 10)
        dialog().cancel()
        idle()
        assertEquals(0f, scale("window_animation_scale"))
        assertEquals(0, window.progress)
    }

    @Test fun scalesShowAsTicksAndOnlyCustomValuesInTheLabel() {
        // 0.25 and 10 match ticks 1 and 9. 3 matches no tick, so it shows on tick 10 with x3.0 in
        // its label.
        Global.putFloat(cr, "window_animation_scale", .25f)
        Global.putFloat(cr, "transition_animation_scale", 3f)
        Global.putFloat(cr, "animator_duration_scale", 10f)
        val bars = start().scaleBars()
        assertEquals(listOf(1, 10, 9), bars.map { it.progress })
        // Without a custom value, the label ends in a bare space.
        assertEquals(listOf("Window animation scale ", "Transition animation scale x3.0", "Animator duration scale "),
                bars.map { label(it) })
    }

    @Test fun backupAndRestoreQsTiles() {
        Secure.putInt(cr, "sysui_qqs_count", 5)
        Secure.putString(cr, "sysui_qs_tiles", "wifi,bt")
        val a = start()
        a.click(R.integer.button_qs_tile_backup_restore)
        // The positive button backs up. It is expected to write both the backup file and a JSON
        // copy in preferences.
        press(AlertDialog.BUTTON_POSITIVE)
        assertTrue(backup.exists())
        assertEquals("{\"count\":5,\"list\":\"wifi,bt\"}", prefs.getString("qs_tiles_settings", ""))

        Secure.putInt(cr, "sysui_qqs_count", 7)
        Secure.putString(cr, "sysui_qs_tiles", "cell")
        a.click(R.integer.button_qs_tile_backup_restore)
        // The negative button restores the values backed up above over the changed ones.
        press(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("wifi,bt", Secure.getString(cr, "sysui_qs_tiles"))
        // After a restore, the bar shows the count itself at once, while the setting is written
        // later and is polled below.
        assertEquals(5, a.v<IndicatorSeekBar>(R.integer.seek_bar_quick_tiles_count).progress)
        AppHost.idleUntil { sec("sysui_qqs_count") == 5 }
    }

    @Test fun restoreRefusesForeignClassesAndFallsBackToJson() {
        prefs.edit().putString("qs_tiles_settings", "{\"count\":4,\"list\":\"json\"}").commit()
        backup.parentFile.mkdirs()
        // The backup file holds a serialized java.net.URI instead of the tile settings, and the
        // restore must not load it.
        ObjectOutputStream(backup.outputStream()).use { it.writeObject(URI("x:y")) }
        Secure.putString(cr, "sysui_qs_tiles", "cell")
        val a = start()
        a.click(R.integer.button_qs_tile_backup_restore)
        press(AlertDialog.BUTTON_NEGATIVE)
        // While that file exists, the restore leaves the tiles unchanged; it does not fall back to
        // the JSON.
        assertEquals("cell", Secure.getString(cr, "sysui_qs_tiles"))
        backup.delete()
        a.click(R.integer.button_qs_tile_backup_restore)
        press(AlertDialog.BUTTON_NEGATIVE)
        // With the file gone, the restore uses the JSON copy in preferences.
        assertEquals("json", Secure.getString(cr, "sysui_qs_tiles"))
        AppHost.idleUntil { sec("sysui_qqs_count") == 4 }
    }

    @Test fun taskerLinkAndRefreshRateButton() {
        // On the real Build.DEVICE the refresh rate button is absent from the layout.
        assertNull(start().findViewById<View>(R.integer.button_refresh_rate))
        // With this device name set, the refresh rate button is created.
        setDevice("OnePlus7Pro")
        val a = start()
        a.click(R.integer.button_call_recorder_tasker)
        val view = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://taskernet.com/shares/?user=example_user&id=Project%3ACall+Recorder"), view.data)

        a.click(R.integer.button_refresh_rate)
        // The list item index is expected to be stored as the rate, both in the global setting and
        // in preferences.
        shadowOf(dialog()).clickOnItem(2)
        idle()
        assertEquals(2, glo("oneplus_screen_refresh_rate"))
        assertEquals(2, prefs.getInt("oneplus_screen_refresh_rate", -1))
    }

    @Test fun nothingIsWrittenWithoutThePermission() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_SECURE_SETTINGS)
        prefs.edit().putBoolean("call_recording_enabled", true).commit()
        val a = start()
        // The intro asks for the permission; the remembered settings are not re-applied.
        assertEquals(JOnePlusToolsIntroActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // A null from getString means the key was never written, not that it holds 0.
        assertNull(Global.getString(cr, rec))
        a.click(R.integer.switch_monochrome_mode)
        a.click(R.integer.switch_always_on_otg)
        // The touch aims at tick 6, which would write 1.5 if writing were allowed.
        touch(a.scaleBars()[0], 6)
        assertNull(Secure.getString(cr, "accessibility_display_daltonizer_enabled"))
        assertNull(Global.getString(cr, "oneplus_otg_auto_disable"))
        assertNull(Global.getString(cr, "window_animation_scale"))
    }
}
