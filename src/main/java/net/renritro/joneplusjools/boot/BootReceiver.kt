package net.renritro.joneplusjools.boot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Schedules the restore of the saved settings once the phone has started.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            ActionHelper.scheduleRestoreJob(context)
        }
    }
}
