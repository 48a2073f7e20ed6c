package net.renritro.joneplusjools.dialog

import net.renritro.joneplusjools.base.ComponentBase
import net.renritro.joneplusjools.model2.ScreenCalibration

/**
 * The root tab as ModePresenter drives it; DialogPresenter is its view state.
 */
interface SettingsDialog : ComponentBase {
    fun setIconRes(colorIndex: Int)
    fun setOnActionListener(screenCalibration: ScreenCalibration)
    fun dismiss()
    fun setCheckable(show: Boolean)
    fun setTitle(message: String)
    fun setSelectedItems(selectedItems: IntArray)
    fun showSettingsDialog(enabled: Boolean, overlayEnabled: Boolean = false)
    fun setDismissable(enabled: Boolean)
}
