/*
 * Forwards an article card's binding, its item and its share action to bindContentItem, and
 * returns whatever that returns.
 */
package content

import app.bridge.model.ContentItem
import app.carousel.CarouselItemBinding
import app.notify.bindContentItem

/** The featured-article row's name for the card binder, app.notify's bindContentItem. */
object ContentBinder {
    fun bind(binding: CarouselItemBinding, item: ContentItem, onShareClick: () -> Unit) =
        binding.bindContentItem(item, onShareClick)
}
