/*
 * Converts app bar scroll offsets into a collapse fraction and publishes it through the given
 * LiveData for observers.
 */
package app.bridge.render;

import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.cysanix.bridge.ui.components.BridgeFragment;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
	public final MutableLiveData<Float> offsetLiveData;

	public AppBarOffsetListener(MutableLiveData<Float> offsetLiveData) {
		this.offsetLiveData = offsetLiveData;
	}

	@Override
	public final void onOffsetChanged(final AppBarLayout appBarLayout, final int offset) {
		// Offsets run from 0 down to minus the total scroll range, so -60 with a range of 120
		// publishes 0.5. Multiplying by 1.0f avoids integer division. A zero range yields NaN or
		// infinity.
		MutableLiveData<Float> verticalOffsetLiveData = offsetLiveData;
		// Publish the scrolled fraction of the app bar
		verticalOffsetLiveData.setValue(Math.abs(offset) / (appBarLayout.getTotalScrollRange() * 1.0f));
	}
}
