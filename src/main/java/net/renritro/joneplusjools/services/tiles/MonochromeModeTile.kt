/*
 * Unlike the root-backed tiles, a click writes the daltonizer setting through
 * SystemSettingsManager directly, within onClick and with no root check.
 */
package net.renritro.joneplusjools.services.tiles

import android.provider.Settings
import javax.inject.Inject
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.model.SystemSettingsManager

/**
 * Monochrome mode (the daltonizer); writing it needs WRITE_SECURE_SETTINGS.
 */
class MonochromeModeTile : SettingTile() {
    @Inject
    lateinit var deviceSettings: SystemSettingsManager

    /**
     * Takes the key from SystemSettingsManager, so the observed URI follows whatever key it names.
     */
    override val settingUri = Settings.Secure.getUriFor(SystemSettingsManager.daltonizerKey())!!

    override fun onCreate() {
        super.onCreate()
        App.getComponent().inject(this)
    }

    override fun isEnabled() = deviceSettings.isDaltonizerEnabled()

    override fun setEnabled(enabled: Boolean) = deviceSettings.setDaltonizerEnabled(enabled)
}
