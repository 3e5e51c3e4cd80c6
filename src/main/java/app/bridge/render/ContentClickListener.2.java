// The rest of class ContentClickListener (ContentClickListener.java): its kinds whose targets belong to other areas,
// left out until those build: 9 (the gallery
// preview activity, which nothing starts), 13 (paywall.PaywallDialogFragment, G7) and 14, also the default (app.videos.VideosFragment, G2). Move the imports,
// constructors and cases back into ContentClickListener as each target comes in.
package app.bridge.render;

import android.app.Activity;
import com.cysanix.bridge.ui.renderers.gallery.BridgeGalleryPreviewActivity;
import app.filter.FilterSheetFragment;
import app.videos.FilterChangeHandler;
import app.videos.VideosFragment;
import app.videos.VideosViewModel;

public final class ContentClickListener implements View.OnClickListener {
	public ContentClickListener(BridgeGalleryPreviewActivity target) {
		this.kind = 9;
		this.target = target;
	}

	public ContentClickListener(VideosFragment target) {
		this.kind = 14;
		this.target = target;
	}

	@Override
	public final void onClick(final View view) {
		switch (kind) {
			// Unknown kinds land here and cast target to VideosFragment, which throws if target is
			// anything else.
			default:
			case 14: {
				final VideosFragment fragment = (VideosFragment) target;
				VideosFragment.Companion companion = VideosFragment.Companion;
				// Get view state.
				VideosViewModel.ViewState viewState = fragment.getViewModel().state.d();
				// Nothing is shown until the view model holds a state, so a click before the first
				// load does nothing.
				if (viewState == null) {
					return;
				}
				// Create FilterSheetFragment instance.
				FilterSheetFragment filterSheetFragment = FilterSheetFragment.companion.newInstance(viewState.filters,
						new FilterChangeHandler(fragment));
				// Show FilterSheetFragment instance.
				filterSheetFragment.show(fragment.requireActivity().getSupportFragmentManager(),
						VideosFragment.class.getCanonicalName());
				return;
			}
			case 9: {
				final Activity activity = (BridgeGalleryPreviewActivity) target;
				int viewType = BridgeGalleryPreviewActivity.b;
				// Close the gallery.
				activity.finish();
				return;
			}
		}
	}
}
