/*
 * Extracts the article list from the zipped pair, or null for a null pair, so transformData can
 * use it.
 */
package app.news

import app.bridge.model.ContentBlockItem
import app.bridge.model.ContentItem
import kotlin.Pair

object PairToListMapper : Function1<Pair<List<ContentItem>, List<ContentBlockItem>>?, List<ContentItem>?> {
    override fun invoke(pair: Pair<List<ContentItem>, List<ContentBlockItem>>?): List<ContentItem>? {
        return pair?.first
    }
}
