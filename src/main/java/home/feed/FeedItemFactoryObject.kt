/*
 * Gives the top-level createItems an object home for callers that write
 * FeedItemFactory.createItems; arguments and result pass through unchanged.
 */
package home.feed

import app.bridge.model.ContentBlockItem
import app.bridge.model.ContentItem

/** [createItems] under the name and argument names the news list calls it by. */
object FeedItemFactory {
    /**
     * The fully qualified call is needed, since an unqualified createItems here would resolve to
     * this member and recurse.
     */
    fun createItems(
        blocks: List<ContentItem>,
        contentBlocks: List<ContentBlockItem>,
        articleClickCallback: (ContentItem) -> Unit,
        shareContentCallback: (ContentItem) -> Unit,
        showLoadMore: Boolean
    ): List<HomeContentAdapter.HomeItem> = home.feed.createItems(blocks, contentBlocks, articleClickCallback, shareContentCallback, showLoadMore)
}
