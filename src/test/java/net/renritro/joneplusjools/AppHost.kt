package net.renritro.joneplusjools

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.android.vending.billing.StoreBillingService
import org.robolectric.Shadows.shadowOf

/**
 * The host's part, as a phone with the store installed would play it.
 */
object AppHost {
    const val BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND"

    fun installStore(app: Application) {
        val bind = Intent(BILLING_BIND).setPackage("com.android.vending")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, ComponentName("com.android.vending", StoreBillingService::class.java.name), StoreBillingService(app))
    }

    fun grantWriteSecureSettings(app: Application) =
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS)

    /**
     * Runs the main looper until the condition holds: work that goes to a background thread and
     * comes back to the main thread needs both to run.
     */
    fun idleUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(10)
        }
    }

    /**
     * One line per view: class, id name, text, checked/enabled/visible.
     */
    fun describe(view: View, depth: Int = 0, out: StringBuilder = StringBuilder()): String {
        val id = if (view.id > 0) try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "${view.id}" } else ""
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (id.isNotEmpty()) out.append(" #").append(id)
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
        if (view is CompoundButton) out.append(if (view.isChecked) " checked" else " unchecked")
        if (!view.isEnabled) out.append(" disabled")
        if (view.visibility != View.VISIBLE) out.append(if (view.visibility == View.GONE) " gone" else " invisible")
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1, out)
        return out.toString()
    }
}
