/*
 * Presenter for the RemoveOnePlusDialog view. Its init block calls the injector, which must fill
 * the four lateinit helpers, because every method here reads them. loadSettings checks root and
 * the experimental-features preference off the UI thread. It then either shows the channel bonding
 * and mobile data states or dismisses the view. The other methods forward toggles and package
 * removal to the root helper, or choose which dialog the view shows.
 */
package net.renritro.joneplusjools.injector

import com.arellomobile.mvp.MvpPresenter
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.model.AppSettings
import net.renritro.joneplusjools.model.PackageChecker
import net.renritro.joneplusjools.model.RootHelper
import net.renritro.joneplusjools.model.SystemSettingsManager
import net.renritro.joneplusjools.dialog.RemoveOnePlusDialog

class SettingsPresenter : MvpPresenter<RemoveOnePlusDialog>() {
    lateinit var rootHelper: RootHelper
    lateinit var preferenceModel: AppSettings
    lateinit var deviceSettingsModel: SystemSettingsManager
    lateinit var deviceInformation: PackageChecker

    init {
        App.getComponent().inject(this)
    }

    /**
     * launch returns at once, so loadSettings returns before viewState has been updated. Callers
     * cannot expect the view to change by the time it returns.
     */
    fun loadSettings() {
        // The root checks run in a coroutine, and work on viewState switches back with withContext(UI).
        launch {
            val rootGranted = rootHelper.checkRootAccess()
            // Root must be granted and experimental features enabled; otherwise viewState is dismissed.
            if (rootGranted && preferenceModel.isExperimentalFeaturesEnabled()) {
                val isChannelBondingEnabled = rootHelper.isChannelBondingEnabled()
                withContext(UI) {
                    // isMobileDataEnabled is read here inside the UI context, after the channel
                    // bonding value was read on the background coroutine.
                    viewState.showSettings(isChannelBondingEnabled, deviceSettingsModel.isMobileDataEnabled())
                }
            } else withContext(UI) { viewState.dismiss() }
        }
        deviceSettingsModel.isMobileDataEnabled()
    }

    fun setChannelBonding(on: Boolean) {
        rootHelper.setChannelBonding(on)
    }

    fun setDataEnabled(on: Boolean) {
        rootHelper.setDataEnabled(on)
    }

    /**
     * With the package installed, the view shows the removal dialog with true and the current root
     * state. Without it, analytics are enabled directly with no dialog.
     */
    fun applyDeviceSettings() {
        val isInstalled = deviceInformation
            .isPackageInstalled("net.oneplus.odm")
        if (isInstalled) {
            val isRootAvailable = rootHelper.isRootGranted()
            viewState.showRemoveOnePlusAnalyticsDialog(true, isRootAvailable)
        } else viewState.setAnalyticsEnabled(true)
    }

    fun revertRootChanges() {
        rootHelper.uninstallOdmPackage()
    }

    fun disableSettings() {
        viewState.setAnalyticsEnabled(false)
    }

    fun resetSettings() {
        // Only the first argument is passed, so the view method must supply the second one itself.
        viewState.showRemoveOnePlusAnalyticsDialog(false)
    }
}
