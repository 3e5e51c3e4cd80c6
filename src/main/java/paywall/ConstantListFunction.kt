/*
 * Always returns the stored product list, whatever argument is passed.
 */
package paywall

import app.bridge.model.ProductItem

class ConstantListFunction(val list: List<ProductItem>) : (Any?) -> List<ProductItem> {
    override fun invoke(p1: Any?): List<ProductItem> {
        return list
    }
}
