/*
 * Builds a view for a custom content block and picks the layout by the block's content-type id: a
 * membership card, a pair of membership buy buttons, or null for any other id. Fields are read
 * from the block's JSON object with null-safe calls and packed into an item model. That model is
 * then bound to a freshly inflated view binding. Clicks reach the constructor callbacks through
 * ItemClickLambda, CustomLinkClickLambda and ButtonLinkClickLambda, each holding a reference back
 * to this renderer.
 */
package app.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.blocks.BlockRenderer
import app.bridge.model.MembershipButtonItem
import app.bridge.model.MembershipItem
import app.imageloader.postLoadUrl
import app.util2.setVisible
import com.cysanix.bridge.core.domain.models.ContentBlock.CustomContentBlock
import java.util.UUID
import uk.co.tallevel.fli.palace.databinding.MembershipButtonBinding
import uk.co.tallevel.fli.palace.databinding.MembershipCardBinding

class CustomContentRenderer(
    val block: CustomContentBlock,
    val onItemClicked: (MembershipItem) -> Unit,
    val onLinkClicked: (String) -> Unit,
) : BlockRenderer<CustomContentBlock> {

    override fun createView(parent: ViewGroup): View? {
        return when (block.customContentType) {
            // Membership card
            "602d4ec23fa85dfada0ab23d" -> {
                val customContent = block.customContent
                // Text fields fall back to an empty string, so missing keys show blank text, while
                // the URL fields below stay nullable.
                val type = customContent?.get("type_string")?.asString ?: ""
                val description = customContent?.get("description_string")?.asString ?: ""
                val price = customContent?.get("price_string")?.asString ?: ""
                val destinationAppId =
                    customContent?.get("destinationBridgeId_string")?.asString
                // The image URL sits one level deeper, under the image key of the
                // thumbnail_content object.
                val imageUrl = customContent?.getAsJsonObject("thumbnail_content")
                    ?.get("image")
                    ?.asString
                val buyNowUrl = customContent?.get("buyNow_string")?.asString
                val buyGiftUrl = customContent?.get("buyAsGift_string")?.asString
                // With no block id a random UUID is used, so such an item gets a different id on
                // every createView call.
                val subscriptionItem = MembershipItem(
                    id = block.id ?: UUID.randomUUID().toString(),
                    type = type,
                    description = description,
                    price = price,
                    imageUrl = imageUrl,
                    destinationBridgeId = destinationAppId,
                    buyNowUrl = buyNowUrl,
                    buyAsGiftUrl = buyGiftUrl,
                )

                val binding = MembershipCardBinding.inflate(LayoutInflater.from(parent.context))

                val itemClick =
                    ItemClickLambda(
                        this,
                        subscriptionItem,
                    )
                val linkClick =
                    CustomLinkClickLambda(this)

                binding.priceTextView.text = subscriptionItem.price
                binding.typeTextView.text = subscriptionItem.type
                binding.descriptionTextView.text = subscriptionItem.description
                binding.imageView.postLoadUrl(subscriptionItem.imageUrl)
                binding.imageView.setOnClickListener { itemClick.invoke() }
                // The gift button is shown only for a non-blank URL, so a null, empty or
                // all-spaces value hides it.
                binding.buyAsGiftButton.setVisible(!subscriptionItem.buyAsGiftUrl.isNullOrBlank(), false)
                binding.buyAsGiftButton.setOnClickListener {
                    linkClick.invoke(subscriptionItem.buyAsGiftUrl.orEmpty())
                }
                // The buy-now button's visibility is not touched, so with no URL its click passes
                // an empty string to onLinkClicked.
                binding.buyNowButton.setOnClickListener {
                    linkClick.invoke(subscriptionItem.buyNowUrl.orEmpty())
                }
                // Tapping the image or the card body reports the same item through the same
                // lambda.
                binding.cardContentLayout.setOnClickListener { itemClick.invoke() }
                binding.root
            }

            // Membership buttons only
            "60ae1a18f96eb32f5d6f655b" -> {
                // This type reads differently named keys than the card type, such as
                // buyNowUrl_string and buyAsAGiftUrl_string.
                val customContent = block.customContent
                val buyNowUrl = customContent?.get("buyNowUrl_string")?.asString
                val buyAsGiftUrl = customContent?.get("buyAsAGiftUrl_string")?.asString
                val subscriptionItem = MembershipButtonItem(
                    id = block.id ?: UUID.randomUUID().toString(),
                    buyNowUrl = buyNowUrl,
                    buyAsGiftUrl = buyAsGiftUrl,
                )

                val binding = MembershipButtonBinding.inflate(LayoutInflater.from(parent.context))

                val linkClick =
                    ButtonLinkClickLambda(this)
                binding.buyAsGiftButton.setVisible(!subscriptionItem.buyAsGiftUrl.isNullOrBlank(), false)
                binding.buyAsGiftButton.setOnClickListener { linkClick.invoke(subscriptionItem.buyAsGiftUrl.orEmpty()) }
                binding.buyNowButton.setOnClickListener { linkClick.invoke(subscriptionItem.buyNowUrl.orEmpty()) }
                binding.root
            }

            else -> null
        }
    }
}
