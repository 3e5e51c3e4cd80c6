/*
 * Builds the ordered home feed list. The first content item becomes the featured entry and the
 * rest become regular entries. Up to two campaign blocks are then inserted by tag at fixed
 * positions, and a loading row is added at the end when more pages can load.
 */
package home.feed

import app.bridge.model.ContentBlockItem
import app.bridge.model.ContentItem
import app.fixture.safeSubList

fun createItems(
    contentItems: List<ContentItem>,
    pcb: List<ContentBlockItem>,
    onClicked: (ContentItem) -> Unit,
    onShareClick: (ContentItem) -> Unit,
    loadMoreEnabled: Boolean
): MutableList<HomeContentAdapter.HomeItem> {
    val items = mutableListOf<HomeContentAdapter.HomeItem>()
    val feature = contentItems.firstOrNull()
    feature?.run {
        items.add(
            HomeContentAdapter.HomeItem.FeaturedContent(
                this,
                { onClicked(this) },
                { onShareClick(this) }
            )
        )
    }

    // Starts at index 1 because the first item is already used as the featured entry.
    contentItems.safeSubList(1, contentItems.size).map {
        // Regular entries ignore clicks when contentId is null, while the featured entry forwards
        // them regardless.
        HomeContentAdapter.HomeItem.Content(
            it,
            { if (it.contentId != null) onClicked(it) },
            { onShareClick(it) }
        )
    }.run { items.addAll(this) }

    // Campaign blocks are placed at fixed positions once the feed is long enough
    if (items.lastIndex >= 6) {
        // Inserting at 6 before inserting at 3 keeps the later insert from shifting the target;
        // with 8 items, the block lands at 6 and then moves to 7 when the other block goes in at
        // 3.
        pcb.find {
            it.tags.contains("PalaceTV2") || it.tags.contains("News2")
        }?.let {
            items.add(6, HomeContentAdapter.HomeItem.CampaignItem(it.contentBlock))
        }
    }

    // The length check runs after the earlier insert, so a 4-item list (lastIndex 3) gets only
    // this block.
    if (items.lastIndex >= 3) {
        pcb.find {
            it.tags.contains("PalaceTV1") || it.tags.contains("News1")
        }?.let {
            items.add(
                3,
                HomeContentAdapter.HomeItem.CampaignItem(it.contentBlock)
            )
        }
    }

    // The loading row is appended last, so the length checks above never count it.
    if (loadMoreEnabled) {
        items.add(HomeContentAdapter.HomeItem.LoadingItem)
    }
    return items
}
