/*
 * Observes the system setting named by navKeysKey and reads it through SystemSettingsManager. A
 * click switches it through RootHelper, on a coroutine, once root access is confirmed.
 */
package net.renritro.joneplusjools.services.tiles

import android.provider.Settings
import javax.inject.Inject
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.model.RootHelper
import net.renritro.joneplusjools.model.SystemSettingsManager

/**
 * Navigation keys on screen, switched with root.
 */
class NavKeysTile : SettingTile() {
    @Inject
    lateinit var rootHelper: RootHelper

    @Inject
    lateinit var deviceSettings: SystemSettingsManager

    override val settingUri = Settings.System.getUriFor(SystemSettingsManager.navKeysKey())!!

    override fun onCreate() {
        super.onCreate()
        App.getComponent().inject(this)
    }

    override fun isEnabled() = deviceSettings.isNavKeysShown()

    /**
     * If root is refused, nothing is written and the tile keeps showing the current value.
     */
    override fun setEnabled(enabled: Boolean) = withRoot(rootHelper) { rootHelper.setNavKeysOnScreen(enabled) }
}
