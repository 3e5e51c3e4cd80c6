/*
 * Shows or hides the fragment's profile icon for each AuthState it receives, via
 * bindIconVisibility.
 */
package app.garremex

import app.bridge.model.AuthState
import app.notify.bindIconVisibility

class ProfileIconBinder(private val fragment: GarreMexFragment2) : (AuthState) -> Unit {

    override fun invoke(authState: AuthState) {
        bindIconVisibility(fragment.binding.profileIcon, authState)
    }
}
