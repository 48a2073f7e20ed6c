/*
 * Moves between three tabs through a Cicerone router, and wraps an optional BillingHelper for
 * in-app support purchases. Each tab method first gives the view a status index and then
 * navigates. billingHelper stays null until initBilling runs, so until then loadSupportOptions and
 * purchaseProduct do nothing and billingProcessor is null. SystemSettingsManager is injected in
 * init.
 */
package net.renritro.joneplusjools.injector

import android.app.Activity
import android.content.Context
import javax.inject.Inject
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.model.BillingHelper
import net.renritro.joneplusjools.model.SystemSettingsManager
import net.renritro.joneplusjools.dialog.BillingDialog

class SupportPresenter(private val router: ru.terrakok.cicerone.Router) : com.arellomobile.mvp.MvpPresenter<BillingDialog>() {


    @Inject
    lateinit var deviceSettingsModel: SystemSettingsManager

    private var billingHelper: BillingHelper? = null


    /**
     * Null whenever billingHelper is null, that is, before initBilling.
     */
    val billingProcessor: com.anjlab.android.iab.v3.BillingProcessor?
        get() = billingHelper?.billingProcessor

    init {
        App.getComponent().inject(this)
    }


    fun openMainTab() {
        // Indices 0, 1 and 2 pair with the main, root and experimental routes in the three methods
        // here.
        viewState.setBillingStatus(0)
        router.navigateTo("MAIN_TAB")
    }

    fun openRootTab() {
        viewState.setBillingStatus(1)
        router.navigateTo("ROOT_TAB")
    }

    fun openExperimentalTab() {
        viewState.setBillingStatus(2)
        router.navigateTo("EXPERIMENTAL_TAB")
    }

    fun isSupportHidden(): Boolean {
        // Refreshes the permission state first, so writeSecureGranted is current when read on the
        // next line.
        deviceSettingsModel.checkWriteSecurePermission()
        return !deviceSettingsModel.writeSecureGranted
    }

    fun loadSupportOptions() {
        // Holds whether billing is supported; a null helper counts as false, and then no dialog is
        // shown.
        val productPurchased = (billingHelper?.isBillingSupported() ?: false)
        if (productPurchased) {
            val option0 = billingHelper?.getProductDetail("support_development_0")
            val option1 = billingHelper?.getProductDetail("support_development_1")
            val option2 = billingHelper?.getProductDetail("support_development_2")
            val option3 = billingHelper?.getProductDetail("support_development_3")

            // All four product details go to the view together, and any of them may be null.
            viewState.showBillingDialog(true, option0, option1, option2, option3)
        }
    }

    fun refreshSupportView() {
        viewState.showBillingDialog(false)
    }

    fun initBilling(context: Context) {
        // The context must also implement BillingProcessor.IBillingHandler, or this cast throws
        // ClassCastException.
        billingHelper = BillingHelper(context, (context as com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler))
    }

    fun purchaseProduct(activity: Activity, product: String) {
        // Does nothing when initBilling has not run.
        billingHelper?.purchaseProduct(activity, product)
    }
}
