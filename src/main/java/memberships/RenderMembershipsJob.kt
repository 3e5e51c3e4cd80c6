/*
 * Builds the memberships list from a ViewState and shows it in the fragment. Items are built on
 * the caller's dispatcher, and only then does it switch to Main to touch views. Action buttons
 * appear only when the first article has content blocks.
 */
package memberships

import app.bridge.model.ButtonStyle
import app.util2.setVisible
import com.cysanix.bridge.core.domain.models.getContentBlocks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import memberships.MembershipsAdapter.Item
import resource.isError
import resource.isSuccess
import uk.co.tallevel.fli.palace.R

class RenderMembershipsJob(
    private val viewState: MembershipsViewModel.ViewState,
    private val fragment: MembershipsFragment,
    private val adapter: MembershipsAdapter
) {
    /**
     * Read once at construction, so both button click references are bound to this view model.
     */
    private val viewModel = fragment.viewModel

    suspend fun run() {
        // Only the first article is read, and its blocks are used. Null content, no data or no
        // articles give an empty list.
        val blocks = viewState.content
            ?.data
            ?.firstOrNull()
            ?.blocks
            ?.let { it.getContentBlocks() } ?: emptyList()

        val entitlements = viewState.entitlements

        val items: List<Item> = fragment.run {
            // With no blocks the screen also gets no buttons.
            if (blocks.isEmpty()) {
                emptyList()
            } else {
                // listOfNotNull drops the benefits button when no entitlement is named
                // "membership". The list is then either wallet then content, or wallet, benefits,
                // then content.
                listOfNotNull<Item>(
                    (Item.LoadingItem(
                        id = R.string.memberships_fan_wallet,
                        onClick = viewModel::onFanWalletClicked,
                        style = ButtonStyle.SECONDARY
                    )),
                    entitlements.find { it.entitlementName == "membership" }?.let {
                        Item.LoadingItem(
                            id = R.string.memberships_benefits,
                            onClick = viewModel::onMyBenefitsClicked,
                            style = ButtonStyle.PRIMARY
                        )
                    }
                ).toMutableList().apply {
                    // Content follows the buttons. For example, three blocks with a membership
                    // give five items.
                    addAll(blocks.map { Item.ContentItem(it) })
                }
            }
        }

        withContext(Dispatchers.Main) {
            // The error text shows when a successful load yields no items, or when content is an
            // error.
            with(fragment) {
                (viewState.content.isSuccess() && items.isEmpty()).let { noContent ->
                    binding.errorText.setVisible(noContent || viewState.content.isError(), false)
                }
                // With no blocks this submits an empty list, which clears any rows shown before.
                adapter.submitList(items)
            }
        }
    }
}
