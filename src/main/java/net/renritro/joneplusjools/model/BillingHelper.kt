package net.renritro.joneplusjools.model

import android.app.Activity
import android.content.Context
import com.anjlab.android.iab.v3.BillingProcessor

/**
 * In-app products through the store's billing service. No licence key is given, so purchases are
 * not verified against one.
 */
class BillingHelper(context: Context, handler: BillingProcessor.IBillingHandler) {
    val billingProcessor = BillingProcessor(context, null, handler)

    fun isBillingSupported(): Boolean = billingProcessor.isInitialized && billingProcessor.isOneTimePurchaseSupported

    fun getProductDetail(productId: String): String? = billingProcessor.getPurchaseListingDetails(productId)?.priceText

    fun purchaseProduct(activity: Activity, productId: String) {
        billingProcessor.purchase(activity, productId)
    }
}
