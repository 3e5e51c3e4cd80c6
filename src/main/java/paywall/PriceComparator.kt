/*
 * Orders packages by ascending product price amount, so the paywall lists the cheapest first.
 */
package paywall

import com.revenuecat.purchases.Package
import com.revenuecat.purchases.common.priceAmount

class PriceComparator : Comparator<Package> {
    override fun compare(p1: Package, p2: Package) =
            compareValues(p1.product.priceAmount, p2.product.priceAmount)
}
