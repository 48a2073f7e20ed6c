package net.renritro.joneplusjools.dialog

import net.renritro.joneplusjools.base.ComponentBase

/**
 * The experimental page as SettingsPresenter drives it; DialogEventDispatcher is its view state.
 */
interface RemoveOnePlusDialog : ComponentBase {
    fun showRemoveOnePlusAnalyticsDialog(canExecute: Boolean, canShell: Boolean = false)
    fun setAnalyticsEnabled(disabled: Boolean)
    fun dismiss()
    fun showSettings(channelBonding: Boolean, mobileData: Boolean)
}
