/*
 * Pairs a billing SkuDetails with its display text, price and a mutable selection state.
 */
package app.bridge.model

import app.util2.TextResource
import com.android.billingclient.api.SkuDetails

data class ProductItem(
    val id: String,
    val title: String,
    val description: TextResource,
    val price: String,
    var selectedState: SelectionState,
    val product: SkuDetails
)
