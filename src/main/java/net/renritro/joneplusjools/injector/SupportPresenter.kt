package net.renritro.joneplusjools.injector

import android.app.Activity
import android.content.Context
import javax.inject.Inject
import net.renritro.joneplusjools.App
import net.renritro.joneplusjools.model.BillingHelper
import net.renritro.joneplusjools.model.SystemSettingsManager
import net.renritro.joneplusjools.dialog.BillingDialog

/**
 * billingHelper stays null until initBilling runs. Before that, billingProcessor is null and the
 * load and purchase calls do nothing.
 */
class SupportPresenter(private val router: d.a.a.f) : com.c.a.f<BillingDialog>() {


    @Inject
    lateinit var deviceSettingsModel: SystemSettingsManager

    private var billingHelper: BillingHelper? = null


    val billingProcessor: com.b.a.a.a.c_2?
        get() = billingHelper?.billingProcessor

    init {
        App.component.inject(this)
    }


    fun openMainTab() {
        c().setBillingStatus(0)
        router.a("MAIN_TAB")
    }

    fun openRootTab() {
        c().setBillingStatus(1)
        router.a("ROOT_TAB")
    }

    fun isSupportHidden(): Boolean {
        return !deviceSettingsModel.hasWriteSecureSettings()
    }

    fun loadSupportOptions() {
        // A missing helper counts as unsupported, so no dialog is shown.
        val productPurchased = (billingHelper?.isBillingSupported() ?: false)
        if (productPurchased) {
            val option0 = billingHelper?.getProductDetail("support_development_0")
            val option1 = billingHelper?.getProductDetail("support_development_1")
            val option2 = billingHelper?.getProductDetail("support_development_2")
            val option3 = billingHelper?.getProductDetail("support_development_3")

            c().showBillingDialog(true, option0, option1, option2, option3)
        }
    }

    fun refreshSupportView() {
        c().showBillingDialog(false)
    }

    fun initBilling(context: Context) {
        // The context must also implement com.b.a.a.a.c_2.b_2, or this cast throws
        // ClassCastException.
        billingHelper = BillingHelper(context, (context as com.b.a.a.a.c_2.b_2))
    }

    fun purchaseProduct(activity: Activity, product: String) {
        billingHelper?.purchaseProduct(activity, product)
    }
}
