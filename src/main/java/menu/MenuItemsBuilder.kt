/*
 * Turns a view state's items into adapter rows. Items are grouped by section in the order each
 * section first appears, and each item becomes a header row or an action row whose click goes
 * through one shared MenuEventHandler.
 */
package menu

import uk.co.tallevel.fli.palace.R

/**
 * It is a function type so that MenuItemsObserver can pass it to subscribeAsync as the action.
 */
class MenuItemsBuilder(private val state: MoreViewModel.ViewState, private val fragment: MoreFragment) : () -> List<MenuAdapter.MenuItem2> {

    override fun invoke(): List<MenuAdapter.MenuItem2> {

        val onItemClicked = MenuEventHandler(fragment)

        return mutableListOf<MenuAdapter.MenuItem2>()
            .apply {
                // For example, sections 0, 1, 0 give rows for both section-0 items, then a
                // divider, then the section-1 item.
                state.items
                    .groupBy { it.section }
                    .forEach { groupModule ->
                        // every section except the first is preceded by an extra row
                        if (groupModule.key != 0) {
                            // The test is on the key, so a first group whose section is not 0 also
                            // gets a divider.
                            add(MenuAdapter.MenuItem2.DividerItem)
                        }
                        addAll(
                            groupModule.value.map{
                                // UrlItem rows get the link-out icon only when opensExternally is
                                // set, LinkItem rows always get it, and isSelected becomes
                                // highlighted on every action row.
                                when (it) {
                                    is MenuItem.IconItem -> MenuAdapter.MenuItem2.HeaderItem(it.iconRes)

                                    is MenuItem.ActionItem -> MenuAdapter.MenuItem2.ActionItem(
                                        titleRes = it.titleRes,
                                        iconRes = null,
                                        highlighted = it.isSelected,
                                        OnClickListener = HeaderClickAction(onItemClicked, it)
                                    )

                                    is MenuItem.UrlItem -> MenuAdapter.MenuItem2.ActionItem(
                                        titleRes = it.titleRes,
                                        iconRes = if (it.opensExternally) R.drawable.ic_link_out else null,
                                        highlighted = it.isSelected,
                                        OnClickListener = MoreCellClickAction(onItemClicked, it)
                                    )

                                    is MenuItem.LinkItem -> MenuAdapter.MenuItem2.ActionItem(
                                        titleRes = it.titleRes,
                                        iconRes = R.drawable.ic_link_out,
                                        highlighted = it.isSelected,
                                        OnClickListener = MoreHeaderClickAction(onItemClicked, it)
                                    )
                                }
                            }
                        )
                    }
            }
    }
}
