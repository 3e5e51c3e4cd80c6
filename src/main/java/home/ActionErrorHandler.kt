/*
 * Turns home effects into snackbar messages anchored to the fragment's snackbar anchor view: one
 * effect shows the load-more error text, another shows the notification-preference change error,
 * and any other effect is ignored.
 */
package home

import app.util2.showSnackbarAnchored
import uk.co.tallevel.fli.palace.R

internal class ActionErrorHandler(private val fragment: HomeFragment) : (HomeViewModel.HomeEffect) -> Unit {
	override operator fun invoke(effect: HomeViewModel.HomeEffect) {
		if (effect == HomeViewModel.HomeEffect.DismissEffect) {
			fragment.showSnackbarAnchored(fragment.getString(R.string.generic_load_more_error), anchorView = fragment.binding.snackbarAnchor)
		} else if (effect == HomeViewModel.HomeEffect.NavigateEffect) {
			fragment.showSnackbarAnchored(fragment.getString(R.string.notification_preferences_change_alert_error), anchorView = fragment.binding.snackbarAnchor)
		}
	}
}
