/*
 * Turns a paywall ViewState into the ordered list of adapter items for the dialog, then hands that
 * list to the adapter on the main dispatcher. Callbacks connect the rows back to the view model's
 * product selection, the fragment's purchase flow and the memberships event. Nothing is shown
 * unless products and marketing info are both present.
 */
package paywall

import android.text.SpannableStringBuilder
import android.text.Spanned
import app.bridge.model.SelectionState.SELECTED
import app.util2.openCustomTab
import app.events.MembershipsEvent as GoToSignUpPageEvent
import kotlinx.coroutines.withContext
import uk.co.tallevel.fli.palace.R

internal suspend fun renderPaywall(
        viewState: PaywallViewModel.ViewState,
        paywallDialogFragment: PaywallDialogFragment,
        paywallAdapter: PaywallAdapter
) {
    val remoteProducts = viewState.productItems?.data.orEmpty()
    val marketingInfo = viewState.marketingInfo

    val openUrl: (String) -> Unit = { url ->
        openCustomTab(paywallDialogFragment.requireContext(), url)
    }

    // Builds the terms label, a bullet separator, the privacy policy label, a blank line and then
    // the footer text; each label gets its own click span carrying the marketing info. When
    // marketingInfo is null, the builder stays empty.
    val footerSpannableStringBuilder =
        SpannableStringBuilder().apply {
            marketingInfo?.let {
                append(paywallDialogFragment.context?.getString(R.string.paywall_terms))
                // At this point length is just the terms label, so the span covers only that
                // label; EXCLUSIVE_EXCLUSIVE keeps the separator appended next from extending it.
                setSpan(
                    SecondActionClickSpan(openUrl, it),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(" • ")
                // Recorded before appending, so the privacy span covers only its own label.
                val span1Start = length
                append(paywallDialogFragment.context?.getString(R.string.paywall_privacy_policy))
                setSpan(ActionClickSpan(openUrl, it), span1Start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append("\n\n")
                append(it.footer)
            }
        }

    val onProductSelected = paywallDialogFragment.viewModel::onProductSelected

    val onPurchaseClicked = paywallDialogFragment::makePurchase

    // Posts GoToSignUpPageEvent on the view model's bus and then closes the dialog; the button
    // built from this callback is always enabled.
    val onViewAllMembershipsClicked = {
        paywallDialogFragment.viewModel.navigator.post(GoToSignUpPageEvent)
        paywallDialogFragment.dismiss()
    }

    val paywallItems = mutableListOf<PaywallAdapter.PaywallItem>().apply {
        // With no products or no marketing info, the list stays empty and an empty list is
        // submitted.
        if (remoteProducts.isNotEmpty() && marketingInfo != null) {
            add(PaywallAdapter.PaywallItem.HeaderItem)
            add(
                PaywallAdapter.PaywallItem.MarketingCopyItem(
                    SpannableStringBuilder(marketingInfo.header)
                )
            )
            add(PaywallAdapter.PaywallItem.DividerItem)
            add(PaywallAdapter.PaywallItem.ProductsHeaderItem)
            addAll(remoteProducts.map { remoteProduct ->
                PaywallAdapter.PaywallItem.ProductItem(remoteProduct, onProductSelected)
            })
            // Enabled only once some product is SELECTED; items from getCurrentProducts start
            // IDLE, so this needs a prior onProductSelected call.
            add(
                PaywallAdapter.PaywallItem.ButtonItem(
                    R.string.paywall_purchase_now,
                    com.cysanix.video.ui.R.color.colorAccent,
                    remoteProducts.any { product -> product.selectedState == SELECTED },
                    onPurchaseClicked
                )
            )
            add(PaywallAdapter.PaywallItem.DividerItem)
            add(
                PaywallAdapter.PaywallItem.MarketingCopyItem(
                    SpannableStringBuilder(marketingInfo.additionalSummary)
                )
            )
            add(
                PaywallAdapter.PaywallItem.ButtonItem(
                    R.string.paywall_view_all_memberships,
                    com.cysanix.video.ui.R.color.colorPrimary,
                    true,
                    onViewAllMembershipsClicked
                )
            )
            add(PaywallAdapter.PaywallItem.DividerItem)
            add(PaywallAdapter.PaywallItem.MarketingCopyItem(footerSpannableStringBuilder))
        }
    }
    // The list is handed to the adapter on the fragment's main dispatcher
    withContext(paywallDialogFragment.dispatchers.main) {
        paywallAdapter.submitList(paywallItems)
    }
}
