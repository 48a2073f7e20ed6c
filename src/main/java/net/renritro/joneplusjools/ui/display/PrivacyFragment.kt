/*
 * Shows two switches and a remove button, sends their changes and clicks to a presenter, and takes
 * state back through overridden callbacks that set the switches, re-enable controls or open
 * dialogs. Control runs in a loop: onStart calls presenter.loadSettings, the presenter answers
 * through showSettings, showRemoveOnePlusAnalyticsDialog or setAnalyticsEnabled, and dialog
 * buttons call the presenter again. The ui field is built in onCreateView and then wired in
 * onViewCreated. Dialog handles are kept in fields so the lifecycle methods can close them.
 */
package net.renritro.joneplusjools.ui.display

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.ybvizual.rjfi.R
import net.renritro.joneplusjools.base.CheckedChangeBase
import net.renritro.joneplusjools.boot.ActionHelper
import net.renritro.joneplusjools.dialog.RemoveOnePlusDialog
import net.renritro.joneplusjools.injector.SettingsPresenter
import net.renritro.joneplusjools.ui.settings.RemoveAnalyticsLayout
import net.renritro.joneplusjools.ui.settings.ankoView
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.alert
import org.jetbrains.anko.support.v4.browse

class PrivacyFragment : CheckedChangeBase(), RemoveOnePlusDialog {
    /**
     * One listener serves both switches and picks the presenter call by the button's id. An id
     * that matches neither branch is ignored.
     */
    private val switchListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        when (button.id) {
            R.integer.switch_mobile_data -> presenter.setDataEnabled(isChecked)
            R.integer.switch_wifi_mode -> presenter.setChannelBonding(isChecked)
        }
    }

    /**
     * Gives the base class the same listener instance that bindActions attaches to both switches.
     */
    override fun getCheckedChangeListener() = switchListener

    /**
     * This is set from outside the fragment. It must be assigned before onStart, which calls
     * loadSettings, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: SettingsPresenter

    private lateinit var ui: RemoveAnalyticsLayout
    /**
     * Each handle keeps only the most recent dialog of its kind. Showing a new one replaces the
     * reference without closing the old one.
     */
    private var alreadyRemovedDialog: DialogInterface? = null
    private var removeDialog: DialogInterface? = null

    companion object {
        /**
         * The name is stored in arguments under "argument_name".
         */
        fun newInstance(name: String) = PrivacyFragment().apply {
            arguments = Bundle().apply { putString("argument_name", name) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = RemoveAnalyticsLayout()
        // The !! throws if the fragment is not attached to an activity at this point.
        val view = ui.ankoView(activity!!, this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindActions()
    }

    /**
     * This needs ui to exist, so it must run after onCreateView.
     */
    fun bindActions() {
        ui.switchMobileData.setOnCheckedChangeListener(switchListener)
        ui.switchWifiMode.setOnCheckedChangeListener(switchListener)
        bindPrimaryAction()
        bindExperimentalAction()
    }

    /**
     * Disables the remove button and the switches; it does not close any dialog.
     */
    override fun dismiss() {
        ui.buttonRemoveOnePlusAnalytics.isEnabled = false
        ui.switchMobileData.isEnabled = false
        ui.switchWifiMode.isEnabled = false
    }

    private fun bindExperimentalAction() {
        ui.buttonWhyPageDisabled.onClick {
            ActionHelper.showTooltip(activity!!, ui.buttonWhyPageDisabled, R.string.tooltip_need_experimental)
        }
    }

    private fun bindPrimaryAction() {
        ui.buttonRemoveOnePlusAnalytics.onClick {
            presenter.applyDeviceSettings()
        }
    }

    override fun showSettings(channelBonding: Boolean, mobileData: Boolean) {
        ui.switchWifiMode.setCheckedSilently(channelBonding)
        ui.switchMobileData.setCheckedSilently(mobileData)
        // dismiss disabled these while root or the experimental flag was missing.
        ui.buttonRemoveOnePlusAnalytics.isEnabled = true
        ui.switchMobileData.isEnabled = true
        ui.switchWifiMode.isEnabled = true
    }

    /**
     * When show is true, a new dialog is built. With root, the positive button says "Remove" and
     * reverts root changes before resetting; without root, it says "Ok" and only resets. Every
     * exit, whether positive, negative or cancel, ends in resetSettings.
     */
    override fun showRemoveOnePlusAnalyticsDialog(show: Boolean, root: Boolean) {
        if (show) {
                val message = if (root) getString(R.string.remove_analytics_information_root) else getString(
                        R.string.remove_analytics_information
                )
                val title = getString(R.string.remove_analytics_title)
                removeDialog = alert(message, title) {
                    positiveButton(if (root) "Remove" else "Ok") {
                        if(root) {
                           presenter.revertRootChanges()
                        }
                        presenter.resetSettings()
                    }
                    // This opens a web page in the browser and then resets, just as the other
                    // exits do.
                    negativeButton(getString(R.string.remove_analytics_link_button)) {
                        browse("http://www.androidpolice.com/2017/10/10/never-settle-oneplus-found-collecting-personally-identifiable-analytics-data-phone-owners/")
                        presenter.resetSettings()
                    }
                    onCancelled {
                        presenter.resetSettings()
                    }
                }.show()
        } else if (removeDialog != null) {
            removeDialog!!.dismiss()
        }
    }

    /**
     * When isEnabled is true, this opens the notice. Both OK and cancel call disableSettings.
     */
    override fun setAnalyticsEnabled(isEnabled: Boolean) {
        if (isEnabled) {
                val message = getString(R.string.remove_analytics_already_removed)
                val title = getString(R.string.remove_analytics_title)
                alreadyRemovedDialog = alert(message, title) {
                    positiveButton(android.R.string.ok) {
                        presenter.disableSettings()
                    }
                    onCancelled {
                        presenter.disableSettings()
                    }
                }.show()
        } else if (alreadyRemovedDialog != null) {
            alreadyRemovedDialog!!.dismiss()
        }
    }

    override fun onPause() {
        // This closes open dialogs when the fragment pauses. The handles are not cleared, so
        // onStop dismisses the same objects a second time.
        dismissDialogs()
        super.onPause()
    }

    override fun onStop() {
        dismissDialogs()
        super.onStop()
    }

    private fun dismissDialogs() {
        if (alreadyRemovedDialog != null) {
            alreadyRemovedDialog!!.dismiss()
        }
        if (removeDialog != null) {
            removeDialog!!.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Every start reloads settings, so the presenter's callbacks refresh the switches and
        // dialogs when the user returns.
        presenter.loadSettings()
    }
}
