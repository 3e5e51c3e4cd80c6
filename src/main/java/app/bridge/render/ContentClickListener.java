/*
 * Single click listener reused across many screens and content blocks. Each constructor records a
 * kind code alongside its target, and onClick switches on that code to cast the target back and
 * act on it. Most branches turn the tap into a ScreenEvent dispatched through the shared bridge.
 * Others call straight into a view model, a dialog, an item callback or the activity's back
 * handling. Hero and video blocks map their source system to a navigation event by the same rules,
 * and image and button blocks hand link and deep link to a shared handler.
 */
package app.bridge.render;

import android.view.View;

import androidx.activity.ComponentActivity;

import app.articles.BridgeUi;

import kotlin.Unit;

import app.blocks.FormBlockRenderer;
import app.blocks.HeroBlockRenderer;
import app.blocks.ImageBlockRenderer;
import app.blocks.MultiTypeBlockRenderer;
import app.blocks.PollBlockRenderer;
import app.blocks.VideoBlockFactory;
import paywall.PaywallDialogFragment;
import poll.PollAdapter;
import app.poll.adapter.PlaceholderViewHolder;
import app.poll.adapter.PollViewHolder;

import com.cysanix.bridge.core.domain.models.ContentBlock;
import com.cysanix.bridge.ui.components.BridgeFragment;

import app.events2.ScreenEvent;


import kotlin.jvm.functions.Function2;

import app.bridge.ui.ColorParser;
import menu.MenuAdapter;
import app.filter.FilterSheetFragment;
import app.videos.FilterChangeHandler;
import app.videos.VideosFragment;
import app.videos.VideosViewModel;
import menu.MoreFragment;
import uk.co.tallevel.fli.palace.features.main.MainActivity;







public final class ContentClickListener implements View.OnClickListener {
	/**
	 * Selects the onClick branch. It is fixed by whichever constructor ran, so it always matches
	 * the runtime type of target that the branch casts to.
	 */
	public final int kind;
	/**
	 * Held as Object so one field serves every constructor; kind records which type it really is.
	 */
	public final Object target;

	/**
	 * Kind 0: the tap behaves like the back button of the hosting activity.
	 */
	public ContentClickListener(BridgeFragment target) {
		this.kind = 0;
		this.target = target;
	}

	public ContentClickListener(MultiTypeBlockRenderer target) {
		this.kind = 3;
		this.target = target;
	}

	public ContentClickListener(FormBlockRenderer target) {
		this.kind = 4;
		this.target = target;
	}

	public ContentClickListener(HeroBlockRenderer target) {
		this.kind = 5;
		this.target = target;
	}

	public ContentClickListener(ImageBlockRenderer target) {
		this.kind = 6;
		this.target = target;
	}

	public ContentClickListener(PollBlockRenderer target) {
		this.kind = 7;
		this.target = target;
	}

	/**
	 * Poll items get their own kinds, 1 for the hero item and 2 for the success item.
	 */
	public ContentClickListener(PollAdapter.PollItem.HeroItem target) {
		this.kind = 1;
		this.target = target;
	}

	public ContentClickListener(PollAdapter.PollItem.SuccessItem target) {
		this.kind = 2;
		this.target = target;
	}

	public ContentClickListener(PaywallDialogFragment target) {
		this.kind = 13;
		this.target = target;
	}

	public ContentClickListener(VideoBlockFactory target) {
		this.kind = 8;
		this.target = target;
	}

	public ContentClickListener(MenuAdapter.MenuItem2.ActionItem target) {
		this.kind = 11;
		this.target = target;
	}

	public ContentClickListener(MoreFragment target) {
		this.kind = 12;
		this.target = target;
	}

	public ContentClickListener(VideosFragment target) {
		this.kind = 14;
		this.target = target;
	}

	public ContentClickListener(MainActivity target) {
		this.kind = 10;
		this.target = target;
	}

	@Override
	public final void onClick(final View view) {
		switch (kind) {
			// Unknown kinds fall through to the videos filter branch. Constructors only set codes
			// that have a case, so this is reached only for kind 14.
			default:
			case 14: {
				// Opens a filter sheet seeded with the current filters. FilterChangeHandler
				// carries changes back to this fragment, and the sheet is shown on the activity's
				// fragment manager, tagged with the fragment's class name.
				final VideosFragment fragment = (VideosFragment) target;
				VideosFragment.Companion companion = VideosFragment.Companion;
				// Get view state.
				VideosViewModel.ViewState viewState = fragment.getViewModel().getViewState().getValue();
				// With no view state yet there are no filters to edit, so the tap is ignored.
				if (viewState == null) {
					return;
				}
				// Create FilterSheetFragment instance.
				FilterSheetFragment filterSheetFragment = FilterSheetFragment.Companion.newInstance(viewState.getFilters(),
						new FilterChangeHandler(fragment));
				// Show FilterSheetFragment instance.
				filterSheetFragment.show(fragment.requireActivity().getSupportFragmentManager(),
						VideosFragment.class.getCanonicalName());
				return;
			}
			case 12: {
				final MoreFragment fragment = (MoreFragment) target;
				MoreFragment.Companion companion = MoreFragment.Companion;
				// A profile-icon tap: the account page when signed in, else the sign-in prompt.
				fragment.getProfileViewModel().openAccountOrLogin();
				return;
			}
			case 11: {
				// Runs the item's own callback; this listener adds no behaviour of its own.
				final MenuAdapter.MenuItem2.ActionItem data = (MenuAdapter.MenuItem2.ActionItem) target;
				int viewType = MenuAdapter.MoreCellViewHolder.viewType;
				// Invoke click handler.
				data.getOnClickListener().invoke();
				return;
			}
			case 10: {
				final MainActivity activity = (MainActivity) target;
				int componentId = MainActivity.zero;
				// A profile-icon tap: the account page when signed in, else the sign-in prompt.
				activity.getLogoutViewModel().openAccountOrLogin();
				return;
			}
			case 13: {
				final PaywallDialogFragment dialog = (PaywallDialogFragment) target;
				PaywallDialogFragment.Companion companion = PaywallDialogFragment.Companion;
				// Closes the dialog
				dialog.dismiss();
				return;
			}

			case 8: {
				// Video blocks need both a source system and its id. If either is null, nothing is
				// dispatched, and the null check also matters because switching on a null String
				// throws NullPointerException.
				final VideoBlockFactory factory = (VideoBlockFactory) target;
				ContentBlock.VideoBlock block = factory.getBlock();
				String sourceSystem = block.getSourceSystem();
				if (sourceSystem == null)
					return;
				String sourceSystemId = block.getSourceSystemId();
				if (sourceSystemId == null)
					return;
				ScreenEvent.NavigationEvent event = null;
				// Each event carries the source system id: STREAM gives a redirect, YOUTUBE an
				// external link, DICE an empty event and BRIGHTCOVE an unknown event. String
				// switches are case-sensitive, so "youtube" lands in default.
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
				// Unrecognised systems leave event null, so the tap is dropped without any
				// dispatch.
				if (event != null) {
					BridgeUi.bridge.dispatch(event);
				}
				return;
			}
			case 2: {
				// The web link event carries linkLabel as given, with no null check before
				// dispatch.
				final PollAdapter.PollItem.SuccessItem data = (PollAdapter.PollItem.SuccessItem) target;
				int viewType = PlaceholderViewHolder.VIEW_TYPE;
				// Dispatch link clicked event.
				ScreenEvent.WebLinkEvent event = new ScreenEvent.WebLinkEvent(data.linkLabel);
				BridgeUi.bridge.dispatch(event);
				return;
			}
			case 1: {
				// Same null rules and source-system mapping as the video branch, applied to the
				// hero block held by the poll item.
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
			case 7: {
				// Sends the renderer's poll block unchanged for the receiver of the event to open.
				final PollBlockRenderer renderer = (PollBlockRenderer) target;
				ScreenEvent.OpenPollEvent event = new ScreenEvent.OpenPollEvent(renderer.getBlock());
				BridgeUi.bridge.dispatch(event);
				return;
			}
			case 6: {
				final ImageBlockRenderer renderer = (ImageBlockRenderer) target;
				// Reads link and deep link from the block and passes both, in that order, to the
				// handler fetched from ColorParser. Because it is fetched at click time, whichever
				// handler is set at that moment is the one used.
				Function2<String, String, Unit> linkHandler = ColorParser.INSTANCE.getValueChangedHandler();
				String link = renderer.getBlock().getLink();
				String deepLink = renderer.getBlock().getDeepLink();
				linkHandler.invoke(link, deepLink);
				return;
			}
			case 5: {
				// Hero block renderer: same null checks and source-system mapping as the video
				// branch.
				final HeroBlockRenderer mapper = (HeroBlockRenderer) target;
				final ContentBlock.HeroBlock block = mapper.getBlock();
				String sourceSystem = block.getSourceSystem();
				if (sourceSystem == null)
					return;
				String sourceSystemId = block.getSourceSystemId();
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
			case 4: {
				// Form blocks dispatch an open-form event carrying the renderer's block unchanged.
				final FormBlockRenderer renderer = (FormBlockRenderer) target;
				ScreenEvent.OpenFormEvent event = new ScreenEvent.OpenFormEvent(renderer.getBlock());
				BridgeUi.bridge.dispatch(event);
				return;
			}
			case 3: {
				// This branch expects a button block: a renderer holding any other block type
				// throws ClassCastException at the cast.
				final MultiTypeBlockRenderer renderer = (MultiTypeBlockRenderer) target;
				Function2<String, String, Unit> linkHandler = ColorParser.INSTANCE.getValueChangedHandler();
				String link = ((ContentBlock.ButtonBlock) renderer.getBlock()).getLink();
				String deepLink = ((ContentBlock.ButtonBlock) renderer.getBlock()).getDeepLink();
				linkHandler.invoke(link, deepLink);
				return;
			}
			case 0: {
				// getActivity is null once the fragment is detached, so the tap then does nothing.
				// Otherwise the activity's back handling runs as if back were pressed.
				final BridgeFragment fragment = (BridgeFragment) target;
				// Back navigate.
				ComponentActivity componentActivity = fragment.getActivity();
				if (componentActivity == null) {
					return;
				}
				componentActivity.onBackPressed();
				return;
			}
		}
	}
}
