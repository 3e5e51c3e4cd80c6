/*
 * Pull-to-refresh handler shared by several list screens: the constructor chosen records a kind
 * and its target, and onRefresh reloads that screen's data. For paged lists it also resets the
 * scroll listener, so paging starts over from the freshly loaded first page.
 */
package app.bridge.render;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cysanix.bridge.ui.components.BridgeFragment;
import memberships.MembershipsFragment;
import app.news.NewsFragment;
import app.news.NewsFragment2;
import recyclerview.extras.ResettableState;
import app.videos.VideosFragment;





public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	public final int kind;
	public final Object target;
	/**
	 * Set only by the NewsFragment constructor and null for every other kind, which read their
	 * scroll listener from the fragment instead.
	 */
	private ResettableState listener;

	public RefreshListener(BridgeFragment target) {
		this.kind = 0;
		this.target = target;
	}

	public RefreshListener(MembershipsFragment target) {
		this.kind = 1;
		this.target = target;
	}

	public RefreshListener(NewsFragment2 target) {
		this.kind = 2;
		this.target = target;
	}

	public RefreshListener(VideosFragment target) {
		this.kind = 3;
		this.target = target;
	}

	/** The config-driven news list (NewsFragment), with its paging listener. */
	public RefreshListener(NewsFragment fragment, ResettableState listener) {
		this.kind = 4;
		this.target = fragment;
		this.listener = listener;
	}

	@Override
	public final void onRefresh() {
		switch (kind) {
			// Unknown kinds fall through to the videos branch, but constructors only set codes 0
			// to 4, each with its own case.
			default:
			case 3: {
				final VideosFragment fragment = (VideosFragment) target;
				VideosFragment.Companion companion = VideosFragment.Companion;
				// Refresh data.
				fragment.getViewModel().refresh(null);
				// Read after the refresh call; a fragment with no scroll listener simply skips the
				// reset.
				ResettableState resettableState = fragment.getScrollListener();
				if (resettableState == null) {
					return;
				}
				resettableState.resetState();
				return;
			}
			case 0: {
				final BridgeFragment fragment = (BridgeFragment) target;
				// Refresh the content.
				fragment.h();
				return;
			}
			case 1: {
				final MembershipsFragment fragment = (MembershipsFragment) target;
				MembershipsFragment.Companion companion = MembershipsFragment.Companion;
				// Load memberships.
				fragment.loadMemberships();
				return;
			}
			case 4: {
				// Reloads the first page and resets the paging listener.
				final NewsFragment fragment = (NewsFragment) target;
				// Reads the fragment's bridge id and config on every refresh, so reloads follow
				// their current values. Listener is non-null here because only the two-argument
				// constructor sets kind 4.
				fragment.getViewModel().loadArticles(fragment.getBridgeId(), fragment.getConfig());
				listener.resetState();
				return;
			}
			case 2: {
				final NewsFragment2 fragment = (NewsFragment2) target;
				NewsFragment2.Companion companion = NewsFragment2.Companion;
				// Refresh content list.
				fragment.getViewModel().refresh(null);
				// Reset scroll listener state.
				ResettableState resettableState = fragment.scrollListener;
				if (resettableState == null) {
					return;
				}
				resettableState.resetState();
				return;
			}
		}
	}
}
