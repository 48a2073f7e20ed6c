/*
 * Drives the quick settings tile services and the boot path under Robolectric. listening() creates
 * a tile service and calls onStartListening, which tiles need before qsTile is read or is expected
 * to follow its setting; onStopListening ends that tracking. Boot tests send BOOT_COMPLETED and
 * read JobScheduler's pending jobs. runRestoreJob() starts RestoreSettingsJobService directly with
 * reflectively built JobParameters, then idles until the job reports it finished without asking
 * for a reschedule. Root commands are observed through messages logged under the RootShell tag.
 */
package net.renritro.joneplusjools

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.service.quicksettings.Tile
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import net.renritro.joneplusjools.boot.BootReceiver
import net.renritro.joneplusjools.services.CallRecorderWatcherService
import net.renritro.joneplusjools.services.RestoreSettingsJobService
import net.renritro.joneplusjools.services.tiles.MobileDataTile
import net.renritro.joneplusjools.services.tiles.MonochromeModeTile
import net.renritro.joneplusjools.services.tiles.NavKeysTile
import net.renritro.joneplusjools.services.tiles.PocketModeTile
import net.renritro.joneplusjools.services.tiles.SettingTile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class TilesAndBootTest {
    private val app = RuntimeEnvironment.getApplication()
    private val resolver get() = app.contentResolver
    private val daltonizer = "accessibility_display_daltonizer_enabled"
    private val recording = "op_voice_recording_supported_by_mcc"

    @Before
    fun host() = AppHost.installStore(app)

    private fun <T : SettingTile> listening(tile: Class<T>): T =
            Robolectric.buildService(tile).create().get().apply { onStartListening() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Every log level is kept, so any RootShell message counts.
     */
    private fun rootLog() = ShadowLog.getLogsForTag("RootShell").map { it.msg }

    private fun jobs() = app.getSystemService(JobScheduler::class.java).allPendingJobs

    /** The system's JobParameters for one run; the service only hands it back to jobFinished. */
    private fun jobParams(): JobParameters {
        // The first constructor found is called with 0 for each int, false for each boolean and
        // null for every other parameter type.
        val make = JobParameters::class.java.constructors.first()
        val args = make.parameterTypes.map {
            when (it) { Int::class.javaPrimitiveType -> 0; Boolean::class.javaPrimitiveType -> false; else -> null }
        }
        return make.newInstance(*args.toTypedArray()) as JobParameters
    }

    private fun runRestoreJob(): RestoreSettingsJobService {
        val job = Robolectric.buildService(RestoreSettingsJobService::class.java).create().get()
        // onStartJob returning true means the work goes on after it returns, so the helper waits
        // for jobFinished instead of stopping here.
        assertTrue(job.onStartJob(jobParams()))
        AppHost.idleUntil { shadowOf(job).isJobFinished }
        assertFalse(shadowOf(job).isRescheduleNeeded)
        return job
    }

    @Test
    fun monochromeTileClickTurnsMonochromeOn() {
        AppHost.grantWriteSecureSettings(app)
        val tile = listening(MonochromeModeTile::class.java)
        // With no daltonizer setting written, the tile starts inactive.
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)

        tile.onClick()

        assertEquals(1, Settings.Secure.getInt(resolver, daltonizer, -1))
        // 0 is the daltonizer's monochromacy mode.
        assertEquals(0, Settings.Secure.getInt(resolver, "accessibility_display_daltonizer", -1))
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
    }

    @Test
    fun tileFollowsItsSettingOnlyWhileListening() {
        val tile = listening(MonochromeModeTile::class.java)
        Settings.Secure.putInt(resolver, daltonizer, 1)
        // Setting changes reach the tile through the main looper, hence idle() before reading.
        // After onStopListening the tile keeps ACTIVE even though the setting went back to 0.
        idle()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)

        tile.onStopListening()
        Settings.Secure.putInt(resolver, daltonizer, 0)
        idle()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
    }

    @Test
    fun monochromeTileWithoutWriteSecureSettingsChangesNothing() {
        val tile = listening(MonochromeModeTile::class.java)

        tile.onClick()

        // Without the grant the click must leave the key unset, so getString returns null and the
        // tile stays inactive.
        assertNull(Settings.Secure.getString(resolver, daltonizer))
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
    }

    @Test
    fun navKeysTileHidesShownKeysWithRoot() {
        Settings.System.putInt(resolver, "buttons_show_on_screen_navkeys", 1)
        val tile = listening(NavKeysTile::class.java)
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)

        tile.onClick()

        // The test waits until a RootShell line appears before comparing; isRootGranted then shows
        // that the click asked for root.
        AppHost.idleUntil { rootLog().isNotEmpty() }
        assertEquals(listOf("settings put system buttons_show_on_screen_navkeys 0"), rootLog())
        assertTrue(tile.rootHelper.isRootGranted())
    }

    @Test
    fun pocketModeTileTurnsAntiMisoperationOnWithRoot() {
        val tile = listening(PocketModeTile::class.java)
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)

        tile.onClick()

        AppHost.idleUntil { rootLog().isNotEmpty() }
        assertEquals(listOf("settings put system oem_acc_anti_misoperation_screen 1"), rootLog())
    }

    @Test
    fun mobileDataTileShowsTheConnectionAndSwitchesItOffWithRoot() {
        val phone = app.getSystemService(TelephonyManager::class.java)
        // The default data subscription is mapped to this same TelephonyManager, so the tile sees
        // the data state set on the next line.
        shadowOf(phone).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), phone)
        shadowOf(phone).setDataEnabled(true)
        val tile = listening(MobileDataTile::class.java)
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)

        tile.onClick()
        AppHost.idleUntil { rootLog().isNotEmpty() }
        assertEquals(listOf("svc data disable"), rootLog())

        // The phone turns data off and writes its setting: the tile follows.
        shadowOf(phone).setDataEnabled(false)
        Settings.Global.putInt(resolver, "mobile_data", 0)
        idle()
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
    }

    @Test
    fun bootCompletedSchedulesTheRestoreJob() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()

        // single() also asserts that exactly one job is pending. It must target
        // RestoreSettingsJobService with a 500 ms minimum latency and a 1500 ms deadline.
        val job = jobs().single()
        assertEquals(ComponentName(app, RestoreSettingsJobService::class.java), job.service)
        assertEquals(500L, job.minLatencyMillis)
        assertEquals(1500L, job.maxExecutionDelayMillis)
    }

    @Test
    fun restoreJobIsScheduledOnceAndOnlyForBoot() {
        // LOCKED_BOOT_COMPLETED, passed straight to onReceive, schedules nothing. Two
        // BOOT_COMPLETED broadcasts still leave exactly one pending job.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED))
        assertTrue(jobs().isEmpty())

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertEquals(1, jobs().size)
    }

    @Test
    fun restoreJobReappliesTheSavedSettings() {
        AppHost.grantWriteSecureSettings(app)
        // commit() writes at once, so the job reads these values. The srgb calibration leads to a
        // root request, and the two call recording flags lead to the global flag being 1 and the
        // watcher service being started with start_action.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("current_screen_calibration", "srgb")
                .putBoolean("call_recording_enabled", true)
                .putBoolean("call_recording_service_enabled", true).commit()

        val job = runRestoreJob()

        // Root was asked for the calibration; its node is missing here, so nothing is written.
        assertTrue(job.rootHelper.isRootGranted())
        assertEquals(1, Settings.Global.getInt(resolver, recording, -1))
        val watcher = shadowOf(app).nextStartedService
        assertEquals(ComponentName(app, CallRecorderWatcherService::class.java), watcher.component)
        assertEquals("start_action", watcher.action)
    }

    @Test
    fun restoreJobWithNothingSavedOnlyFinishes() {
        AppHost.grantWriteSecureSettings(app)

        val job = runRestoreJob()

        // With no saved preferences, root is never requested, the recording flag stays unset (-1
        // default), no service starts and nothing is logged under RootShell.
        assertFalse(job.rootHelper.isRootGranted())
        assertEquals(-1, Settings.Global.getInt(resolver, recording, -1))
        assertNull(shadowOf(app).nextStartedService)
        assertTrue(rootLog().isEmpty())
    }
}
