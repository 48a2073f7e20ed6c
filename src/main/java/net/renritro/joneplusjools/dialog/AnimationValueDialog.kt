package net.renritro.joneplusjools.dialog

import net.renritro.joneplusjools.base.ComponentBase

/**
 * The main tab as QuickTilesPresenter drives it; ScaleDialogDispatcher is its view state.
 */
interface AnimationValueDialog : ComponentBase {
    fun setAnimationSpeed(quickTilesCount: Int)
    fun setDurationValues(animationScaleId: Int, transitionScaleId: Int, durationScaleId: Int)
    fun setAnimationEnabled(supported: Boolean)
    fun showAnimationValueDialog(canExecute: Boolean, isSupported: String = "", version: Float = 0f)
    fun setAnimationValues(animationScale: Float, transitionScale: Float, durationScale: Float)
}
