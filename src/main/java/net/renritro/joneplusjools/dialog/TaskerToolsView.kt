package net.renritro.joneplusjools.dialog

import net.renritro.joneplusjools.base.ComponentBase
import net.renritro.joneplusjools.ui.activities.TaskerToolsActivity

/**
 * The Tasker edit screen as TaskerPresenter drives it; ValueSelectorPresenter is its view state.
 * show, hide, onAccept and onCancel bring up the value panel of the seek bar, the colour, the
 * screen calibration and the on/off/toggle choice.
 */
interface TaskerToolsView : ComponentBase {
    fun show()
    fun hide()
    fun onAccept()
    fun onCancel()
    fun setMode(colorIndex: Int)
    fun setIconRes(colorIndex: Int)
    fun setTaskerTitle(toggleName: String)
    fun setMessage(calibrationName: String)
    fun setScale(value: Float)
    fun setTaskerAction(taskerSetting: TaskerToolsActivity.Companion.Operation)
}
