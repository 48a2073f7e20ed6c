package net.renritro.joneplusjools.services.tiles

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import kotlinx.coroutines.experimental.launch
import net.renritro.joneplusjools.model.RootHelper

/**
 * A quick-settings tile over one system setting: while listening it shows the setting as active or
 * inactive and follows its changes; a click toggles it.
 */
abstract class SettingTile : TileService() {
    protected abstract val settingUri: Uri

    protected abstract fun isEnabled(): Boolean

    protected abstract fun setEnabled(enabled: Boolean)

    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) = updateTile()
    }

    override fun onStartListening() {
        super.onStartListening()
        contentResolver.registerContentObserver(settingUri, false, observer)
        updateTile()
    }

    override fun onStopListening() {
        contentResolver.unregisterContentObserver(observer)
        super.onStopListening()
    }

    override fun onClick() {
        setEnabled(!isEnabled())
        updateTile()
    }

    /**
     * Root is asked for first; without it the command is not run.
     */
    protected fun withRoot(rootHelper: RootHelper, command: () -> Unit) {
        launch {
            if (rootHelper.checkRootAccess()) command()
        }
    }

    private fun updateTile() {
        val tile = qsTile ?: return
        tile.state = if (isEnabled()) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
        tile.updateTile()
    }
}
