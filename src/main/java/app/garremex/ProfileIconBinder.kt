package app.garremex

import app.bridge.model.AuthState
import ud.ContentBinder

/**
 * Rebinds the profile icon whenever the auth state changes.
 */
class ProfileIconBinder(private val fragment: GarreMexFragment2) : (AuthState) -> Unit {

    override fun invoke(authState: AuthState) {
        ContentBinder.bindProfile(fragment.binding.profileIconView, authState)
    }
}
