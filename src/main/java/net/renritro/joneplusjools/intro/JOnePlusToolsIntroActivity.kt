/*
 * Builds its screen in code: an explanatory text, a selectable text holding the adb command so it
 * can be copied, and two buttons. The root button asks RootHelper to grant the permission to this
 * package, and the done button only finishes. The result is decided in finish rather than on the
 * button, so any way of leaving that goes through finish reports it.
 */
package net.renritro.joneplusjools.intro

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.ybvizual.rjfi.R
import net.renritro.joneplusjools.model.RootHelper
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Tells how to grant WRITE_SECURE_SETTINGS (adb, or root) and ends with RESULT_OK once the
 * permission is held, RESULT_CANCELED otherwise.
 */
class JOnePlusToolsIntroActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            padding = dip(16)
            textView(R.string.intro_text)
            textView(R.string.intro_adb_command) { setTextIsSelectable(true) }
            button(R.string.intro_grant_root) {
                // This screen does not show the grant's outcome; the permission is checked only
                // later, in finish.
                onClick { RootHelper().grantWriteSecureSettings(packageName) }
            }
            button(R.string.intro_done) {
                onClick { finish() }
            }
        }
    }

    override fun finish() {
        // The permission is checked at the moment of finishing, so a grant made over adb while the
        // screen was open also counts.
        val granted = checkSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED
        setResult(if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        super.finish()
    }
}
