// The rest of class RefreshListener (RefreshListener.java): its kinds whose fragments are not in the build yet:
// 3, also the default
// (app.videos.VideosFragment, G2). Move the imports, constructors and cases back as those come in.
package app.bridge.render;

import recyclerview.extras.ResettableState;
import app.videos.VideosFragment;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	public RefreshListener(VideosFragment target) {
		this.kind = 3;
		this.target = target;
	}

	@Override
	public final void onRefresh() {
		switch (kind) {
			// Unknown kinds fall here and are treated as VideosFragment.
			default:
			case 3: {
				final VideosFragment fragment = (VideosFragment) target;
				VideosFragment.Companion companion = VideosFragment.Companion;
				// Refresh data.
				fragment.getViewModel().refresh(null);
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
