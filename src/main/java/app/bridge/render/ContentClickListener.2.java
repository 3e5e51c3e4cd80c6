// The rest of class ContentClickListener (ContentClickListener.java): its kinds whose targets belong to other areas,
// left out until those build: 1 and 2 (poll.PollAdapter items and app.poll.adapter view holders, G8), 9 (the gallery
// preview activity, which nothing starts), 13 (paywall.PaywallDialogFragment, G7) and 14, also the default (app.videos.VideosFragment, G2). Move the imports,
// constructors and cases back into ContentClickListener as each target comes in.
package app.bridge.render;

import android.app.Activity;
import com.cysanix.bridge.ui.renderers.gallery.BridgeGalleryPreviewActivity;
import app.filter.FilterSheetFragment;
import poll.PollAdapter;
import app.poll.adapter.PlaceholderViewHolder;
import app.poll.adapter.PollViewHolder;
import app.videos.FilterChangeHandler;
import app.videos.VideosFragment;
import app.videos.VideosViewModel;

public final class ContentClickListener implements View.OnClickListener {
	public ContentClickListener(BridgeGalleryPreviewActivity target) {
		this.kind = 9;
		this.target = target;
	}

	public ContentClickListener(PollAdapter.PollItem.HeroItem target) {
		this.kind = 1;
		this.target = target;
	}

	public ContentClickListener(PollAdapter.PollItem.SuccessItem target) {
		this.kind = 2;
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
			case 2: {
				final PollAdapter.PollItem.SuccessItem data = (PollAdapter.PollItem.SuccessItem) target;
				int viewType = PlaceholderViewHolder.VIEW_TYPE;
				// Dispatch link clicked event.
				ScreenEvent.WebLinkEvent event = new ScreenEvent.WebLinkEvent(data.linkLabel);
				BridgeUi.bridge.dispatch(event);
				return;
			}
			case 1: {
				final PollAdapter.PollItem.HeroItem data = (PollAdapter.PollItem.HeroItem) target;
				int viewType = PollViewHolder.VIEW_TYPE;
				final ContentBlock.HeroBlock heroBlock = data.heroBlock;
				String sourceSystem = heroBlock.getSourceSystem();
				if (sourceSystem == null)
					return;
				String sourceSystemId = heroBlock.getSourceSystemId();
				if (sourceSystemId == null)
					return;
				ScreenEvent.NavigationEvent event = null;
				switch (sourceSystem) {

					default: {
						break;
					}
					case "STREAM": {
						event = new ScreenEvent.NavigationEvent.RedirectEvent(sourceSystemId);
						break;
					}
					case "YOUTUBE": {
						event = new ScreenEvent.NavigationEvent.ExternalLinkEvent(sourceSystemId);
						break;
					}
					case "DICE": {
						event = new ScreenEvent.NavigationEvent.EmptyEvent(sourceSystemId);
						break;
					}
					case "BRIGHTCOVE": {
						event = new ScreenEvent.NavigationEvent.UnknownEvent(sourceSystemId);
						break;
					}
				}
				if (event != null) {
					BridgeUi.bridge.dispatch(event);
				}
				return;
			}
		}
	}
}
