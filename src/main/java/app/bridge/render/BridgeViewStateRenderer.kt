/*
 * Applies a view state to a fragment by switching on the load status of the "articles" resource.
 * Loading shows the refresh spinner, while an error or an empty success shows the empty state. A
 * non-empty success tracks the first article, renders its hero block or title according to the
 * toolbar style, wires the share button and submits the content blocks to the recycler. The
 * renderer is invoked as a function and keeps the current app bar offset listener between calls,
 * so a changed hero block replaces the old listener.
 */
package app.bridge.render

import app.articles.BridgeUi
import app.articles.BridgeViewState
import app.blocks.HeroBlockRenderer
import app.blocks.rendererFor
import app.util2.setVisible
import androidx.lifecycle.MutableLiveData
import com.cysanix.bridge.core.domain.models.getContentBlocks
import com.cysanix.bridge.core.domain.models.getHeroBlock
import com.cysanix.bridge.ui.components.BridgeFragment
import app.content.blocks.ContentBlockAdapter
import resource.ResourceStatus2
import app.analytics.events.ArticleTrackingData
import uk.co.tallevel.fli.palace.R

/**
 * Renders a [BridgeViewState] into a [BridgeFragment].
 */
class BridgeViewStateRenderer(
	private val receiver: BridgeFragment
) : (BridgeViewState) -> Unit {
	/**
	 * Listener currently attached to the app bar for the hero view; null until a hero is rendered.
	 */
	private var heroOffsetListener: AppBarOffsetListener? = null

	override fun invoke(state: BridgeViewState) {
		when (state.content?.get("articles")?.status) {
			ResourceStatus2.LOADING -> {
				receiver.binding.apply {
					swipeRefresh.isRefreshing = true
				}
			}
			ResourceStatus2.SUCCESS -> {
				val articles = state.content?.get("articles")?.data

				if (articles.isNullOrEmpty()) {
					receiver.showEmptyState()
				} else {
					with(receiver.binding) {
						swipeRefresh.isRefreshing = false
						shareButton.setVisible(BridgeUi.SHARE_VISIBLE, false)
					}

					val article = articles.firstOrNull()
					val blocks = article?.blocks ?: emptyList()

					article?.let {
						receiver.tracker.screen = ArticleTrackingData(
							name = it.title ?: receiver.getString(R.string.bridge_tracking_article_fallback_title),
							articleId = it.articleId,
							pageTitle = it.title ?: receiver.getString(R.string.bridge_tracking_article_fallback_title)
						)
					}

					when (receiver.toolbarStyle.value) {
						BridgeFragment.ToolbarStyle.HERO -> run {
							val heroBlock = blocks.getHeroBlock() ?: return@run

							receiver.binding.apply {
								// The container tag remembers the rendered block, so an equal hero
								// block in a later state skips rebuilding the view.
								if (heroContainer.tag != heroBlock) {
									heroContainer.tag = heroBlock
									heroContainer.removeAllViews()
									// Detach the previous listener before creating a new one,
									// otherwise old listeners would keep receiving app bar
									// offsets.
									heroOffsetListener?.let { appBar.removeOnOffsetChangedListener(it) }
									heroOffsetListener = null

									val renderer = (heroBlock.rendererFor() as? HeroBlockRenderer) ?: return@apply
									val offset = MutableLiveData(0f)
									val offsetListener = AppBarOffsetListener(offset)
									heroOffsetListener = offsetListener
									appBar.addOnOffsetChangedListener(offsetListener)

									val heroView = renderer.createAnimatedView(heroContainer, receiver.viewLifecycleOwner, offset, toolbarTitle)
									heroContainer.addView(heroView)
								}
							}
						}
						// With no toolbar style set yet, nothing is rendered in the toolbar.
						null -> {}
						BridgeFragment.ToolbarStyle.STANDARD -> {
							receiver.binding.toolbarTitle.apply {
								setVisible(true, false)
								text = blocks.getHeroBlock()?.title
							}
						}
					}

					receiver.binding.shareButton.apply {
						setVisible(BridgeUi.SHARE_VISIBLE, false)

						setOnClickListener(ArticleClickListener(article, 0))
					}

					(receiver.binding.recycler.adapter as ContentBlockAdapter).submitList(
						blocks.getContentBlocks()
					)
				}
			}
			ResourceStatus2.ERROR -> {
				receiver.showEmptyState()
			}
			else -> {}
		}
	}
}
