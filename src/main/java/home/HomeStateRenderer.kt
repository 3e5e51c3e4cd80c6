/*
 * Renders the home view state. It sets the refresh, error and empty views directly, then builds
 * the adapter's item list asynchronously and submits it, and on the first successful fixture load
 * it starts screen tracking. Each call disposes the previous list build before starting a new one,
 * and it also adds the new subscription to the fragment's disposables so it ends with the
 * fragment. The list is an ordered feed: tagged content blocks, the fixture card or action
 * buttons, and a featured article come first. Article slices then interleave with video, highlight
 * and live stream carousels, and an optional loading row comes last.
 */
package home

import app.analytics.events.ArticleTrackingData
import app.ui.support.UiActionRunnable
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.util2.subscribeAsync
import app.util2.setVisible
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import lists.safeSubList
import app.bridge.model.MatchStatus
import app.bridge.model.VideoEntry
import resource.isError
import resource.isLoading
import resource.isSuccess
import uk.co.tallevel.fli.palace.R
import views.bind

internal class HomeStateRenderer(
	private val fragment: HomeFragment,
	private val adapter: HomeAdapter,
) : (HomeViewModel.ViewState) -> Unit {
	/**
	 * Holds the subscription of the list build in flight so that the next state can cancel it.
	 */
	private var render: Disposable? = null

	override operator fun invoke(state: HomeViewModel.ViewState) {
		fragment.binding.apply {
			// The refresh spinner and the error text follow only the fixture's resource state, not
			// the other sections.
			swipeRefresh.isRefreshing = state.currentFixture.isLoading()
			errorTextView.setVisible(state.currentFixture.isError(), false)

			// The empty state needs a successful fixture load with no fixture and every other
			// section empty; liveStreams alone may be null and still counts as empty.
			val showEmptyState = state.currentFixture.isSuccess() &&
				state.currentFixture?.data == null &&
				state.articles.isEmpty() &&
				state.pcbs.isEmpty() &&
				state.ctaButtons == null &&
				state.latestVideos.isEmpty() &&
				state.matchHighlights.isEmpty() &&
				state.liveStreams.isNullOrEmpty()

			emptyState.root.setVisible(showEmptyState, false)
			emptyState.bind(
				R.drawable.events_empty_state,
				titleRes = R.string.home_empty_state_title,
				descriptionRes = R.string.home_empty_state_description,
			)
		}

		// Update list
		render?.dispose()
		// Disposing first stops a build from an older state from submitting its list after a newer
		// one.
		render = subscribeAsync {
			state.run {
				val fixtureItem = currentFixture?.data
				val contents = articles
				val pcbBlocks = pcbs
				val ctaButtons = ctaButtons
				val videos = latestVideos
				val fenteTo = matchHighlights
				val liveStreams = liveStreams
				val viewModel = fragment.viewModel
				val moreLoading = showLoadMoreIndicator

				val fixtureCardBackgroundImageUrl = fragment.getString(R.string.home_fixture_card_background_url)
				val buttonsItem =
					ctaButtons?.let {
						HomeAdapter.HomeItem.ButtonsItem(
							showTickets = it.showTickets,
							onTicketsClick = fragment::onClickTickets,
							showMemberships = it.showMemberships,
							onMembershipsClick = fragment::onClickMemberships,
						)
					}

				mutableListOf<HomeAdapter.HomeItem>().apply {
					// Content blocks are placed by tag: the first block tagged Home1 leads the
					// feed, and Home2 to Home4 mark later slots.
					val firstPcb = pcbBlocks.firstOrNull { pcb -> pcb.tags.contains("Home1") }
					firstPcb?.let { add(HomeAdapter.HomeItem.ContentBlockItem(it.contentBlock)) }

					if (fixtureItem != null) {
						add(
							HomeAdapter.HomeItem.FixtureItem(
								fixture = fixtureItem,
								backgroundImageUrl = fixtureCardBackgroundImageUrl,
								onButtonClick = { fragment.onGarreMexClicked(fixtureItem) },
								onNotificationIconClick = { fragment.onMatchNotificationIconClicked() },
							),
						)
					} else {
						// With no fixture, the action buttons take the fixture card's slot at the
						// top.
						buttonsItem?.let { add(it) }
					}

					val firstContentItem = contents?.firstOrNull()
					firstContentItem?.let { fi ->
						add(
							HomeAdapter.HomeItem.FeaturedContentItem(
								contentItem = fi,
								onClick = { if (fi.contentId != null) fragment.onArticleClicked(fi) },
								onShareClick = { viewModel.shareContent(fi) },
							),
						)
					}

					// The buttons follow the featured article when the fixture card took their place
					if (none { it is HomeAdapter.HomeItem.ButtonsItem } && ctaButtons != null) {
						buttonsItem?.let { add(it) }
					}

					val secondPcb = pcbBlocks.firstOrNull { pcb -> pcb.tags.contains("Home2") }
					secondPcb?.let { add(HomeAdapter.HomeItem.ContentBlockItem(it.contentBlock)) }

					// Articles are split by index. With 12 articles, 0 is featured, 1-3 follow the
					// Home2 block, 4-6 follow the Home3 block, 7-9 follow Home4, and 10-11 come
					// after the live streams.
					addAll(contents?.safeSubList(1, 4)?.map { HomeAdapter.HomeItem.CarouselContentItem(it, { if (it.contentId != null) fragment.onArticleClicked(it) }, { viewModel.shareContent(it) }) } ?: listOf())
					if (videos.isNotEmpty()) {
						add(
							HomeAdapter.HomeItem.CarouselItem(
								R.string.home_latest_videos,
								videos,
								fragment::onViewAllVideosClicked,
								{ video ->
									val sourceSystem = video.sourceSystem
									val sourceSystemId = video.sourceSystemId
									// Videos missing either source field are not opened, though
									// sharing them still works.
									if (sourceSystem != null && sourceSystemId != null) {
										fragment.onVideoClicked(VideoEntry(sourceSystemId, video.title, sourceSystem = sourceSystem))
									}
								},
								{ video -> viewModel.shareContent(video) },
							),
						)
					}
					val thirdPcb = pcbBlocks.firstOrNull { pcb -> pcb.tags.contains("Home3") }
					thirdPcb?.let { add(HomeAdapter.HomeItem.ContentBlockItem(it.contentBlock)) }
					addAll(contents?.safeSubList(4, 7)?.map { HomeAdapter.HomeItem.CarouselContentItem(it, { if (it.contentId != null) fragment.onArticleClicked(it) }, { viewModel.shareContent(it) }) } ?: listOf())
					if (fenteTo.isNotEmpty()) {
						add(
							HomeAdapter.HomeItem.CarouselItem(
								R.string.home_match_highlights,
								fenteTo,
								fragment::onViewAllVideosClicked,
								{ video ->
									val sourceSystem = video.sourceSystem
									val sourceSystemId = video.sourceSystemId
									if (sourceSystem != null && sourceSystemId != null) {
										fragment.onVideoClicked(VideoEntry(sourceSystemId, video.title, sourceSystem = sourceSystem))
									}
								},
								{ video -> viewModel.shareContent(video) },
							),
						)
					}
					val fourthPcb = pcbBlocks.firstOrNull { pcb -> pcb.tags.contains("Home4") }
					fourthPcb?.let { add(HomeAdapter.HomeItem.ContentBlockItem(it.contentBlock)) }
					addAll(
						contents
							?.safeSubList(7, 10)
							?.map {
								HomeAdapter.HomeItem.CarouselContentItem(
									contentItem = it,
									onClick = { if (it.contentId != null) fragment.onArticleClicked(it) },
									onShareClick = { viewModel.shareContent(it) },
								)
							} ?: listOf(),
					)
					// Live streams go between article slice 7-9 and the articles from index 10
					// onward.
					if (!liveStreams.isNullOrEmpty()) add(HomeAdapter.HomeItem.LiveStreamsItem(liveStreams, viewModel::openLiveStream))
					addAll(
						contents?.safeSubList(10, contents.size)?.map {
							HomeAdapter.HomeItem.CarouselContentItem(
								contentItem = it,
								onClick = { if (it.contentId != null) fragment.onArticleClicked(it) },
								onShareClick = { viewModel.shareContent(it) },
							)
						} ?: listOf(),
					)
					// The loading row is always added last, so it sits under the newest items.
					if (moreLoading) {
						add(HomeAdapter.HomeItem.LoadingItem)
					}
				}.toList()
			}
		}.subscribeBy(
			onError = ThrowableLogger.instance,
			onSuccess = { adapter.submitList(it, UiActionRunnable(fragment)) },
		).addTo(fragment.disposablesDelegate)
		// Track the screen once the fixture has loaded
		if (state.currentFixture.isSuccess() && !fragment.isRestored) {
			val tracker = fragment.tracker
			val fixture = state.currentFixture?.data
			// Fixture status maps to a phase label; with no fixture or a null status, the label is
			// "Out of season" only while the is_pre_season remote flag is true, and null
			// otherwise.
			val statusText = when (fixture?.status) {
				MatchStatus.FIXTURE -> "Pre"
				MatchStatus.LIVE -> "Live"
				MatchStatus.RESULT -> "Post"
				null -> if (FirebaseRemoteConfig.getInstance().getBoolean("is_pre_season")) "Out of season" else null
				else -> null
			}
			tracker.startScreenTracking(
				trackingData = ArticleTrackingData("Home", fixture?.id, statusText),
				fragment = fragment,
			)
			// Set after tracking so that later states with a successful fixture don't start screen
			// tracking again.
			fragment.isRestored = true
		}
	}
}
