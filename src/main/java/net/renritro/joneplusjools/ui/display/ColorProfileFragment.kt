/*
 * Drives a display settings screen whose views come from a page object built in onCreateView.
 * Click and checked-change handlers forward user actions to a ModePresenter, and the presenter
 * calls back through the overridden interface methods to update the page. Those callbacks set the
 * panel name, enable the radio buttons for the modes a ScreenCalibration lists, check the button
 * for the active mode, recolor the tile-color button, and open or close three alert dialogs. Each
 * dialog handle is kept in its own field so that a later false callback, or onPause and onStop,
 * can dismiss it. The presenter field must be assigned before any handler or callback runs, or the
 * lateinit access throws.
 */
package net.renritro.joneplusjools.ui.display

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.ybvizual.rjfi.R
import net.renritro.joneplusjools.base.CheckedChangeBase
import net.renritro.joneplusjools.boot.ActionHelper
import net.renritro.joneplusjools.model2.ScreenCalibration
import net.renritro.joneplusjools.injector.ModePresenter
import net.renritro.joneplusjools.dialog.SettingsDialog
import net.renritro.joneplusjools.ui.settings.DisplayCalibrationPage
import net.renritro.joneplusjools.ui.settings.ankoView
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.okButton
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.browse
import org.jetbrains.anko.yesButton

class ColorProfileFragment : CheckedChangeBase(), ColorPickerDialogListener, SettingsDialog {

    /**
     * Built in onCreateView, so onViewCreated and every later callback rely on it being assigned
     * first.
     */
    private lateinit var ui: DisplayCalibrationPage
    lateinit var presenter: ModePresenter

    /**
     * Each field holds the last shown dialog of one kind; a null handle makes the matching dismiss
     * call do nothing.
     */
    private var notificationDialog: DialogInterface? = null
    private var alreadyRemovedDialog: DialogInterface? = null
    private var analyticsDialog: DialogInterface? = null

    /**
     * Maps mode keys to radio button ids for setTitle. Both spellings of the sRGB and DCI-P3 keys
     * map to one button, so "srgb" and "SRGB" each check R.integer.radio_button_srgb.
     */
    private val modeButtonIds = hashMapOf(
            "default" to R.integer.radio_button_default,
            "oneplus_mode" to R.integer.radio_button_oneplus_mode,
            "SRGB" to R.integer.radio_button_srgb,
            "srgb" to R.integer.radio_button_srgb,
            "DCI_P3" to R.integer.radio_button_dci_p3,
            "dci_p3" to R.integer.radio_button_dci_p3,
            "Adobe_RGB" to R.integer.radio_button_adobe_rgb,
            "night_mode" to R.integer.radio_button_night_mode)

    override fun getCheckedChangeListener(): CompoundButton.OnCheckedChangeListener? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = DisplayCalibrationPage()
        // activity is asserted non-null, so this must run while the fragment is attached.
        return ui.ankoView(activity!!, activity!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun setupViews() {
        bindPresenterButtons()
        bindToggleButton()
        bindRadioGroup()
        showRootTooltips()
    }

    private fun showRootTooltips() {
        // One click shows two tooltips, one anchored to the tile-color button and one to the radio
        // group.
        ui.buttonWhyPageDisabled.onClick {
            ActionHelper.showTooltip(activity!!, ui.buttonQsTileColor, R.string.tooltip_need_root, Gravity.START)
            ActionHelper.showTooltip(activity!!, ui.radioGroupDisplayCalibration, R.string.tooltip_need_op3t, Gravity.TOP)
        }
    }

    /**
     * Disables the radio group and both tile-color controls; the open dialogs are left as they
     * are.
     */
    override fun dismiss() {
        ui.radioGroupDisplayCalibration.isEnabled = false
        ui.buttonQsTileColor.isEnabled = false
        ui.textViewQuickTilesColor.isEnabled = false
    }

    private fun bindPresenterButtons() {
        // Both the button and its label start the same palette load, and the presenter answers
        // through setSelectedItems.
        ui.buttonQsTileColor.onClick {
            presenter.loadPalette()
        }
        ui.textViewQuickTilesColor.onClick {
            presenter.loadPalette()
        }
    }

    /**
     * Opens the picker preset with the tile button's current color and the given palette; the
     * chosen color comes back through onColorSelected.
     */
    override fun setSelectedItems(palette: IntArray) {
        val colorPicker = ColorPickerDialog.newBuilder()
        colorPicker
                .setColor(ui.buttonQsTileColor.color)
                .setDialogType(0)
                .setShowAlphaSlider(true)
                .setPresets(palette)
                .show(activity)
    }

    /**
     * Only recolors the button, but this is also the starting color the next picker opens with.
     */
    override fun setIconRes(color: Int) {
        ui.buttonQsTileColor.color = color
    }

    /**
     * dialogId is ignored, so a color from any picker dialog is forwarded.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        presenter.setColorMode(color)
    }

    /**
     * true shows the dialog and stores it; false dismisses the stored one. Every way out of the
     * dialog (yes, no or cancel) calls hideProgress.
     */
    override fun setCheckable(it: Boolean) {
        if (it) {
            val content = getString(R.string.quick_tiles_color_notification)
            val title = getString(R.string.quick_tiles_color_button)

            val dialog = activity!!.alert(content, title) {
                onCancelled { presenter.hideProgress() }
                yesButton {
                    // Opens the system display settings by component name before hideProgress
                    // runs.
                    ActionHelper.launchActivity(context!!, "com.android.settings/.DisplaySettings")
                    presenter.hideProgress()
                }
                noButton {
                    presenter.hideProgress()
                }
            }
            notificationDialog = dialog.show()
        } else {
            notificationDialog?.dismiss()
        }
    }

    private fun bindToggleButton() {
        ui.buttonRemoveOnePlusAnalytics.onClick {
            presenter.checkOdmAccess()
        }
    }

    /**
     * With hasRoot the message differs, and the positive button reads Remove and requests root
     * first; otherwise it reads Ok. Every button and cancel end with refreshView.
     */
    override fun showSettingsDialog(it: Boolean, hasRoot: Boolean) {
        if (it) {
            val content = if (hasRoot) getString(R.string.remove_analytics_information_root)
            else getString(R.string.remove_analytics_information)
            val title = getString(R.string.remove_analytics_title)

            val dialog = activity!!.alert(content, title) {
                positiveButton(if (hasRoot) "Remove" else "Ok") {
                    if (hasRoot) presenter.requestRoot()
                    presenter.refreshView()
                }
                // Opens an external article in a browser, then refreshes the view like the other
                // exits.
                negativeButton(getString(R.string.remove_analytics_link_button)) {
                    browse("http://www.androidpolice.com/2017/10/10/" +
                            "never-settle-oneplus-found-collecting-personally-identifiable-analytics-data-phone-owners/")
                    presenter.refreshView()
                }
                onCancelled { presenter.refreshView() }
            }
            analyticsDialog = dialog.show()
        } else {
            analyticsDialog?.dismiss()
        }
    }

    /**
     * Both OK and cancel call hideRootPrompt, so the presenter hears back however the dialog
     * closes.
     */
    override fun setDismissable(dismissable: Boolean) {
        if (dismissable) {
            val content = getString(R.string.remove_analytics_already_removed)
            val title = getString(R.string.remove_analytics_title)

            val dialog = activity!!.alert(content, title) {
                okButton { presenter.hideRootPrompt() }
                onCancelled { presenter.hideRootPrompt() }
            }
            alreadyRemovedDialog = dialog.show()
        } else {
            alreadyRemovedDialog?.dismiss()
        }
    }

    private fun bindRadioGroup() {
        ui.radioGroupDisplayCalibration.apply {

            // Maps the checked button id back to a mode key. A null group or an id with no branch,
            // such as a cleared group, does nothing.
            onCheckedChange { group, _ ->
                when (group?.checkedRadioButtonId) {
                    R.integer.radio_button_default -> presenter.setMode("default")
                    R.integer.radio_button_oneplus_mode -> presenter.setMode("oneplus_mode")
                    // Both spellings are offered, matching setOnActionListener, which enables this
                    // button when either one is present.
                    R.integer.radio_button_srgb -> presenter.setFirstAvailableMode(arrayOf("SRGB", "srgb"))
                    R.integer.radio_button_dci_p3 -> presenter.setFirstAvailableMode(arrayOf("DCI_P3", "dci_p3"))
                    R.integer.radio_button_adobe_rgb -> presenter.setMode("Adobe_RGB")
                    R.integer.radio_button_night_mode -> presenter.setMode("night_mode")
                }
            }
        }
        // Only the default button stays usable until setOnActionListener enables the modes the device
        // reports.
        setControlsEnabled(false)
    }

    /**
     * Enables each mode button whose key appears in data.modes. For example, modes [srgb,
     * night_mode] enable sRGB and night mode and disable the remaining mode buttons. The default
     * button is not touched here.
     */
    override fun setOnActionListener(data: ScreenCalibration) {
        ui.textViewPanelName.text = data.panelName
        ui.radioButtonSrgb.isEnabled = data.modes.contains("SRGB") || data.modes.contains("srgb")
        ui.radioButtonDciP3.isEnabled = data.modes.contains("DCI_P3") || data.modes.contains("dci_p3")
        ui.radioButtonOneplusMode.isEnabled = data.modes.contains("oneplus_mode")
        ui.radioButtonAdobeRgb.isEnabled = data.modes.contains("Adobe_RGB")
        ui.radioButtonNightMode.isEnabled = data.modes.contains("night_mode")
    }

    /**
     * mode must be a key of modeButtonIds, or the !! throws. check() notifies the group's listener
     * when the id changes, so this can lead to a setMode call back into the presenter.
     */
    override fun setTitle(mode: String) {
        val buttonId = modeButtonIds[mode]
        ui.radioGroupDisplayCalibration.check(buttonId!!)
    }

    /**
     * The default button is enabled whatever the argument, so at least one mode stays selectable.
     */
    private fun setControlsEnabled(it: Boolean) {
        ui.radioButtonDefault.isEnabled = true
        ui.radioButtonOneplusMode.isEnabled = it
        ui.radioButtonSrgb.isEnabled = it
        ui.radioButtonDciP3.isEnabled = it
        ui.radioButtonAdobeRgb.isEnabled = it
        ui.radioButtonNightMode.isEnabled = it
    }

    fun refreshPresenter() {
        presenter.loadRootState()
    }

    /**
     * Dialogs are dismissed on both pause and stop so they do not outlive the visible fragment.
     * The handles are not cleared, so later callbacks may dismiss them again.
     */
    override fun onPause() {
        dismissDialogs()
        super.onPause()
    }

    override fun onStop() {
        dismissDialogs()
        super.onStop()
    }

    private fun dismissDialogs() {
        notificationDialog?.dismiss()
        alreadyRemovedDialog?.dismiss()
        analyticsDialog?.dismiss()
    }

    /**
     * Picker dismissal needs no handling; only onColorSelected acts on the picker.
     */
    override fun onDialogDismissed(dialogId: Int) {}

    companion object {
        private const val ARGUMENT_NAME = "argument_name"

        /**
         * Stores the name under ARGUMENT_NAME in the new fragment's arguments bundle.
         */
        fun newInstance(name: String): ColorProfileFragment {
            val fragment = ColorProfileFragment()
            val args = Bundle()
            args.putString(ARGUMENT_NAME, name)
            fragment.arguments = args
            return fragment
        }
    }
}
