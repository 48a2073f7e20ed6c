/*
 * Handles Tasker plugin broadcasts by reading the plugin bundle and splitting its
 * "tasker_operation" string into a command and a value. It then applies the matching device
 * change. MAIN_ commands go through SystemSettingsManager. ROOT_ commands go through RootHelper
 * after a blocking root check, and screen calibration also updates AppSettings. On/off values pass
 * through resolveToggle, which reads the current state so that "toggle" can invert it.
 */
package net.renritro.joneplusjools.tasker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import javax.inject.Inject
import kotlinx.coroutines.experimental.runBlocking
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.model.AppSettings
import net.renritro.joneplusjools.model.RootHelper
import net.renritro.joneplusjools.model.SystemSettingsManager
import net.renritro.joneplusjools.ui.activities.TaskerToolsActivity

/**
 * [BroadcastReceiver] implementation for Tasker plugin.
 */
class TaskerReceiver : BroadcastReceiver() {

    /**
     * These lateinit fields are filled by the inject call at the start of onReceive; reading any
     * of them before that call throws.
     */
    @Inject
    lateinit var rootHelper: RootHelper

    @Inject
    lateinit var preferencesModel: AppSettings

    @Inject
    lateinit var deviceSettingsModel: SystemSettingsManager

    override fun onReceive(applicationContext: Context?, intent: Intent?) {
        // The system creates the receiver itself, so the fields stay empty until this call runs.
        App.getComponent().inject(this)

        if (applicationContext != null) {
            // With a null intent or no plugin bundle, the broadcast is ignored silently.
            val bundle = intent?.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")

            if (bundle != null) {
                // The operation must have the form "COMMAND:value", and only the first two pieces
                // are used. For example, "MAIN_QUICK_TILES_COUNT:6" gives that command and the
                // value "6", while a string with no colon fails the destructuring.
                val (command, value) = bundle.getString("tasker_operation")!!.split(":")
                // Root is asked for first: RootHelper drops every command until it has been granted.
                if (command.startsWith("ROOT_")) runBlocking { rootHelper.checkRootAccess() }

                if (command == TaskerToolsActivity.Companion.Operation.MAIN_QUICK_TILES_COUNT.name) {
                    deviceSettingsModel.setQqsCount(value.toInt())
                } else if (command == TaskerToolsActivity.Companion.Operation.MAIN_MONOCHROME_MODE.name) {
                    deviceSettingsModel.setDaltonizerEnabled(value.resolveToggle(deviceSettingsModel.isDaltonizerEnabled()))
                } else if (command == TaskerToolsActivity.Companion.Operation.MAIN_CALL_RECORDER.name) {
                    deviceSettingsModel.setCallRecording(value.resolveToggle(deviceSettingsModel.isCallRecordingSupported()))
                } else if (command == TaskerToolsActivity.Companion.Operation.MAIN_BRIGHTNESS_SLIDER.name) {
                    deviceSettingsModel.setQsShowBrightness(value.resolveToggle(deviceSettingsModel.isQsShowBrightness()))
                } else if (command == TaskerToolsActivity.Companion.Operation.MAIN_NAV_BUTTONS.name) {
                    deviceSettingsModel.setImmersiveMode(value.resolveToggle(deviceSettingsModel.isImmersiveModeFull()))
                } else if (command == TaskerToolsActivity.Companion.Operation.ROOT_QUICK_TILES_COLOR.name) {
                    // The second argument is true only when OEM black mode reads exactly 1.
                    rootHelper.setAccentColor(value, deviceSettingsModel.getOemBlackMode() == 1)
                } else if (command == TaskerToolsActivity.Companion.Operation.ROOT_SCREEN_CALIBRATION.name) {
                    preferencesModel.getScreenCalibration()?.let {
                        val currentMode = it.selected
                        // SRGB and DCI_P3 map to their lower-case mode names only if the device
                        // lists those modes. Any other value is passed on unchanged, so "DCI_P3"
                        // on a device without "dci_p3" stays "DCI_P3".
                        val newMode = when {
                            value == "SRGB" && it.modes.contains("srgb") -> "srgb"
                            value == "DCI_P3" && it.modes.contains("dci_p3") -> "dci_p3"
                            else                                                                       -> value
                        }

                        // Nothing is done if the mode is already selected. Otherwise the
                        // preference is saved first, and then RootHelper gets both the new and the
                        // previous mode.
                        if (newMode != currentMode) {
                            preferencesModel.updateScreenMode(newMode)
                            rootHelper.switchMode(newMode, currentMode)
                        }
                    }
                } else if (command == TaskerToolsActivity.Companion.Operation.ROOT_NAV_BUTTONS.name) {
                    rootHelper.setNavKeysOnScreen(value.resolveToggle(deviceSettingsModel.isNavKeysShown()))
                } else if (command == TaskerToolsActivity.Companion.Operation.ROOT_POCKET_MODE.name) {
                    rootHelper.setAntiMisoperation(value.resolveToggle(deviceSettingsModel.isAntiMisoperationScreenEnabled()))
                } else {
                    val toast = Toast.makeText(applicationContext, "Illegal command.", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }

    /**
     * "on" gives true and "toggle" gives the opposite of currentValue. Every other string, such as
     * "off", gives false. For example, "toggle" with currentValue true yields false.
     */
    private fun String.resolveToggle(currentValue: Boolean): Boolean =
            when (this) {
                "on"     -> true
                "toggle" -> !currentValue
                else     -> false
            }
}
