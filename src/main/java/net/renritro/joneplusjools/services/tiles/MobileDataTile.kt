/*
 * Reads mobile data through SystemSettingsManager and writes it through RootHelper. SettingTile
 * observes the global mobile_data setting, so the tile redraws when the write takes effect.
 */
package net.renritro.joneplusjools.services.tiles

import android.provider.Settings
import javax.inject.Inject
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.model.AppSettings
import net.renritro.joneplusjools.model.RootHelper
import net.renritro.joneplusjools.model.SystemSettingsManager

/**
 * Mobile data, switched with root.
 */
class MobileDataTile : SettingTile() {
    @Inject
    lateinit var rootHelper: RootHelper

    @Inject
    lateinit var deviceSettings: SystemSettingsManager

    @Inject
    lateinit var preferences: AppSettings

    /**
     * The !! makes a null URI fail when the tile object is constructed.
     */
    override val settingUri = Settings.Global.getUriFor("mobile_data")!!

    override fun onCreate() {
        super.onCreate()
        App.getComponent().inject(this)
    }

    override fun isEnabled() = deviceSettings.isMobileDataEnabled()

    /**
     * The write runs later on a coroutine, so the redraw right after a click may still show the
     * old state until the observer fires.
     */
    override fun setEnabled(enabled: Boolean) = withRoot(rootHelper) { rootHelper.setDataEnabled(enabled) }
}
