/*
 * Click handler for article items that turns a tap into a screen event dispatched through the
 * shared bridge. The kind chosen at construction picks the event: 0 shares the article, while 1 or
 * any other value opens it.
 */
package app.bridge.render;

import android.view.View;

import app.feed.ArticleFeedAdapter;

import app.articles.BridgeUi;

import com.cysanix.bridge.core.domain.models.Article;
import com.cysanix.bridge.ui.components.BridgeFragment;

import app.events2.ScreenEvent;

import app.relatedcontent.RelatedContentAdapter;

public final class ArticleClickListener implements View.OnClickListener {
	public final int kind;
	public final Article article;

	/**
	 * Every kind stores the article the same way, so kind only matters later in onClick.
	 */
	public ArticleClickListener(Article article, int kind) {
		this.kind = kind;
		switch (kind) {
			default:
			case 1: {
				this.article = article;
				break;
			}
			case 0: {
				this.article = article;
				break;
			}

		}
	}

	@Override
	public final void onClick(final View view) {
		switch (kind) {

			default: {
				final Article article = this.article;
				int viewType = ArticleFeedAdapter.FeedViewHolder.viewType;
				// Dispatch view article event
				BridgeUi.bridge.dispatch(new ScreenEvent.ViewArticleEvent(article));
				return;
			}
			case 1: {
				final Article article = this.article;
				int viewType = RelatedContentAdapter.RelatedContentViewHolder.VIEW_TYPE;
				// Dispatch view article event
				BridgeUi.bridge.dispatch(new ScreenEvent.ViewArticleEvent(article));
				return;
			}
			// Only this branch returns early on a null article, in which case no share event is
			// sent.
			case 0: {
				final Article article = this.article;
				if (article == null) {
					return;
				}
				BridgeUi.bridge.dispatch(new ScreenEvent.ShareArticleEvent(article));
				return;
			}
		}
	}
}
