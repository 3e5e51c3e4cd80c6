/*
 * Shows a paywall as one RecyclerView list of typed rows: a header, marketing text, dividers, a
 * products header, selectable products and buttons. Callers submit a list of PaywallItem values.
 * DiffUtil compares them by key and hash code on a background thread, and each row's viewType then
 * picks which holder onCreateViewHolder inflates. onBindViewHolder fills in only the marketing
 * text, products and buttons, and wires their click callbacks; the other rows are static layouts.
 * No holder keeps its item, so each bind must set every text, look and listener again.
 */
package paywall

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bridge.model.SelectionState
import app.poll.adapter.PollItemClickListener
import app.ui.binding.DividerBinding
import app.ui.binding.LinearLayoutBinding
import app.ui.binding.MultiViewBinding
import app.ui.binding.TwoTextBinding
import bindings.ProductsHeaderBinding
import bindings.SuccessBinding
import paywall.PaywallAdapter.PaywallItem
import uk.co.tallevel.fli.palace.R
import java.util.concurrent.Executors

/**
 * Diffing runs on one dedicated background thread, so each submitted list is compared off the main
 * thread, in the order the lists were submitted.
 */
internal class PaywallAdapter : ListAdapter<PaywallItem, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(DIFF_CALLBACK)
        .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
        .build()
) {

    /**
     * Each row carries two values. The key lets DiffUtil decide whether an old and a new row are
     * the same row. The viewType must equal the VIEW_TYPE of the holder that can show the row,
     * because onBindViewHolder casts the holder on that assumption.
     */
    sealed class PaywallItem(
        val key: String,
        val viewType: Int
    ) {
        object HeaderItem : PaywallItem("PAYWALL_HEADER_VIEW_TYPE", HeaderViewHolder.VIEW_TYPE)

        /**
         * Keyed by its plain text, so the same words with different spans count as the same row,
         * and only the content check decides whether it is rebound.
         */
        data class MarketingCopy(
            val spannableStringBuilder: SpannableStringBuilder
        ) : PaywallItem(
            key = spannableStringBuilder.toString(),
            viewType = MarketingCopyViewHolder.VIEW_TYPE
        )

        /** The names the paywall's renderer builds its rows by. */
        companion object {
            fun MarketingCopyItem(spannableStringBuilder: SpannableStringBuilder) = MarketingCopy(spannableStringBuilder)
            fun ProductItem(product: app.bridge.model.ProductItem, onClicked: (String) -> Unit) = Product(product, onClicked)
            fun ButtonItem(@StringRes resId: Int, @ColorRes backgroundColor: Int, isEnabled: Boolean, onClicked: () -> Unit) =
                Button(resId, backgroundColor, isEnabled, onClicked)
        }

        object DividerItem : PaywallItem("DIVIDER_VIEW_TYPE", DividerViewHolder.VIEW_TYPE)

        object ProductsHeaderItem : PaywallItem(
            key = "PRODUCT_VIEW_TYPE",
            viewType = ProductsHeaderViewHolder.VIEW_TYPE
        )

        /**
         * Keyed by product id, so a product whose selection state changes keeps its row and is
         * rebound rather than removed and added again.
         */
        data class Product(
            val product: app.bridge.model.ProductItem,
            val onClicked: (String) -> Unit
        ) : PaywallItem(
            key = product.id,
            viewType = ProductViewHolder.VIEW_TYPE
        )

        /**
         * Keyed by its string resource id, so DiffUtil treats two buttons with the same label
         * resource as one row.
         */
        data class Button(
            @StringRes val resId: Int,
            @ColorRes val backgroundColor: Int,
            val isEnabled: Boolean,
            val onClicked: () -> Unit
        ) : PaywallItem(
            key = resId.toString(),
            viewType = ButtonViewHolder.VIEW_TYPE
        )
    }


    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PaywallItem>() {
            // Example: an old and a new Product row with id "a" match here even if their prices
            // differ; areContentsTheSame then decides whether the row is rebound.
            override fun areItemsTheSame(oldItem: PaywallItem, newItem: PaywallItem): Boolean {
                return oldItem.key == newItem.key
            }

            // For data-class rows the hash covers every constructor property, callbacks included.
            // The object rows use their identity hash, so a singleton always matches itself and is
            // never rebound.
            override fun areContentsTheSame(oldItem: PaywallItem, newItem: PaywallItem): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

    /**
     * Returns the value that onCreateViewHolder switches on, which ties each row to the holder
     * type it declared.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType

    /**
     * Inflates with attachToRoot set to false because RecyclerView attaches the view itself; a
     * view type with no branch throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HeaderViewHolder.VIEW_TYPE -> {
                HeaderViewHolder(
                    LinearLayoutBinding(
                        inflater.inflate(
                            R.layout.item_paywall_header,
                            parent,
                            /* attachToRoot = */ false
                        ) as LinearLayout, 0
                    )
                )
            }

            MarketingCopyViewHolder.VIEW_TYPE -> {
                val view = inflater.inflate(
                    R.layout.item_paywall_marketing_copy,
                    parent,
                    /* attachToRoot = */ false
                ) as TextView

                // One TextView fills both slots of TwoTextBinding. The holder's itemView
                // (firstText) and the view bound later (secondText) are therefore the same view.
                MarketingCopyViewHolder(TwoTextBinding(view, view, 0))
            }

            DividerViewHolder.VIEW_TYPE -> {
                DividerViewHolder(
                    DividerBinding(
                        inflater.inflate(
                            R.layout.item_paywall_divider,
                            parent,
                            /* attachToRoot = */ false
                        ), 0
                    )
                )
            }

            ProductsHeaderViewHolder.VIEW_TYPE -> {
                ProductsHeaderViewHolder(
                    ProductsHeaderBinding(
                        root = inflater.inflate(
                            R.layout.item_paywall_products_header,
                            parent,
                            /* attachToRoot = */ false
                        ) as TextView
                    )
                )
            }

            ProductViewHolder.VIEW_TYPE -> {
                val view = inflater.inflate(
                    R.layout.item_paywall_product,
                    parent,
                    /* attachToRoot = */ false
                ) as ConstraintLayout

                // Fails fast, like generated view binding, when the layout lacks a required view.
                fun <T : View> requireChild(id: Int): T = view.findViewById<T>(id)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(id)
                    )

                ProductViewHolder(
                    SuccessBinding(
                        root = view,
                        borderImageView = requireChild(R.id.borderImageView),
                        productDescriptionTextView = requireChild(R.id.productDescriptionTextView),
                        productPriceTextView = requireChild(R.id.productPriceTextView),
                        productTitleTextView = requireChild(R.id.productTitleTextView)
                    )
                )
            }

            ButtonViewHolder.VIEW_TYPE -> {
                val view = inflater.inflate(
                    R.layout.item_paywall_button,
                    parent,
                    /* attachToRoot = */ false
                ) as Button

                // The same Button fills both slots. ButtonViewHolder uses first as its itemView,
                // while the bind reads first for the context and second as the button.
                ButtonViewHolder(MultiViewBinding(view, view))
            }

            else -> throw UnsupportedOperationException("Unknown view type")
        }
    }

    /**
     * The casts in these branches hold because each holder was created from its own item's
     * viewType. Header, divider and products-header rows fall to the else branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is PaywallItem.MarketingCopy -> marketingCopyViewHolder(holder, item)
            is PaywallItem.Product -> {
                productViewHolder(holder, item)
            }

            is PaywallItem.Button -> {
                val binding = (holder as ButtonViewHolder).binding
                buttonViewHolder(
                    context = (binding.first as Button).context,
                    button = binding.second as Button,
                    resId = item.resId,
                    backgroundColor = item.backgroundColor,
                    isEnabled = item.isEnabled,
                    onClicked = item.onClicked
                )
            }

            else -> {
                /* static rows, nothing to bind */
            }
        }
    }

    private fun marketingCopyViewHolder(
        holder: RecyclerView.ViewHolder,
        item: PaywallItem.MarketingCopy
    ) {
        val binding = (holder as MarketingCopyViewHolder).binding
        val textView = binding.secondText
        textView.text = item.spannableStringBuilder
        // Without LinkMovementMethod, clickable spans in the copy would be drawn but would not
        // respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun productViewHolder(
        holder: RecyclerView.ViewHolder,
        item: PaywallItem.Product,
    ) {
        (holder as ProductViewHolder).bind(item.product, item.onClicked)
    }

    private fun buttonViewHolder(
        context: Context,
        button: Button,
        @StringRes resId: Int,
        @ColorRes backgroundColor: Int,
        isEnabled: Boolean,
        onClicked: () -> Unit
    ) {
        with(button) {
            text = context.getText(resId)
            // A new listener replaces the one a recycled view kept from an earlier row, so a tap
            // always runs the current item's callback.
            setOnClickListener { onClicked() }
            setEnabled(isEnabled)
            // Disabled buttons fade to 0.38 alpha and get a background alpha of 100 out of 255;
            // enabled buttons are fully opaque.
            alpha = if (isEnabled) 1f else 0.38f
            // mutate() gives this button its own drawable state, so the alpha and tint set here
            // don't spread to other views that share the same background resource. The second call
            // acts on the drawable that is already mutated.
            background.mutate().alpha = if (isEnabled) 255 else 100
            background.mutate().setTint(ContextCompat.getColor(context, backgroundColor))
        }
    }

    /**
     * The VIEW_TYPE constants 0 to 5 are distinct across the six holders, and onCreateViewHolder
     * relies on that to tell rows apart.
     */
    class HeaderViewHolder(binding: LinearLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class MarketingCopyViewHolder(val binding: TwoTextBinding) :
        RecyclerView.ViewHolder(binding.firstText) {
        companion object {
            const val VIEW_TYPE = 1
        }
    }

    class DividerViewHolder(
        binding: DividerBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 2
        }
    }

    class ProductsHeaderViewHolder(
        binding: ProductsHeaderBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 3
        }
    }

    /**
     * Each bind resets all of a product row's visuals and its click listener, so a recycled row
     * shows nothing from the product it showed before.
     */
    class ProductViewHolder(val binding: SuccessBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 4
        }

        fun bind(
            product: app.bridge.model.ProductItem,
            onClicked: (String) -> Unit
        ) {
            with(binding) {
                // SELECTED gets the secondary border. IDLE and DISABLED share the surface border
                // and differ only in the alpha set below.
                borderImageView.setImageResource(
                    when (product.selectedState) {
                        SelectionState.SELECTED -> {
                            R.drawable.shape_rect_secondary_border
                        }

                        SelectionState.IDLE -> {
                            R.drawable.shape_rect_surface_border
                        }

                        SelectionState.DISABLED -> {
                            R.drawable.shape_rect_surface_border
                        }
                    }
                )
                // Example: a DISABLED product is drawn at 0.38 alpha, like a disabled button,
                // while IDLE and SELECTED rows are drawn at full alpha.
                root.alpha = if (product.selectedState == SelectionState.DISABLED) 0.38f else 1f
                productDescriptionTextView.text =
                    product.description.resolve(binding.root.context)
                productPriceTextView.text = product.price
                productTitleTextView.text = product.title

                // The listener is rebuilt on every bind from the current product and callback. A
                // disabled product still gets it, because only the alpha marks it as disabled.
                root.setOnClickListener(PollItemClickListener(onClicked, product))
            }
        }
    }

    /**
     * The itemView is binding.first cast to View; onCreateViewHolder stores the Button there.
     */
    class ButtonViewHolder(val binding: MultiViewBinding) :
        RecyclerView.ViewHolder(binding.first as View) {
        companion object {
            const val VIEW_TYPE = 5
        }

    }
}
