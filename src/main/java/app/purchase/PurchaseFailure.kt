/*
 * Exception that carries the purchase error and an optional extra value.
 */
package app.purchase

import com.revenuecat.purchases.PurchasesError

class PurchaseFailure constructor(
    val error: PurchasesError,
    val value: Any? = null
): Throwable()
