/*
 * Always returns the list it was built with and ignores its argument; ItemsMerger uses it to
 * supply the merged list.
 */
package app.news

import app.bridge.model.ContentItem

class ContentListProvider(
    private val items: List<ContentItem>
) : (List<ContentItem>?) -> List<ContentItem> {
    override fun invoke(list: List<ContentItem>?): List<ContentItem> = items
}
