/*
 * Helpers that start another app's activity from a "package/.Activity" string, show an
 * accent-colored tooltip, schedule the restore-settings job and enable or disable a service
 * component; each works only through the Context passed in and keeps no state.
 */
package net.renritro.joneplusjools.boot

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import com.muddzdev.styleabletoastlibrary.StyleableToast
import com.ybvizual.rjfi.R
import net.renritro.joneplusjools.base.boolToTwoOne
import net.renritro.joneplusjools.services.RestoreSettingsJobService

object ActionHelper{

    private const val TAG = "net.renritro.joneplusjools.a.a.a"

    /**
     * For "a.b/.C" the package is "a.b" and the class "a.b.C"; a string with no slash uses the
     * whole string as the package name.
     */
    fun launchActivity(context : Context, className : String): Boolean {
        try {
            val i = Intent()
            val packageName = className.split("/")[0]
            val activityName = className.replace("/.", ".")
            i.setClassName(packageName, activityName)
            // NEW_TASK is needed because the context passed in may not be an Activity.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // An intent that resolves to nothing returns false quietly, while an exception thrown
            // here shows a red toast instead and also returns false.
            if (i.resolveActivity(context.packageManager) != null) {
                ContextCompat.startActivity(context, i, null)
                return true
            }
            return false
        } catch (e: Exception) {
            StyleableToast.Builder(context).text(context.getString(R.string.missing_activity))
                    .textColor(-1)
                    .solidBackground().backgroundColor(ContextCompat.getColor(context, R.color.red_400))
                    .stroke(4, ContextCompat.getColor(context, R.color.red_900)).show()
            e.printStackTrace()
            return false
        }
    }

    fun showTooltip(context: Context, anchorView: View, text: Int, position: Int = Gravity.BOTTOM){
        val typedValue = TypedValue()
        // Resolves the theme's colorAccent; with resolveRefs true, data holds the final color
        // value rather than a reference.
        context.theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
        val backgroundColor = typedValue.data
        com.tooltip.Tooltip.Builder(anchorView)
                .setText(text)
                .setBackgroundColor(backgroundColor)
                .setCornerRadius(R.dimen.help_tooltip_corner_radius)
                .setCancelable(true)
                .setGravity(position)
                .show()
    }

    fun scheduleRestoreJob(context: Context){
        // Job id 0 means each call replaces any pending restore job rather than adding another; it
        // runs between 0.5 s and 1.5 s later with no idle or charging condition.
        val jobInfoBuilder = JobInfo.Builder(0, ComponentName(context, RestoreSettingsJobService::class.java))
        jobInfoBuilder.setMinimumLatency(500)
                .setOverrideDeadline(1500)
                .setRequiresDeviceIdle(false)
                .setRequiresCharging(false)
        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(jobInfoBuilder.build())
    }

    fun <T> setServiceEnabled(context: Context, serviceClass: Class<T>, enabled: Boolean){

        try {
            val serviceComponent = ComponentName(context, serviceClass)
            // true maps to 1, the enabled state, and false to 2, disabled; the flag 1 is
            // DONT_KILL_APP, so the change does not kill the app process, and failures are only
            // logged.
            context.packageManager.setComponentEnabledSetting(serviceComponent, enabled.boolToTwoOne(),
                    1)
        } catch (e: Exception) {
            Log.e(TAG, "Error with Service: " + e.message)
        }

    }
}
