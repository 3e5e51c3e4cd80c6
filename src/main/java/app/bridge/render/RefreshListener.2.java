// The rest of class RefreshListener (RefreshListener.java): its kinds whose fragments are not in the build yet:
// 2 (app.news.NewsFragment2, with the news list).
// Move the imports, constructors and cases back as those come in.
package app.bridge.render;

import app.news.NewsFragment2;
import recyclerview.extras.ResettableState;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	public RefreshListener(NewsFragment2 target) {
		this.kind = 2;
		this.target = target;
	}

	@Override
	public final void onRefresh() {
		switch (kind) {
			// Unknown kinds fall here and are treated as VideosFragment.
			default:
			case 3: {
				final VideosFragment fragment = (Vmpanion;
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
