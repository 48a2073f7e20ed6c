/*
 * Presenter for the Tasker tools view: it exposes the cached screen calibration, forwards tile
 * calls to the view, and turns a Tasker options bundle into view updates. handleTaskerOptions
 * splits the stored text into an operation name and a value. It matches the name against the names
 * of TaskerToolsActivity's Operation constants, tells the view which operation applies, then
 * passes the value to one setter per case. Those setters are a float scale, a parsed color, a
 * message or a title. An unmatched name leaves the view unchanged.
 */
package net.renritro.joneplusjools.injector

import android.os.Bundle
import javax.inject.Inject
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.base.parseColorString
import net.renritro.joneplusjools.model.AppSettings
import net.renritro.joneplusjools.model2.ScreenCalibration
import net.renritro.joneplusjools.dialog.TaskerToolsView
import net.renritro.joneplusjools.ui.activities.TaskerToolsActivity

class TaskerPresenter : com.arellomobile.mvp.MvpPresenter<TaskerToolsView>() {

    @Inject
    lateinit var preferenceModel: AppSettings

    init {
        App.getComponent().inject(this)
    }

    fun getCurrentMode(): ScreenCalibration? {
        // Returns null when no calibration has been cached.
        return preferenceModel.getScreenCalibration()
    }

    /**
     * These four methods only forward to the view, pairing default with show, settings with hide,
     * advanced with onAccept and root with onCancel.
     */
    fun showDefaultTiles() {
        viewState.show()
    }

    fun showSettingsTiles() {
        viewState.hide()
    }

    fun showAdvancedTiles() {
        viewState.onAccept()
    }

    fun showRootTiles() {
        viewState.onCancel()
    }

    fun setTileCount(value: Int) {
        // The count is passed on unchanged, with no range check here.
        viewState.setMode(value)
    }

    fun handleTaskerOptions(taskerOptions: Bundle) {
        // Stored as "OPERATION:value"
        val taskerOperation = taskerOptions.getString("tasker_operation")
        // Splits at every colon. In "ROOT_POCKET_MODE:1:2" the value is "1" and "2" is ignored.
        // Text with no colon gives one element, so operations[1] throws IndexOutOfBoundsException.
        val operations = taskerOperation.split(":")

        val operation = operations[0]
        val value = operations[1]

        // Matching compares against enum constant names, so the operation text must equal a name
        // exactly, case included.
        when (operation) {

            TaskerToolsActivity.Companion.Operation.MAIN_QUICK_TILES_COUNT.name -> {
                viewState.setTaskerAction(TaskerToolsActivity.Companion.Operation.MAIN_QUICK_TILES_COUNT)
                // "6" becomes 6.0f here, but non-numeric text throws NumberFormatException.
                viewState.setScale(value.toFloat())
            }

            TaskerToolsActivity.Companion.Operation.MAIN_MONOCHROME_MODE.name -> {
                viewState.setTaskerAction(TaskerToolsActivity.Companion.Operation.MAIN_MONOCHROME_MODE)
                viewState.setTaskerTitle(value)
            }

            TaskerToolsActivity.Companion.Operation.MAIN_CALL_RECORDER.name -> {
                viewState.setTaskerAction(TaskerToolsActivity.Companion.Operation.MAIN_CALL_RECORDER)
                viewState.setTaskerTitle(value)
            }

            TaskerToolsActivity.Companion.Operation.MAIN_BRIGHTNESS_SLIDER.name -> {
                viewState.setTaskerAction(TaskerToolsActivity.Companion.Operation.MAIN_BRIGHTNESS_SLIDER)
                viewState.setTaskerTitle(value)
            }

            TaskerToolsActivity.Companion.Operation.MAIN_NAV_BUTTONS.name -> {
                viewState.setTaskerAction(TaskerToolsActivity.Companion.Operation.MAIN_NAV_BUTTONS)
                viewState.setTaskerTitle(value)
            }

            TaskerToolsActivity.Companion.Operation.ROOT_QUICK_TILES_COLOR.name -> {
                viewState.setTaskerAction(TaskerToolsActivity.Companion.Operation.ROOT_QUICK_TILES_COLOR)
                // The value is a color string, parsed to an int before it reaches the view.
                viewState.setIconRes(value.parseColorString())
            }

            TaskerToolsActivity.Companion.Operation.ROOT_SCREEN_CALIBRATION.name -> {
                viewState.setTaskerAction(TaskerToolsActivity.Companion.Operation.ROOT_SCREEN_CALIBRATION)
                // The calibration mode name goes to setMessage rather than setTaskerTitle, unlike
                // the other text cases.
                viewState.setMessage(value)
            }

            TaskerToolsActivity.Companion.Operation.ROOT_NAV_BUTTONS.name -> {
                viewState.setTaskerAction(TaskerToolsActivity.Companion.Operation.ROOT_NAV_BUTTONS)
                viewState.setTaskerTitle(value)
            }

            TaskerToolsActivity.Companion.Operation.ROOT_POCKET_MODE.name -> {
                viewState.setTaskerAction(TaskerToolsActivity.Companion.Operation.ROOT_POCKET_MODE)
                viewState.setTaskerTitle(value)
            }

        }
    }

}
