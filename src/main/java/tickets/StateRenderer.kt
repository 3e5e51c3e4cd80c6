/*
 * Renders each TicketsViewModel state into the fragment: it toggles the loading indicator, then
 * maps the state's ListItems to TicketsAdapter rows on the IO dispatcher and submits them on the
 * main dispatcher. Each new state cancels the previous mapping job, so an earlier state's pending
 * list is abandoned. Row click handlers turn items into events posted on the view model's
 * navigator, and content rows also get a share handler.
 */
package tickets

import androidx.lifecycle.lifecycleScope
import app.analytics.events.ArticleTrackingData
import app.bridge.model.ButtonStyle
import app.events.ArticleEvent
import app.events.OpenLinkEvent
import app.util2.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.isLoading
import uk.co.tallevel.fli.palace.R

class StateRenderer(private val fragment: TicketsLandingFragment, private val adapter: TicketsAdapter) :
    Function1<TicketsViewModel.ViewState, Unit> {
    private var renderJob: Job? = null

    override fun invoke(state: TicketsViewModel.ViewState) {
        fragment.binding.loadingIndicator.setVisible(state.items.isLoading(), false)

        // Cancelling first stops an earlier, still-running mapping from submitting its rows over
        // this newer state's rows.
        renderJob?.cancel()
        renderJob = fragment.lifecycleScope.launch(Dispatchers.IO) {
            // A null Resource or null data yields an empty list, which clears the adapter.
            val items = state.items?.data.orEmpty()

            // Maps a tapped item to an event: ActionItem supplies its own, LinkItem opens its url
            // externally with Tickets tracking, ContentItem opens the article by id; a missing
            // contentId or a SpacerItem posts nothing.
            val itemClick : (ListItem) -> Unit = {
                when (it) {
                    is ListItem.ActionItem -> it.action
                    is ListItem.LinkItem ->
                        OpenLinkEvent(
                            it.url,
                            trackingData = ArticleTrackingData("Tickets"),
                            openExternally = true)
                    is ListItem.ContentItem ->
                        it.content.contentId?.let { id ->
                            ArticleEvent(id)
                        }
                    else -> null
                }?.let {
                    fragment.viewModel.navigator.post(it)
                }
            }

            val shareContent = fragment.viewModel::shareContent

            val finalItems = items.mapIndexed { index, listItem ->
                when (listItem) {
                    is ListItem.ActionItem -> TicketsAdapter.ListItem.StyledItem(
                        listItem.titleId,
                        when (index) {
                            // The row at index 0 is SECONDARY and every later one PRIMARY; index
                            // counts all items, spacers included, so an action at index 1 after a
                            // spacer at index 0 is PRIMARY.
                            0 -> ButtonStyle.SECONDARY
                            else -> {
                                ButtonStyle.PRIMARY
                            }
                        },
                        { itemClick(listItem) },
                        icon = R.drawable.ic_arrow_forward
                    )
                    is ListItem.LinkItem -> TicketsAdapter.ListItem.StyledItem(
                        listItem.linkId,
                        when (index) {
                            0 -> ButtonStyle.SECONDARY
                            else -> {
                                ButtonStyle.PRIMARY
                            }
                        },
                        { itemClick(listItem) },
                        icon = R.drawable.ic_arrow_forward
                    )
                    is ListItem.ContentItem -> TicketsAdapter.ListItem.ContentItem(
                            listItem.content,
                            { itemClick(listItem) },
                            { shareContent(listItem.content) }
                    )
                    is ListItem.SpacerItem -> TicketsAdapter.ListItem.HeaderItem(listItem.sizeId)
                }
            }

            // The adapter is only touched from the main dispatcher, while the mapping above stays
            // off it.
            withContext(Dispatchers.Main) { adapter.submitList(finalItems) }
        }
    }

}
