/*
 * Hosts a settings screen whose switches, seek bars and dialogs forward user changes to a
 * QuickTilesPresenter, and which the presenter drives back through the overridden
 * AnimationValueDialog methods. The view is built in onCreateView, and bindSwitches then reads
 * presenter.getViewData() once to set initial states before attaching listeners. Slider updates
 * are posted to the activity's UI thread, and the backup/restore and scale dialogs are kept in
 * fields so they can be closed on request or when the fragment pauses or is destroyed.
 */
package net.renritro.joneplusjools.ui.display

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.IndicatorSeekBarType
import com.ybvizual.rjfi.R
import net.renritro.joneplusjools.base.CheckedChangeBase
import net.renritro.joneplusjools.base.setSeekChangeListener
import net.renritro.joneplusjools.injector.QuickTilesPresenter
import net.renritro.joneplusjools.dialog.AnimationValueDialog
import net.renritro.joneplusjools.ui.settings.QuickSettingsUi
import net.renritro.joneplusjools.ui.settings.ankoView
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.verticalLayout

class SettingsFragment : CheckedChangeBase(), AnimationValueDialog {

    companion object {
        /**
         * Stores the name in the fragment arguments under "argument_name", which the framework
         * keeps when it recreates the fragment.
         */
        fun newInstance(name: String): SettingsFragment {
            return SettingsFragment().apply {
                arguments = Bundle().apply {
                    putString("argument_name", name)
                }
            }
        }
    }

    /**
     * Must be assigned before onViewCreated, because bindSwitches reads presenter.getViewData() there.
     */
    lateinit var presenter: QuickTilesPresenter

    private lateinit var ui: QuickSettingsUi
    private var restoreDialog: DialogInterface? = null
    private var scaleDialog: DialogInterface? = null

    /**
     * One listener serves every switch and chooses the presenter call by the button's id; an id it
     * doesn't match falls through to Unit and does nothing.
     */
    private val checkedChangeListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { button, isChecked ->
            when (button.id) {
                R.integer.switch_monochrome_mode -> presenter.setMonochromeEnabled(isChecked)
                R.integer.switch_call_recorder -> presenter.setCallRecordingEnabled(isChecked)
                R.integer.switch_call_recorder_service -> presenter.setCallRecordingServiceEnabled(
                    isChecked
                )

                R.integer.switch_always_on_otg -> presenter.setOtgEnabled(isChecked)
                R.integer.switch_qs_show_brightness -> presenter.setQsShowBrightness(isChecked)
                R.integer.switch_navigation_buttons -> presenter.setImmersiveMode(isChecked)
                R.integer.switch_swipe_up_apps -> presenter.setSwipeUpAppsEnabled(isChecked)
                else -> Unit
            }
        }

    override fun getCheckedChangeListener() = checkedChangeListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ui must be assigned here before onViewCreated runs bindSwitches; the lambda sends
        // refresh-rate changes from the UI straight to the presenter. activity!! throws if the
        // fragment isn't attached.
        ui = QuickSettingsUi { presenter.setScreenRefreshRate(it) }
        return ui.ankoView(activity!!, activity!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindSwitches()
    }

    /**
     * Public, so it can be run again to reload every control from the presenter's current data.
     */
    fun bindSwitches() {
        val data = presenter.getViewData()

        // Each apply step sets the slider's starting position and then adds its listener. This
        // runs on the UI thread, where runOnUiThread runs at once, so the position is set before
        // the listener exists.
        applyPrimarySliders(data)
        applySecondarySliders(data)
        applyTertiarySliders(data)
        applyQuaternarySliders(data)

        // On first binding, states are set before the listener is attached in the next block, so
        // these values aren't sent back to the presenter.
        ui.switchMonochromeMode.setCheckedSilently(data.monochromeModeEnabled)
        ui.switchCallRecorder.setCheckedSilently(data.callRecordingEnabled)
        ui.switchCallRecorderService.setCheckedSilently(data.callRecordingServiceEnabled)
        ui.switchQsShowBrightness.setCheckedSilently(data.qsShowBrightness)
        ui.switchNavigationButtons.setCheckedSilently(data.immersiveMode)
        // Inverted because the data holds a disabled flag while the switch shows enabled;
        // alwaysOnOTGDisabled = true leaves the switch off, and turning it on calls
        // setOtgEnabled(true).
        ui.switchAlwaysOnOTG.setCheckedSilently(!data.alwaysOnOTGDisabled)

        ui.switchMonochromeMode.setOnCheckedChangeListener(checkedChangeListener)
        ui.switchCallRecorder.setOnCheckedChangeListener(checkedChangeListener)
        ui.switchCallRecorderService.setOnCheckedChangeListener(checkedChangeListener)
        ui.switchQsShowBrightness.setOnCheckedChangeListener(checkedChangeListener)
        ui.switchNavigationButtons.setOnCheckedChangeListener(checkedChangeListener)
        ui.switchAlwaysOnOTG.setOnCheckedChangeListener(checkedChangeListener)

        // The swipe-up switch is only set and listened to on Android 9 (API 28) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ui.switchSwipeUpApps.setCheckedSilently(data.swipeUpAppsEnabled)
            ui.switchSwipeUpApps.setOnCheckedChangeListener(checkedChangeListener)
        }

        bindDefaultsButton()
        bindTaskerLinkButton()
    }

    private fun bindDefaultsButton() {
        ui.buttonQsTileBackupRestore.onClick {
            presenter.showDialog()
        }
    }

    private fun bindTaskerLinkButton() {
        ui.buttonCallRecorderTasker.onClick {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://taskernet.com/shares/?user=example_user&id=Project%3ACall+Recorder")
            )
            startActivity(intent)
        }
    }

    /**
     * Shows or closes the backup/restore dialog rather than toggling any animation. Backup is the
     * positive button and restore the negative; only a cancel, such as back or a tap outside,
     * calls presenter.hideDialog.
     */
    override fun setAnimationEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            val message = getString(R.string.qs_tile_backup_restore_description)
            val title = getString(R.string.qs_tile_backup_restore)
            // The dialog is kept in restoreDialog so that a later call with false, or
            // dismissDialogs, can close it.
            restoreDialog = activity!!.alert(message, title) {
                onCancelled {
                    presenter.hideDialog()
                }
                positiveButton(getString(R.string.backup_button)) {
                    presenter.saveBackup()
                }
                negativeButton(getString(R.string.restore_button)) {
                    presenter.restoreBackup()
                }
            }.show()
        } else {
            restoreDialog?.dismiss()
        }
    }

    /**
     * The tag picks the title: "window", "transition" or "duration"; any other tag gives an empty
     * title. The field starts with the current value, so 1.5f shows as "1.5".
     */
    override fun showAnimationValueDialog(isEnabled: Boolean, tag: String, currentValue: Float) {
        if (isEnabled) {
            val message = "min = 0, max = 10"
            val title = when (tag) {
                "window" -> getString(R.string.window_animation_scale, "")
                "transition" -> getString(R.string.transition_animation_scale, "")
                "duration" -> getString(R.string.animator_duration_scale, "")
                else -> ""
            }
            // Assigned inside the customView builder before the dialog is shown, so the OK handler
            // can read it.
            var input: EditText? = null
            val dialog = activity!!.alert(message, title) {
                onCancelled {
                    presenter.refreshView()
                }
                customView {
                    verticalLayout {
                        padding = dip(8)
                        input = editText {
                            setText("$currentValue")
                            // Gives a decimal-number keyboard without a sign key. No range check
                            // happens here; the text goes to setScaleValue exactly as typed.
                            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                        }.lparams(width = matchParent)
                    }
                }
                positiveButton(android.R.string.ok) {
                    presenter.setScaleValue(tag, input?.text.toString())
                }
                negativeButton(android.R.string.cancel) {
                    presenter.refreshViews()
                }
            }
            scaleDialog = dialog.show()
        } else {
            scaleDialog?.dismiss()
        }
    }

    private fun applyPrimarySliders(data: QuickTilesPresenter.ViewData) {
        setAnimationSpeed(data.quickTilesCount)
        ui.seekBarQuickTilesCount.setSeekChangeListener { presenter.setQuickTilesCount(it) }
    }

    private fun applySecondarySliders(data: QuickTilesPresenter.ViewData) {
        setWindowScaleValue(data.windowAnimationScale)
        ui.seekBarWindowAnimationScale.setSeekChangeListener { presenter.setWindowScaleIndex(it) }
    }

    private fun applyTertiarySliders(data: QuickTilesPresenter.ViewData) {
        setTransitionScaleValue(data.transitionAnimationScale)
        ui.seekBarTransitionAnimationScale.setSeekChangeListener { presenter.setTransitionScaleIndex(it) }
    }

    private fun applyQuaternarySliders(data: QuickTilesPresenter.ViewData) {
        setDurationScaleValue(data.animatorDurationScale)
        ui.seekBarAnimatorDurationScale.setSeekChangeListener { presenter.setDurationScaleIndex(it) }
    }

    /**
     * A scale above zero is added to its label as a suffix, so 1.5f yields "x1.5"; zero or less
     * passes an empty string, which leaves the label without a value.
     */
    override fun setAnimationValues(windowAnimationScale: Float, transitionAnimationScale: Float, animatorDurationScale: Float) {
        ui.textViewWindowAnimationScale.text = getString(R.string.window_animation_scale, if (windowAnimationScale > 0.0f) "x$windowAnimationScale" else "")
        ui.textViewTransitionAnimationScale.text = getString(R.string.transition_animation_scale, if (transitionAnimationScale > 0.0f) "x$transitionAnimationScale" else "")
        ui.textViewAnimatorDurationScale.text = getString(R.string.animator_duration_scale, if (animatorDurationScale > 0.0f) "x$animatorDurationScale" else "")
    }

    /**
     * Despite its name, this moves the quick-tiles-count slider.
     */
    override fun setAnimationSpeed(value: Int) = setSliderProgress(ui.seekBarQuickTilesCount, value)

    /**
     * Takes slider positions as ints, unlike setAnimationValues, which takes the float scales for
     * the labels.
     */
    override fun setDurationValues(window: Int, transition: Int, duration: Int) {
        setWindowScaleValue(window)
        setTransitionScaleValue(transition)
        setDurationScaleValue(duration)
    }

    private fun setWindowScaleValue(value: Int) = setSliderProgress(ui.seekBarWindowAnimationScale, value)

    private fun setTransitionScaleValue(value: Int) = setSliderProgress(ui.seekBarTransitionAnimationScale, value)

    private fun setDurationScaleValue(value: Int) = setSliderProgress(ui.seekBarAnimatorDurationScale, value)

    /**
     * Closes open dialogs as the fragment leaves the foreground. dismiss does not fire
     * onCancelled, so presenter.hideDialog and refreshView are not called on this path.
     */
    override fun onPause() {
        dismissDialogs()
        super.onPause()
    }

    override fun onDestroy() {
        dismissDialogs()
        super.onDestroy()
    }

    /**
     * Each field is null-checked, so this is harmless when no dialog was ever shown.
     */
    private fun dismissDialogs() {
        restoreDialog?.dismiss()
        scaleDialog?.dismiss()
    }

    fun resetSettings() = presenter.syncDeviceSettings()

    /**
     * Posts to the UI thread; if the fragment has no activity, nothing is posted and the slider
     * stays where it was.
     */
    private fun setSliderProgress(slider: IndicatorSeekBar, progress: Int) {
        activity?.runOnUiThread {
            // The progress goes both to the slider and to its builder, which is reapplied with the
            // discrete-ticks-with-text type.
            slider.setProgress(progress)
            // Re-applies the seek bar's builder with the new progress
            slider.builder.setProgress(progress.toFloat()).setSeekBarType(IndicatorSeekBarType.DISCRETE_TICKS_TEXTS).apply()
        }
    }

}
