package net.renritro.joneplusjools.injector

import android.os.Bundle
import javax.inject.Inject
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.base.parseColorString
import net.renritro.joneplusjools.model.AppSettings
import net.renritro.joneplusjools.model2.ScreenCalibration
import net.renritro.joneplusjools.dialog.TaskerToolsView
import net.renritro.joneplusjools.ui.activities.TaskerToolsActivity

class TaskerPresenter : com.c.a.f<TaskerToolsView>() {

    @Inject
    lateinit var preferenceModel: AppSettings

    init {
        App.component.inject(this)
    }

    fun getCurrentMode(): ScreenCalibration? {
        return preferenceModel.getScreenCalibration()
    }

    fun showDefaultTiles() {
        c().show()
    }

    fun showSettingsTiles() {
        c().hide()
    }

    fun showAdvancedTiles() {
        c().onAccept()
    }

    fun showRootTiles() {
        c().onCancel()
    }

    fun setTileCount(value: Int) {
        c().setMode(value)
    }

    /**
     * Expects "tasker_operation" as "NAME:value", for example "MAIN_QUICK_TILES_COUNT:4".
     * Splitting on ":" gives the name and the value. Any text after a second colon is dropped, so
     * "X:a:b" yields "a". A string with no colon has no operations[1] and throws.
     */
    fun handleTaskerOptions(taskerOptions: Bundle) {
        // Stored as "OPERATION:value"
        val taskerOperation = taskerOptions.getString("tasker_operation")
        val operations = taskerOperation.split(":")

        val operation = operations[0]
        val value = operations[1]

        // Names are matched against the enum constant names. An unknown name falls through and
        // changes nothing.
        when (operation) {

            TaskerToolsActivity.TaskerConfig.TaskerSetting.MAIN_QUICK_TILES_COUNT.name -> {
                c().setTaskerAction(TaskerToolsActivity.TaskerConfig.TaskerSetting.MAIN_QUICK_TILES_COUNT)
                // The value must parse as a float; "4" becomes 4.0, and non-numeric text throws
                // NumberFormatException.
                c().setScale(value.toFloat())
            }

            TaskerToolsActivity.TaskerConfig.TaskerSetting.MAIN_MONOCHROME_MODE.name -> {
                c().setTaskerAction(TaskerToolsActivity.TaskerConfig.TaskerSetting.MAIN_MONOCHROME_MODE)
                c().setTaskerTitle(value)
            }

            TaskerToolsActivity.TaskerConfig.TaskerSetting.MAIN_CALL_RECORDER.name -> {
                c().setTaskerAction(TaskerToolsActivity.TaskerConfig.TaskerSetting.MAIN_CALL_RECORDER)
                c().setTaskerTitle(value)
            }

            TaskerToolsActivity.TaskerConfig.TaskerSetting.MAIN_BRIGHTNESS_SLIDER.name -> {
                c().setTaskerAction(TaskerToolsActivity.TaskerConfig.TaskerSetting.MAIN_BRIGHTNESS_SLIDER)
                c().setTaskerTitle(value)
            }

            TaskerToolsActivity.TaskerConfig.TaskerSetting.MAIN_NAV_BUTTONS.name -> {
                c().setTaskerAction(TaskerToolsActivity.TaskerConfig.TaskerSetting.MAIN_NAV_BUTTONS)
                c().setTaskerTitle(value)
            }

            TaskerToolsActivity.TaskerConfig.TaskerSetting.ROOT_QUICK_TILES_COLOR.name -> {
                c().setTaskerAction(TaskerToolsActivity.TaskerConfig.TaskerSetting.ROOT_QUICK_TILES_COLOR)
                // The value here is a colour string and goes through parseColorString, unlike the
                // plain-text values in the other branches.
                c().setIconRes(parseColorString(value))
            }

            TaskerToolsActivity.TaskerConfig.TaskerSetting.ROOT_SCREEN_CALIBRATION.name -> {
                c().setTaskerAction(TaskerToolsActivity.TaskerConfig.TaskerSetting.ROOT_SCREEN_CALIBRATION)
                c().setMessage(value)
            }

            TaskerToolsActivity.TaskerConfig.TaskerSetting.ROOT_NAV_BUTTONS.name -> {
                c().setTaskerAction(TaskerToolsActivity.TaskerConfig.TaskerSetting.ROOT_NAV_BUTTONS)
                c().setTaskerTitle(value)
            }

            TaskerToolsActivity.TaskerConfig.TaskerSetting.ROOT_POCKET_MODE.name -> {
                c().setTaskerAction(TaskerToolsActivity.TaskerConfig.TaskerSetting.ROOT_POCKET_MODE)
                c().setTaskerTitle(value)
            }

        }
    }

}
