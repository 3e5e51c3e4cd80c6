/*
 * Wraps already-found paywall row views as ViewBinding objects. Each class only stores the views
 * handed to its constructor and returns the root from getRoot.
 */
package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The paywall's products header row (layout item_paywall_products_header): one TextView. */
class ProductsHeaderBinding(private val root: TextView) : ViewBinding {
    /**
     * Narrows getRoot to TextView, since the header row is that single view.
     */
    override fun getRoot(): TextView = root
}

/** A paywall product row (layout item_paywall_product): its selection border, title, description and price. */
class SuccessBinding(
    private val root: View,
    val borderImageView: ImageView,
    val productDescriptionTextView: TextView,
    val productPriceTextView: TextView,
    val productTitleTextView: TextView
) : ViewBinding {
    override fun getRoot(): View = root
}
