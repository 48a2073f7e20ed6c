/*
 * Does its work on a background coroutine, then calls jobFinished without asking for a reschedule.
 * The three steps are independent, and each runs only when its saved value or flag is present.
 */
package net.renritro.joneplusjools.services

import android.app.job.JobParameters
import android.app.job.JobService
import javax.inject.Inject
import kotlinx.coroutines.experimental.launch
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.model.AppSettings
import net.renritro.joneplusjools.model.RootHelper
import net.renritro.joneplusjools.model.SystemSettingsManager

/**
 * Scheduled at boot: applies again what the phone forgets on restart and the app saved, the screen
 * calibration (with root) and call recording with its watcher service.
 */
class RestoreSettingsJobService : JobService() {
    @Inject
    lateinit var rootHelper: RootHelper

    @Inject
    lateinit var deviceSettingsModel: SystemSettingsManager

    @Inject
    lateinit var preferencesModel: AppSettings

    override fun onCreate() {
        super.onCreate()
        App.getComponent().inject(this)
    }

    override fun onStartJob(params: JobParameters): Boolean {
        // Returning true below tells the scheduler the job is still running until jobFinished is
        // called from this coroutine.
        launch {
            val mode = preferencesModel.getCurrentScreenCalibration()
            // Root is checked only when a mode is saved, so a phone with no saved mode is never
            // asked for root.
            if (mode != null && rootHelper.checkRootAccess()) {
                rootHelper.setMode(mode)
            }
            if (preferencesModel.isCallRecordingEnabled) {
                deviceSettingsModel.setCallRecording(true)
            }
            if (preferencesModel.isCallRecordingServiceEnabled) {
                deviceSettingsModel.toggleCallRecorderService(true)
            }
            // False asks for no retry, even when none of the steps ran.
            jobFinished(params, false)
        }
        return true
    }

    /**
     * A job that is stopped early is not rescheduled.
     */
    override fun onStopJob(params: JobParameters): Boolean = false
}
