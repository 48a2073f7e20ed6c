/*
 * Lets a user set up a Tasker/Locale plugin action: pick one operation from a radio list, set its
 * value in a matching panel, and send the choice back as the activity result. onCreate injects
 * dependencies, applies the theme and builds DisplaySettingsUi. isBundleValid or onNoBundle then
 * wire the screen through populateUi, and any stored bundle is handed to TaskerPresenter. The
 * TaskerToolsView overrides switch which of four value panels is visible and check the radio
 * buttons that match given values. Saving reads the checked operation and its value and packs both
 * into the result intent through returnResult.
 */
package net.renritro.joneplusjools.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.ybvizual.rjfi.R
import javax.inject.Inject
import net.dinglisch.android.tasker.TaskerPlugin
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.base.LocalePluginActivity
import net.renritro.joneplusjools.base.setSeekProgress
import net.renritro.joneplusjools.base.setVisible
import net.renritro.joneplusjools.base.toHexString
import net.renritro.joneplusjools.model.SystemSettingsManager
import net.renritro.joneplusjools.injector.TaskerPresenter
import net.renritro.joneplusjools.dialog.TaskerToolsView
import net.renritro.joneplusjools.ui.settings.DisplaySettingsUi
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.setContentView

/**
 * Implements ColorPickerDialogListener for the tile color picker and TaskerToolsView, so panel
 * visibility and selections can be set from outside the activity.
 */
class TaskerToolsActivity : LocalePluginActivity(),
        ColorPickerDialogListener, TaskerToolsView {

    /**
     * Required by ColorPickerDialogListener; nothing needs doing when the picker closes.
     */
    override fun onDialogDismissed(dialogId: Int) {}

    @Inject
    lateinit var presenter: TaskerPresenter
    @Inject
    lateinit var deviceSettingsModel: SystemSettingsManager

    private lateinit var ui: DisplaySettingsUi

    override fun onCreate(bundle: Bundle?) {
        // Injection must come first because deviceSettingsModel is lateinit and is read on the
        // next line.
        App.getComponent().inject(this)
        // The theme is set before the content view is built, so the views are created with it.
        setTheme(deviceSettingsModel.getThemeResId())

        ui = DisplaySettingsUi()
        ui.setContentView(this)

        // super.onCreate runs last, so ui and the injected fields already exist if the base class
        // calls isBundleValid or onNoBundle while it runs.
        super.onCreate(bundle)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_tasker, menu)
        return true
    }

    /**
     * Save stores the result and closes. Cancel closes without calling setResult, so no new result
     * is set.
     */
    override fun onOptionsItemSelected(item: MenuItem?) = when (item?.itemId) {

        R.integer.menu_save -> {
            saveAndReturn()
            finish()
            true
        }

        R.integer.menu_cancel -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * returnResult writes the constant names into the Tasker string and the descriptions into
         * the blurb, so renaming a constant changes the saved format. MAIN_NAV_BUTTONS and
         * ROOT_NAV_BUTTONS share a description, so their blurbs look the same.
         */
        enum class Operation(val description: String) {
            MAIN_QUICK_TILES_COUNT("Quick tiles count"),
            MAIN_MONOCHROME_MODE("Monochrome mode"),
            MAIN_CALL_RECORDER("Call recorder"),
            MAIN_BRIGHTNESS_SLIDER("Brightness slider"),
            MAIN_NAV_BUTTONS("Navigation buttons"),
            ROOT_QUICK_TILES_COLOR("Quick tiles color"),
            ROOT_SCREEN_CALIBRATION("Screen calibration"),
            ROOT_NAV_BUTTONS("Navigation buttons"),
            ROOT_POCKET_MODE("Pocket mode")
        }
    }

    /**
     * Leaving with back also saves, so only the cancel menu item discards the choice.
     */
    override fun onBackPressed() {
        saveAndReturn()
        super.onBackPressed()
    }

    /**
     * Always reports the bundle as valid. populateUi runs first because it checks quick tiles
     * count; if it ran after the presenter applied the stored options, it would overwrite the
     * restored selection.
     */
    override fun isBundleValid(taskerOptions: Bundle): Boolean {
        populateUi()
        presenter.handleTaskerOptions(taskerOptions)
        return true
    }

    override fun onNoBundle() {
        populateUi()
    }

    /**
     * Enables the color profiles the current mode supports, hides every value panel and attaches
     * the listeners. Last, it checks a default option so that a panel gets chosen.
     */
    fun populateUi() {
        // With no current mode, the profile buttons keep whatever enabled state the layout gave
        // them.
        presenter.getCurrentMode()?.let {
            updateAvailability(it.modes)
        }
        hidePanels()
        
        ui.buttonQsTileColor.onClick {
            // The picker opens on the button's current color, and the alpha slider allows a
            // translucent result.
            ColorPickerDialog.newBuilder().setColor(ui.buttonQsTileColor.color)
                    .setDialogType(0)
                    .setShowAlphaSlider(true)
                    .show(this@TaskerToolsActivity)
        }
        
        // Maps each option to one presenter call. The eight on/off style options share
        // showRootTiles, while color, count and calibration each have their own call.
        ui.radioGroupTaskerOptions.onCheckedChange { _, checkedId ->
            when (checkedId) {

                R.integer.radio_button_brightness_slider,
                R.integer.radio_button_call_recorder,
                R.integer.radio_button_mobile_data,
                R.integer.radio_button_monochrome_mode,
                R.integer.radio_button_nav_buttons,
                R.integer.radio_button_nav_buttons_no_root,
                R.integer.radio_button_pocket_mode,
                R.integer.radio_button_wifi_mode -> {
                    presenter.showRootTiles()
                }

                R.integer.radio_button_quick_tiles_color -> {
                    presenter.showSettingsTiles()
                }

                R.integer.radio_button_quick_tiles_count -> {
                    presenter.showDefaultTiles()
                }

                R.integer.radio_button_screen_calibration -> {
                    presenter.showAdvancedTiles()
                }
            }
        }

        // Checking a button after the listener is attached makes the RadioGroup listener fire, so
        // showDefaultTiles is called for this default selection.
        ui.radioButtonQuickTilesCount.isChecked = true
    }

    /**
     * The picked ARGB color goes to presenter.setTileCount. dialogId is ignored because this
     * screen opens only one picker.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        presenter.setTileCount(color)
    }

    override fun setMode(color: Int) {
        ui.buttonQsTileColor.setColor(color)
    }

    /**
     * show, hide, onAccept and onCancel each leave exactly one of the four panels visible: the
     * count seek bar, the color button, the calibration group and the on/off/toggle group, in that
     * order.
     */
    override fun show() {
        setVisible(ui.seekBarQuickTilesCount, true)
        setVisible(ui.radioGroupValueToggle, false)
        setVisible(ui.buttonQsTileColor, false)
        setVisible(ui.radioGroupScreenCalibration, false)
    }

    override fun hide() {
        setVisible(ui.seekBarQuickTilesCount, false)
        setVisible(ui.radioGroupValueToggle, false)
        setVisible(ui.buttonQsTileColor, true)
        setVisible(ui.radioGroupScreenCalibration, false)
    }

    override fun onAccept() {
        setVisible(ui.seekBarQuickTilesCount, false)
        setVisible(ui.radioGroupValueToggle, false)
        setVisible(ui.buttonQsTileColor, false)
        setVisible(ui.radioGroupScreenCalibration, true)
    }

    override fun onCancel() {
        setVisible(ui.seekBarQuickTilesCount, false)
        setVisible(ui.radioGroupValueToggle, true)
        setVisible(ui.buttonQsTileColor, false)
        setVisible(ui.radioGroupScreenCalibration, false)
    }

    /**
     * Checks the calibration button whose name matches the strings getColorProfileName produces.
     * Any other value, including "default", checks the default button.
     */
    override fun setMessage(value: String) {
        when (value) {

            // Apply profile

            "Adobe_RGB" -> {
                ui.radioButtonAdobeRgb.isChecked = true
            }

            "night_mode" -> {
                ui.radioButtonNightMode.isChecked = true
            }

            "SRGB" -> {
                ui.radioButtonSrgb.isChecked = true
            }

            "oneplus_mode" -> {
                ui.radioButtonOneplusMode.isChecked = true
            }

            "DCI_P3" -> {
                ui.radioButtonDciP3.isChecked = true
            }

            else -> {
                ui.radioButtonDefault.isChecked = true
            }
        }
    }

    override fun setIconRes(icon: Int) {
        ui.buttonQsTileColor.setColor(icon)
    }

    override fun setScale(scale: Float) {
        ui.seekBarQuickTilesCount.setSeekProgress(scale)
    }

    /**
     * Reverse of getNavModeName: "off" and "toggle" check their own buttons, and any other value
     * checks on.
     */
    override fun setTaskerTitle(value: String) {
        when (value) {
            "off" -> {
                ui.radioButtonOff.isChecked = true
            }

            "toggle" -> {
                ui.radioButtonToggle.isChecked = true
            }

            else -> {
                ui.radioButtonOn.isChecked = true
            }
        }
    }

    /**
     * Reverse of the mapping in saveAndReturn. MAIN_NAV_BUTTONS selects the no-root nav button and
     * ROOT_NAV_BUTTONS the plain one.
     */
    override fun setTaskerAction(operation: Operation) {
        when (operation) {
            Operation.MAIN_QUICK_TILES_COUNT -> {
                ui.radioButtonQuickTilesCount.isChecked = true
            }

            Operation.MAIN_MONOCHROME_MODE -> {
                ui.radioButtonMonochromeMode.isChecked = true
            }

            Operation.MAIN_CALL_RECORDER -> {
                ui.radioButtonCallRecorder.isChecked = true
            }

            Operation.MAIN_BRIGHTNESS_SLIDER -> {
                ui.radioButtonBrightnessSlider.isChecked = true
            }

            Operation.ROOT_QUICK_TILES_COLOR -> {
                ui.radioButtonQuickTilesColor.isChecked = true
            }

            Operation.ROOT_SCREEN_CALIBRATION -> {
                ui.radioButtonScreenCalibration.isChecked = true
            }

            Operation.ROOT_NAV_BUTTONS -> {
                ui.radioButtonNavButtons.isChecked = true
            }

            Operation.ROOT_POCKET_MODE -> {
                ui.radioButtonPocketMode.isChecked = true
            }

            Operation.MAIN_NAV_BUTTONS -> {
                ui.radioButtonNavButtonsNoRoot.isChecked = true
            }
        }
    }

    /**
     * SRGB and DCI_P3 are accepted in upper or lower case, so a list containing "srgb" still
     * enables the sRGB button. The other three profiles need the exact spelling.
     */
    private fun updateAvailability(list: ArrayList<String>) {
        ui.radioButtonOneplusMode.isEnabled = list.contains("oneplus_mode")
        ui.radioButtonSrgb.isEnabled = list.contains("SRGB") || list.contains("srgb")
        ui.radioButtonDciP3.isEnabled = list.contains("DCI_P3") || list.contains("dci_p3")
        ui.radioButtonAdobeRgb.isEnabled = list.contains("Adobe_RGB")
        ui.radioButtonNightMode.isEnabled = list.contains("night_mode")
    }

    /**
     * Same pattern as the four panel callbacks, but with every panel hidden.
     */
    private fun hidePanels() {
        setVisible(ui.seekBarQuickTilesCount, false)
        setVisible(ui.radioGroupValueToggle, false)
        setVisible(ui.buttonQsTileColor, false)
        setVisible(ui.radioGroupScreenCalibration, false)
    }

    private fun saveAndReturn() {

        // Every branch below assigns both vals exactly once, which Kotlin requires before they are
        // used.
        val value: String
        val operation: Operation

        // Any id not listed, including -1 when nothing is checked, is saved as a quick tiles count
        // with the slider value.
        when (ui.radioGroupTaskerOptions.checkedRadioButtonId) {

            R.integer.radio_button_quick_tiles_count -> {
                value = getSliderValueString()
                operation = Operation.MAIN_QUICK_TILES_COUNT
            }

            R.integer.radio_button_monochrome_mode -> {
                value = getNavModeName()
                operation = Operation.MAIN_MONOCHROME_MODE
            }

            R.integer.radio_button_call_recorder -> {
                value = getNavModeName()
                operation = Operation.MAIN_CALL_RECORDER
            }

            R.integer.radio_button_brightness_slider -> {
                value = getNavModeName()
                operation = Operation.MAIN_BRIGHTNESS_SLIDER
            }

            R.integer.radio_button_nav_buttons_no_root -> {
                value = getNavModeName()
                operation = Operation.MAIN_NAV_BUTTONS
            }

            R.integer.radio_button_quick_tiles_color -> {
                value = getColorHex()
                operation = Operation.ROOT_QUICK_TILES_COLOR
            }

            R.integer.radio_button_screen_calibration -> {
                value = getColorProfileName()
                operation = Operation.ROOT_SCREEN_CALIBRATION
            }

            R.integer.radio_button_nav_buttons -> {
                value = getNavModeName()
                operation = Operation.ROOT_NAV_BUTTONS
            }

            R.integer.radio_button_pocket_mode -> {
                value = getNavModeName()
                operation = Operation.ROOT_POCKET_MODE
            }

            else -> {
                value = getSliderValueString()
                operation = Operation.MAIN_QUICK_TILES_COUNT
            }
        }

        returnResult(operation, value)
    }

    /**
     * For MAIN_QUICK_TILES_COUNT with progress 5, the blurb is "Quick tiles count: 5" and the
     * stored string is "MAIN_QUICK_TILES_COUNT:5", since an enum's toString is its name.
     */
    private fun returnResult(operation: Operation, value: String) {
        val intent = Intent()
        val blurb = operation.description + ": " + value
        val tasker = operation.toString() + ":" + value
        val b = Bundle()

        // The constant name and the value travel as one string, joined by a colon.
        b.putString("tasker_operation", tasker)

        // These are the Locale plugin extra keys that Tasker reads for the display text and the
        // saved bundle.
        intent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb)
        intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", b)

        // Asks Tasker to allow up to 7000 ms for the setting to complete when it runs.
        TaskerPlugin.Setting.requestTimeoutMS(intent, 7000)

        // Only sets the result. The save menu item finishes explicitly, and back press finishes
        // through super.
        setResult(Activity.RESULT_OK, intent)
    }

    // Return seekbar value as string

    private fun getSliderValueString(): String {
        // Returns the seek bar's integer position as text, for example "5".
        return ui.seekBarQuickTilesCount.progress.toString()
    }

    // Return selected color profile name

    private fun getColorProfileName(): String {
        // Inverse of setMessage. With no calibration button checked, it returns "default".
        return when (ui.radioGroupScreenCalibration.checkedRadioButtonId) {

            R.integer.radio_button_adobe_rgb -> {
                "Adobe_RGB"
            }

            R.integer.radio_button_night_mode -> {
                "night_mode"
            }

            R.integer.radio_button_srgb -> {
                "SRGB"
            }

            R.integer.radio_button_oneplus_mode -> {
                "oneplus_mode"
            }

            R.integer.radio_button_dci_p3 -> {
                "DCI_P3"
            }

            else -> {
                "default"
            }
        }
    }

    // Return color as hex string

    private fun getColorHex(): String {
        return ui.buttonQsTileColor.color.toHexString()
    }

    // Return on, off or toggle

    private fun getNavModeName(): String {
        // Returns "on" when the on button is checked and also when nothing is checked.
        return when (ui.radioGroupValueToggle.checkedRadioButtonId) {

            R.integer.radio_button_off -> {
                "off"
            }

            R.integer.radio_button_toggle -> {
                "toggle"
            }

            else -> {
                "on"
            }
        }
    }
}
