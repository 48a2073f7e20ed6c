package net.renritro.joneplusjools.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.ybvizual.rjfi.R
import javax.inject.Inject
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.model.SystemSettingsManager

/**
 * Keeps call recording on while it runs: "start_action" watches the setting and sets it back to 1
 * when the phone resets it, "stop_action" stops watching and ends the service.
 */
class CallRecorderWatcherService : Service() {
    @Inject
    lateinit var deviceSettingsModel: SystemSettingsManager

    override fun onCreate() {
        super.onCreate()
        App.getComponent().inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A started foreground service must call startForeground even when it is asked to stop.
        startForeground(1, buildNotification())
        if (intent?.action == "stop_action") {
            deviceSettingsModel.unregisterRecordingObserver()
            stopForeground(true)
            stopSelf()
            return START_NOT_STICKY
        }
        deviceSettingsModel.registerRecordingObserver()
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    @Suppress("DEPRECATION")
    private fun buildNotification(): Notification {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("call_recorder", getString(R.string.call_recorder_channel), NotificationManager.IMPORTANCE_LOW)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            Notification.Builder(this, "call_recorder")
        } else Notification.Builder(this)
        return builder.setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.call_recorder_notification))
            .build()
    }
}
