/*
 * Follows the system setting named by antiMisoperationKey and reads it through
 * SystemSettingsManager. A click asks RootHelper to change it, on a coroutine and only after root
 * access is confirmed.
 */
package net.renritro.joneplusjools.services.tiles

import android.provider.Settings
import javax.inject.Inject
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.model.RootHelper
import net.renritro.joneplusjools.model.SystemSettingsManager

/**
 * Pocket mode (the anti-misoperation screen), switched with root.
 */
class PocketModeTile : SettingTile() {
    @Inject
    lateinit var rootHelper: RootHelper

    @Inject
    lateinit var deviceSettings: SystemSettingsManager

    override val settingUri = Settings.System.getUriFor(SystemSettingsManager.antiMisoperationKey())!!

    override fun onCreate() {
        super.onCreate()
        App.getComponent().inject(this)
    }

    override fun isEnabled() = deviceSettings.isAntiMisoperationScreenEnabled()

    /**
     * Without root the command is dropped silently, and the tile keeps showing the unchanged
     * value.
     */
    override fun setEnabled(enabled: Boolean) = withRoot(rootHelper) { rootHelper.setAntiMisoperation(enabled) }
}
