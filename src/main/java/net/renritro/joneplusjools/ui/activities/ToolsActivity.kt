/*
 * Hosts a three-tab screen: a bottom navigation bar over three fragments that share one container,
 * with one shown and the others hidden. Tab taps go to the presenter, which is built with the
 * injected router. Router commands reach the navigator only while it is attached, between
 * onResumeFragments and onPause, and it turns them into show/hide transactions, toasts or finish.
 * The activity also shows the donation dialog when the presenter asks, sends activity results
 * first to billing and then to the intro check, passes colour-picker callbacks to the second tab
 * and opens other screens from the options menu.
 */
package net.renritro.joneplusjools.ui.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.crashlytics.android.Crashlytics
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.ybvizual.rjfi.R

import ru.terrakok.cicerone.commands.Forward

import io.fabric.sdk.android.Fabric

import javax.inject.Inject

import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.intro.BTPIntroActivity
import net.renritro.joneplusjools.intro.JOnePlusToolsIntroActivity
import net.renritro.joneplusjools.model.SystemSettingsManager
import net.renritro.joneplusjools.injector.SupportPresenter
import net.renritro.joneplusjools.dialog.BillingDialog
import net.renritro.joneplusjools.settings.SettingsActivity
import net.renritro.joneplusjools.ui.display.ColorProfileFragment
import net.renritro.joneplusjools.ui.display.PrivacyFragment
import net.renritro.joneplusjools.ui.display.SettingsFragment
import net.renritro.joneplusjools.ui.settings.BottomNavigationPage
import net.renritro.joneplusjools.ui.settings.DonateLayout
import net.renritro.joneplusjools.boot.ActionHelper

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.customView
import org.jetbrains.anko.okButton
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.SystemMessage

/**
 * Serves as the billing callback handler, the colour picker listener and the BillingDialog view
 * that the presenter drives.
 */
class ToolsActivity : MvpAppCompatActivity(), BillingProcessor.IBillingHandler, ColorPickerDialogListener, BillingDialog {
    private lateinit var ui: BottomNavigationPage

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var navigatorHolder: NavigatorHolder

    @Inject
    lateinit var deviceSettingsModel: SystemSettingsManager

    @InjectPresenter
    lateinit var presenter: SupportPresenter

    /**
     * Uses the injected router, so inject() has to run before super.onCreate, where the presenter
     * is created.
     */
    @ProvidePresenter
    fun createPresenter() = SupportPresenter(router)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first because setTheme below reads deviceSettingsModel and
        // createPresenter reads router.
        App.getComponent().inject(this)

        Fabric.with(this, Crashlytics())
        // The theme is set before super.onCreate and setContentView so that the views are built
        // with it.
        setTheme(deviceSettingsModel.getThemeResId())
        super.onCreate(savedInstanceState)

        ui = BottomNavigationPage()
        ui.setContentView(this)

        attachPresenter()
        setupNavigation()
        // The fragments must exist before routeStartup, because refreshTabs calls into them, and
        // before the navigator is attached, because it dereferences them with !!.
        setupFragments()
        routeStartup()

        // On a fresh start only, tab 0 is selected with the listener firing, so the presenter
        // opens the main tab. After recreation the fragment manager restores which fragment is
        // shown.
        if (savedInstanceState == null)
            ui.bottomNavigationBar.selectTab(0, true)
    }

    private fun attachPresenter() {
        presenter.initBilling(this)
    }

    private fun routeStartup() {
        // When this is true, the intro starts with request code 5 and the tabs are refreshed only
        // once it returns RESULT_OK; otherwise they are refreshed now.
        if (presenter.isSupportHidden()) {
            startActivityForResult<JOnePlusToolsIntroActivity>(5)
        } else {
            refreshTabs()
        }
    }

    private fun refreshTabs() {
        // The safe calls make this a no-op for any tab field still null.
        mainTab?.resetSettings()
        rootTab?.refreshPresenter()
    }

    /**
     * Null until setupFragments fills them. Their tags double as the screen keys that the
     * navigator matches on.
     */
    private var mainTab: SettingsFragment? = null
    private var rootTab: ColorProfileFragment? = null
    private var privacyTab: PrivacyFragment? = null

    private fun setupNavigation() {
        // Bar colours follow the device theme mode
        when (deviceSettingsModel.getOemBlackMode()) {
            // Values 0 and 2 also set the inactive colour; 1 and any other value set only the
            // background.
            0, 2 -> {
                ui.bottomNavigationBar.setBarBackgroundColor(R.color.primary_light)
                ui.bottomNavigationBar.setInActiveColor(R.color.icons_light)
            }
            1 -> {
                ui.bottomNavigationBar.setBarBackgroundColor(R.color.black)
            }
            else -> {
                ui.bottomNavigationBar.setBarBackgroundColor(R.color.primary_dark)
            }
        }

        // The order in which items are added fixes positions 0, 1 and 2 that the listener below
        // maps to tabs. Only the second item has its own active colour.
        ui.bottomNavigationBar
                .setMode(2)
                .setBackgroundStyle(1)
                .addItem(BottomNavigationItem(
                        R.drawable.ic_main, R.string.tab_main))
                .addItem(BottomNavigationItem(
                        R.drawable.ic_root, R.string.tab_root)
                        .setActiveColorResource(R.color.red_900))
                .addItem(BottomNavigationItem(
                        R.drawable.ic_experimental, R.string.tab_experimental))
                .initialise()
        // onTabReselected reuses onTabSelected, so both open the tab for the given position. Positions other
        // than 0, 1 and 2 are ignored, and onTabUnselected does nothing.
        ui.bottomNavigationBar
                .setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
                    override fun onTabUnselected(position: Int) {
                    }

                    override fun onTabReselected(position: Int) {
                        onTabSelected(position)
                    }

                    override fun onTabSelected(position: Int) {
                        when (position) {
                            0 -> presenter.openMainTab()
                            1 -> presenter.openRootTab()
                            2 -> presenter.openExperimentalTab()
                        }
                    }
                })
    }

    private fun setupFragments() {
        // Looking up by tag reuses the fragment the manager recreated. A new one is added hidden
        // and committed with commitNow, so it is in place before any Forward command tries to show
        // it.
        mainTab = supportFragmentManager.findFragmentByTag("MAIN_TAB") as? SettingsFragment

        if (mainTab == null) {
            mainTab = SettingsFragment.newInstance("MAIN_TAB")

            supportFragmentManager
                    .beginTransaction()
                    .add(R.integer.container, mainTab!!, "MAIN_TAB")
                    .hide(mainTab!!)
                    .commitNow()
        }

        rootTab = supportFragmentManager.findFragmentByTag("ROOT_TAB") as? ColorProfileFragment

        if (rootTab == null) {
            rootTab = ColorProfileFragment.newInstance("ROOT_TAB")

            supportFragmentManager
                    .beginTransaction()
                    .add(R.integer.container, rootTab!!, "ROOT_TAB")
                    .hide(rootTab!!)
                    .commitNow()
        }

        privacyTab = supportFragmentManager.findFragmentByTag("EXPERIMENTAL_TAB") as? PrivacyFragment

        if (privacyTab == null) {
            privacyTab = PrivacyFragment.newInstance("EXPERIMENTAL_TAB")

            supportFragmentManager
                    .beginTransaction()
                    .add(R.integer.container, privacyTab!!, "EXPERIMENTAL_TAB")
                    .hide(privacyTab!!)
                    .commitNow()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)

        // From API 26 two entries are hidden. The safe calls cover a menu that lacks either item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val aggressiveMemory = menu.findItem(R.integer.menu_aggressive_doze)
            aggressiveMemory?.isVisible = false

            val autolaunchApps = menu.findItem(R.integer.menu_apps_auto_launch)
            autolaunchApps?.isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Entries that launch a component return ActionHelper's result. The rest fall through
            // to return true, and unknown ids go to super.
            R.integer.menu_aggressive_doze -> return ActionHelper.launchActivity(baseContext, "com.oneplus.security/.cleanbackground.view.ManageBackgroundAppListActivity")
            R.integer.menu_apps_auto_launch -> return ActionHelper.launchActivity(baseContext, "com.oneplus.security/.chainlaunch.view.ChainLaunchAppListActivity")
            R.integer.menu_info -> startActivity<BTPIntroActivity>()
            R.integer.menu_notification_log -> return ActionHelper.launchActivity(baseContext, "com.android.settings/.Settings\$NotificationStationActivity")
            R.integer.menu_phone_info -> return ActionHelper.launchActivity(baseContext, "com.android.settings/.RadioInfo")
            R.integer.menu_reading_mode -> return ActionHelper.launchActivity(baseContext, "com.android.settings/.Settings\$OPReadingModeActivity")
            R.integer.menu_settings -> startActivity<SettingsActivity>()
            R.integer.menu_show_intro -> startActivity<JOnePlusToolsIntroActivity>()
            R.integer.support_development -> presenter.loadSupportOptions()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * A true flag builds and shows the dialog; false closes any open one.
     */
    override fun showBillingDialog(showDialog: Boolean, price0: String?, price1: String?, price2: String?, price3: String?) {
        if (showDialog) {
            // The dialog is kept so that onPause, onDestroy and a later false call can dismiss it.
            donationDialog = alert(R.string.support_development) {
                // Both ways of closing the dialog, OK and cancel, ask the presenter to refresh the
                // support view.
                okButton { presenter.refreshSupportView() }

                onCancelled { presenter.refreshSupportView() }

                customView {
                    // Each of the four labels has its price formatted in, and a tap passes the
                    // chosen product id to startPurchase.
                    val layout = DonateLayout(
                            getString(R.string.donation_0, price0),
                            getString(R.string.donation_1, price1),
                            getString(R.string.donation_2, price2),
                            getString(R.string.donation_3, price3)
                    ) { product -> startPurchase(product) }

                    ankoView({ layout.createView(AnkoContext.create(it)) }, theme = 0) {}
                }
            }.show()
        } else {
            dismissDialog()
        }
    }

    private var donationDialog: DialogInterface? = null

    /**
     * Asks the presenter to purchase and then refreshes the support view at once, without waiting
     * for the purchase result.
     */
    private fun startPurchase(productId: String) {
        presenter.purchaseProduct(this, productId)
        presenter.refreshSupportView()
    }

    private fun dismissDialog() {
        donationDialog?.dismiss()
    }

    override fun setBillingStatus(position: Int) {
        // Passes false, whereas onCreate passes true, so this moves the bar's highlight without
        // the tab listener calling the presenter.
        ui.bottomNavigationBar.selectTab(position, false)
    }

    override fun onPause() {
        // Paired with setNavigator in onResumeFragments(). While no navigator is set, Cicerone holds router
        // commands until one is attached again.
        navigatorHolder.removeNavigator()
        dismissDialog()
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Attached after the fragments resume, so that any commands held since onPause run against
        // live fragments.
        navigatorHolder.setNavigator(navigator)
    }

    override fun onDestroy() {
        dismissDialog()

        super.onDestroy()
    }

    /**
     * Runs each command in array order. Commands other than Back, SystemMessage and Forward are
     * ignored.
     */
    private val navigator = object : Navigator {
        override fun applyCommands(commands: Array<out Command>) {
            for (command in commands) {
                handleCommand(command)
            }
        }

        private fun handleCommand(command: Command) {
            when (command) {
                is Back -> {
                    // Back closes the whole activity rather than stepping between tabs.
                    finish()
                }
                is SystemMessage -> {
                    // SystemMessage only shows its text as a short toast.
                    Toast.makeText(this@ToolsActivity, command.message, Toast.LENGTH_SHORT).show()
                }
                is Forward -> {
                    // Switch the visible tab fragment
                    when (command.screenKey) {
                        "MAIN_TAB" -> supportFragmentManager.beginTransaction()
                                .hide(rootTab!!)
                                .hide(privacyTab!!)
                                .show(mainTab!!)
                                .commitNow()
                        "ROOT_TAB" -> supportFragmentManager.beginTransaction()
                                .hide(mainTab!!)
                                .hide(privacyTab!!)
                                .show(rootTab!!)
                                .commitNow()
                        "EXPERIMENTAL_TAB" -> supportFragmentManager.beginTransaction()
                                .hide(mainTab!!)
                                .hide(rootTab!!)
                                .show(privacyTab!!)
                                .commitNow()
                    }
                }
            }
        }
    }

    /**
     * Shows a thank-you toast for any product; the transaction details are not read.
     */
    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        val message = getString(R.string.billing_thanks)
        val snack = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        snack.show()
    }

    /**
     * Errors, restored history and initialisation all get no response here.
     */
    override fun onBillingError(code: Int, error: Throwable?) {}
    override fun onPurchaseHistoryRestored() {}
    override fun onBillingInitialized() {}

    override fun onDialogDismissed(dialogId: Int) {
        // Colour-picker events go only to the second tab and are dropped if it is null.
        rootTab?.onDialogDismissed(dialogId)
    }

    override fun onColorSelected(dialogId: Int, color: Int) {
        rootTab?.onColorSelected(dialogId, color)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // Billing sees the result first. Only when it does not consume the result does super
            // run and the intro check follow. A non-OK intro result closes the activity.
            if (!presenter.billingProcessor!!.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data)
                // Request code 5 is the intro screen started in routeStartup()
                if (requestCode == 5) {
                    if (resultCode == Activity.RESULT_OK) {
                        refreshTabs()
                    } else {
                        finish()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is only logged. That includes the one from !! when billingProcessor is
            // null. Because the exception object is not passed to Log.e, no stack trace is
            // recorded.
            Log.e(TAG, "onActivityResult Exception")
        }
    }

    companion object {
        /**
         * Log tag used by onActivityResult.
         */
        private val TAG = "net.renritro.joneplusjools.ui.activities.ToolsActivity"
    }
}
