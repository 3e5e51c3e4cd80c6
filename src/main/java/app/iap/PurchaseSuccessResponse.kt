/*
 * Pairs a completed billing purchase with the purchaser info that came with it.
 */
package app.iap

import com.android.billingclient.api.Purchase
import com.revenuecat.purchases.PurchaserInfo

data class PurchaseSuccessResponse(
    val purchase: Purchase,
    val purchaserInfo: PurchaserInfo
)
