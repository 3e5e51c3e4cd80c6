// Stand-in for RevenueCat's purchases SDK 4.x: its SkuDetails helpers (purchases-core-common).
package com.revenuecat.purchases.common

import com.android.billingclient.api.SkuDetails

/** The product's price as a number, e.g. 4.99 for a price of 4,990,000 micros. */
val SkuDetails.priceAmount: Double
    get() = priceAmountMicros / 1_000_000.0
