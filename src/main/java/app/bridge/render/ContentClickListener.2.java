// The rest of class ContentClickListener (ContentClickListener.java): its kinds whose targets belong to other areas,
// left out until those build: 9 (the gallery
// preview activity, which nothing starts). Move the imports,
// constructors and cases back into ContentClickListener as each target comes in.
package app.bridge.render;

import android.app.Activity;
import com.cysanix.bridge.ui.renderers.gallery.BridgeGalleryPreviewActivity;

public final class ContentClickListener implements View.OnClickListener {
	/**
	 * Kind 9 is the only case onClick handles; for any other kind a click does nothing.
	 */
	public ContentClickListener(BridgeGalleryPreviewActivity target) {
		this.kind = 9;
		this.target = target;
	}

	@Override
	public final void onClick(final View view) {
		// The kind fixed in the constructor selects the case.
		switch (kind) {
			case 9: {
				final Activity activity = (BridgeGalleryPreviewActivity) target;
				int viewType = BridgeGalleryPreviewActivity.b;
				// Close the gallery.
				activity.finish();
				// Returns straight after finish, so no later case runs.
				return;
			}
		}
	}
}
