/*
 * Backs a dialog view that shows and changes the device accent color and screen calibration mode,
 * using the injected root helper for device changes and AppSettings to cache and remember choices.
 * The four injected fields are filled in init, so every method relies on construction having
 * completed. loadRootState works in a background coroutine and switches to the UI context only for
 * view calls. setMode changes the selected mode on the calibration object at once, then applies
 * and saves it in a launched coroutine. setFirstAvailableMode reuses setMode with the cached
 * calibration.
 */
package net.renritro.joneplusjools.injector

import javax.inject.Inject
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.base.parseColorString
import net.renritro.joneplusjools.base.toHexString
import net.renritro.joneplusjools.model.AppSettings
import net.renritro.joneplusjools.model.PackageChecker
import net.renritro.joneplusjools.model.RootHelper
import net.renritro.joneplusjools.model.SystemSettingsManager
import net.renritro.joneplusjools.model2.ScreenCalibration
import net.renritro.joneplusjools.dialog.SettingsDialog

class ModePresenter : com.arellomobile.mvp.MvpPresenter<SettingsDialog>() {

    @Inject
    lateinit var rootHelper: RootHelper

    @Inject
    lateinit var preferenceModel: AppSettings

    @Inject
    lateinit var deviceSettingsModel: SystemSettingsManager

    @Inject
    lateinit var deviceInformation: PackageChecker


    init {
        // Fills the lateinit fields; reading any of them before this runs throws
        // UninitializedPropertyAccessException.
        App.getComponent().inject(this)
    }

    fun loadRootState() {
        // The returned Deferred is not kept, so callers cannot await or cancel this work.
        async {

            // The accent is read before the root check, so it is read even when the dialog is then
            // dismissed.
            val accent = deviceSettingsModel.getAccentColor()!!.parseColorString()

            // Without root access the dialog is dismissed and nothing more runs, so no modes are
            // queried or cached.
            if (!rootHelper.checkRootAccess()) {
                withContext(UI) {
                    viewState.dismiss()
                }

                return@async
            }

            // Use the cached calibration, or query the device and cache the result
            val screenMode = preferenceModel.getScreenCalibration() ?:
                    rootHelper.getAvailableModes()
                            .also { preferenceModel.setScreenCalibration(it) }

            // View methods are called only inside the UI context, and all three receive values
            // from the same screenMode.
            withContext(UI) {
                viewState.setIconRes(accent)
                viewState.setOnActionListener(screenMode)
                viewState.setTitle(screenMode.selected)
            }

        }
    }

    fun setColorMode(colorCode: Int) {
        viewState.setIconRes(colorCode)
        preferenceModel.addPresetColor(colorCode)

        var blackTheme = false
        // blackTheme is true only when the OEM black mode value is exactly 1; any other value,
        // including 0, gives false.
        if (deviceSettingsModel.getOemBlackMode() == 1) {
            blackTheme = true
        }

        rootHelper.setAccentColor(colorCode.toHexString(), blackTheme)
        viewState.setCheckable(true)
    }

    fun checkOdmAccess() {
        if (deviceInformation.isPackageInstalled("net.oneplus.odm")) {
            val isRooted = rootHelper.isRootGranted()
            viewState.showSettingsDialog(true, isRooted)
        } else {
            viewState.setDismissable(true)
        }
    }

    fun requestRoot() {
        rootHelper.uninstallOdmPackage()
    }

    fun hideRootPrompt() {
        viewState.setDismissable(false)
    }

    fun refreshView() {
        viewState.showSettingsDialog(false)
    }

    fun setMode(newMode: String, mode: ScreenCalibration? = null) {
        // Uses the given calibration first, else the cached one; if neither exists, nothing
        // changes.
        val data = mode ?: preferenceModel.getScreenCalibration() ?: return

        val currentMode = data.selected

        // Picking the mode already selected does nothing, so no switch runs and nothing is saved.
        if (newMode == currentMode) return

        // Set before the launch, so the object shows the new mode before the device switch
        // finishes.
        data.selected = newMode

        launch {
            // Given the old mode as well. For example, when "a" is selected and newMode is "b",
            // this calls switchMode("b", "a"); both settings are saved only after it returns.
            rootHelper.switchMode(newMode, currentMode)
            preferenceModel.setScreenCalibration(data)
            preferenceModel.setCurrentScreenCalibration(newMode)
        }
    }

    fun setFirstAvailableMode(newModes: Array<String>) {
        val data = preferenceModel.getScreenCalibration() ?: return
        // Names are tried in array order and only the first one found in data.modes is applied.
        // With modes [x, y] and newModes [z, y, x], only "y" is set; with no match nothing
        // happens.
        newModes.forEach {
            if (data.modes.contains(it)) {
                setMode(it, data)
                return
            }
        }
    }

    fun loadPalette() {
        val palette = preferenceModel.getPresetColors()
        viewState.setSelectedItems(palette)
    }

    fun hideProgress() {
        viewState.setCheckable(false)
    }
}
