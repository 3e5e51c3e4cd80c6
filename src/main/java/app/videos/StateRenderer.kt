/*
 * Renders each videos view state. The refresh spinner, error text and empty state are set straight
 * away, and the list items are then built in a reactive task started by subscribeAsync and
 * submitted to the adapter with a UiUpdateRunnable. Only the latest build is kept: the previous
 * subscription is disposed before a new one starts. Each subscription is also added to the
 * fragment's disposables.
 */
package app.videos

import app.bridge.model.ContentItem
import app.util2.subscribeAsync
import app.util2.setVisible
import home.feed.createItems
import home.feed.HomeContentAdapter
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.ErrorLogger
import poll.UiUpdateRunnable
import resource.isError
import resource.isSuccess
import uk.co.tallevel.fli.palace.R

class StateRenderer(
    private val fragment : VideosFragment,
    private val adapter : HomeContentAdapter
) : (VideosViewModel.ViewState) -> Unit {
    /**
     * The subscription of the most recent item build. Disposing it stops an older state's items
     * from being submitted after a newer state has arrived.
     */
    private var render: Disposable? = null

    override fun invoke(state: VideosViewModel.ViewState) {
        with(fragment.binding) {
            swipeRefresh.isRefreshing = state.isLoading
            errorTextView.setVisible(
                visible = state.videoPage.isError(),
                makeInvisible = false
            )

            // The empty state is only shown for a successful load without videos
            val isEmpty =
                state.videoPage.isSuccess() && state.videoPage?.data?.videoList.isNullOrEmpty()
            // The factory receives the isEmpty flag computed above, and the title, description and
            // image tint all use the white colour from the video UI module.
            emptyState.bind(
                factory = EmptyStateFactory.create(
                    root = emptyState,
                    isEmpty = isEmpty,
                    topbarWithLogo = false,
                    noContentDrawableId = R.drawable.ic_empty_videos
                ),
                titleTextColor = com.cysanix.video.ui.R.color.white,
                noContentTitle = R.string.videos_empty_state_title,
                descriptionTextColor = com.cysanix.video.ui.R.color.white,
                noContentDescription = R.string.videos_empty_state_description,
                imageTint = com.cysanix.video.ui.R.color.white
            )

            // A local function, so that createItems can take it as the reference
            // ::onContentClicked; it forwards clicks to the view model.
            fun onContentClicked(contentItem: ContentItem) {
                fragment.viewModel.onVideoClicked(contentItem)
            }

            render?.dispose()
            // Errors while building the items are only logged through ErrorLogger.e, and the
            // adapter keeps its previous list because submitList is not called.
            val disposable = subscribeAsync {

                // Missing page data or pcb data becomes an empty list, so createItems always
                // receives lists.
                val videoItems = state.videoPage?.data?.videoList.orEmpty()
                val pcbItems = state.pcb?.data.orEmpty()

                val items = createItems(
                    contentItems = videoItems,
                    pcb = pcbItems,
                    onClicked = ::onContentClicked,
                    onShareClick = fragment.viewModel::shareContent,
                    loadMoreEnabled = state.showLoadMoreIndicator
                )
                    .toMutableList()

                // Live streams go in at index 1, just after the first item, and only when both the
                // stream list and the item list are non-empty. With an empty item list, add at
                // index 1 would be out of range.
                state.liveStreams?.let { liveStreams ->
                    if (liveStreams.isNotEmpty() && items.isNotEmpty())
                        items.add(
                            index = 1,
                            element = HomeContentAdapter.HomeItem.LiveStreams(
                                liveStreams = liveStreams,
                                onClick = fragment.viewModel::playLiveStream
                            )
                        )
                }

                items
            }
                .subscribeBy(
                    onError = ErrorLogger::e,
                    onSuccess = { items ->
                        adapter.submitList(
                            items,
                            UiUpdateRunnable(
                                state = state,
                                fragment = fragment
                            )
                        )
                    }
                )

            // addTo returns the disposable, which is kept in render so the next call can dispose
            // it.
            render = disposable.addTo(fragment.disposables)
        }
    }
}
