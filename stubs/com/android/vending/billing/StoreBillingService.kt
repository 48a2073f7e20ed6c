// Stand-in for the store app's in-app billing service (the IInAppBillingService that the anjlab
// billing library binds to), written for this app: the store is not on this machine. It reports
// billing supported, lists the products of its own small catalogue, and answers unpaid: no
// purchase exists until a test's own call records one.
package com.android.vending.billing

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.json.JSONObject

class StoreBillingService(private val context: Context) : IInAppBillingService.Stub() {

    companion object {
        private const val OK = 0
        private const val UNAVAILABLE = 3
        private const val ITEM_UNAVAILABLE = 4
        private val catalogue = linkedMapOf(
                "support_development_0" to 990_000L,
                "support_development_1" to 2_490_000L,
                "support_development_2" to 4_990_000L,
                "support_development_3" to 9_990_000L)
        private val purchases = linkedMapOf<String, String>()

        /**
         * A test's own call: completes the purchase that a buy intent of this service started and
         * returns the data the store hands back to the app's activity.
         */
        fun completePurchase(buyIntent: Intent): Intent {
            val productId = buyIntent.getStringExtra("productId")
            val purchase = JSONObject()
                    .put("orderId", "standin.${purchases.size + 1}")
                    .put("packageName", buyIntent.getStringExtra("packageName"))
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", buyIntent.getStringExtra("developerPayload"))
                    .put("purchaseToken", "token.$productId")
                    .toString()
            purchases[productId] = purchase
            // The signature is an empty string, whereas the store signs the purchase data.
            return Intent().putExtra("RESPONSE_CODE", OK)
                    .putExtra("INAPP_PURCHASE_DATA", purchase)
                    .putExtra("INAPP_DATA_SIGNATURE", "")
        }

        fun clearPurchases() = purchases.clear()
    }

    override fun isBillingSupported(apiVersion: Int, packageName: String?, type: String?) =
            if (type == "inapp") OK else UNAVAILABLE

    override fun getSkuDetails(apiVersion: Int, packageName: String?, type: String?, skusBundle: Bundle): Bundle {
        val details = ArrayList<String>()
        skusBundle.getStringArrayList("ITEM_ID_LIST")?.forEach { sku ->
            catalogue[sku]?.let { micros ->
                details.add(JSONObject()
                        .put("productId", sku)
                        .put("type", "inapp")
                        .put("title", sku)
                        .put("description", sku)
                        .put("price_currency_code", "EUR")
                        .put("price_amount_micros", micros)
                        .put("price", String.format(java.util.Locale.US, "€%.2f", micros / 1_000_000.0))
                        .toString())
            }
        }
        return Bundle().apply {
            putInt("RESPONSE_CODE", OK)
            putStringArrayList("DETAILS_LIST", details)
        }
    }

    override fun getBuyIntent(apiVersion: Int, packageName: String?, sku: String?, type: String?, developerPayload: String?): Bundle {
        // Already owned products are not checked here, so a bought SKU gets a new buy intent,
        // whereas the store answers item already owned (7).
        if (sku !in catalogue) return Bundle().apply { putInt("RESPONSE_CODE", ITEM_UNAVAILABLE) }
        val intent = Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending")
                .putExtra("productId", sku)
                .putExtra("packageName", packageName)
                .putExtra("developerPayload", developerPayload)
        val pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        return Bundle().apply {
            putInt("RESPONSE_CODE", OK)
            putParcelable("BUY_INTENT", pending)
        }
    }

    override fun getPurchases(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?): Bundle {
        val owned = if (type == "inapp") purchases else emptyMap<String, String>()
        return Bundle().apply {
            putInt("RESPONSE_CODE", OK)
            putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(owned.keys))
            putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(owned.values))
            // Each signature is an empty string and no continuation token is returned, whereas the
            // store signs every purchase and may split long lists with one.
            putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(owned.values.map { "" }))
        }
    }

    override fun consumePurchase(apiVersion: Int, packageName: String?, purchaseToken: String?): Int {
        // Answers OK even when no purchase has this token, whereas the store reports the item as
        // not owned.
        purchases.entries.removeAll { JSONObject(it.value).optString("purchaseToken") == purchaseToken }
        return OK
    }

    // The library does not ask for these here: the store's answer is "not available".
    override fun stub(apiVersion: Int, packageName: String?, type: String?) = UNAVAILABLE

    override fun getBuyIntentToReplaceSkus(apiVersion: Int, packageName: String?, oldSkus: List<String>?, newSku: String?, type: String?, developerPayload: String?) =
            Bundle().apply { putInt("RESPONSE_CODE", UNAVAILABLE) }

    override fun getBuyIntentExtraParams(apiVersion: Int, packageName: String?, sku: String?, type: String?, developerPayload: String?, extraParams: Bundle?) =
            Bundle().apply { putInt("RESPONSE_CODE", UNAVAILABLE) }

    /**
     * A fixed error, whereas the store returns the app's past purchases.
     */
    override fun getPurchaseHistory(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?, extraParams: Bundle?) =
            Bundle().apply { putInt("RESPONSE_CODE", UNAVAILABLE) }

    override fun isBillingSupportedExtraParams(apiVersion: Int, packageName: String?, type: String?, extraParams: Bundle?) = UNAVAILABLE
}
