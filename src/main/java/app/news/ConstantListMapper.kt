package app.news

import app.bridge.model.ContentItem

/**
 * Ignores its input and always returns the list it was given, so transformData swaps in an already
 * merged list.
 */
class ConstantListMapper(private val items: List<ContentItem>) : Function1<List<ContentItem>?, List<ContentItem>> {
    override fun invoke(p1: List<ContentItem>?): List<ContentItem> {
        return items
    }
}
