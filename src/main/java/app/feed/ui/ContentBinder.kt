/*
 * Forwards to app.notify's binders under the names the feed rows use. The typealias lets those
 * rows name app.carousel's binding type from this package.
 */
package app.feed.ui

import android.view.ViewGroup
import app.bridge.model.ContentItem
import app.notify.bindContentItem
import app.notify.renderBlock
import com.cysanix.bridge.core.domain.models.ContentBlock

/** The carousel card binding as the feed rows import it (stands for app.carousel.CarouselItemBinding). */
typealias CarouselItemBinding = app.carousel.CarouselItemBinding

/** The feed rows' names for app.notify's binders bindContentItem and renderBlock. */
object ContentBinder {
    fun bindContent(binding: CarouselItemBinding, item: ContentItem, onShareClick: () -> Unit) =
        binding.bindContentItem(item, onShareClick)

    fun bindCampaignBlock(root: ViewGroup, block: ContentBlock) = renderBlock(root, block)
}
