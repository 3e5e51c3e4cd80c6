/*
 * Returns a callback that renders each item's content block into the fragment's pcbContainer view.
 */
package app.matches.team

import app.bridge.model.ContentBlockItem
import app.notify.renderBlock

internal fun MatchesFragment.PcbContainerBinder(): (ContentBlockItem) -> Unit = { item: ContentBlockItem ->
    renderBlock(binding.pcbContainer, item.contentBlock)
}
