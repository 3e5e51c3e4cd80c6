/*
 * Logs out through the auth provider, tracks the event, then reloads the profile state.
 */
package app.account

import app.auth.AuthProviders

suspend fun UserDetailsViewModel.logout() {
    AuthProviders.instance.getProvider().logout()
    tracker.track("auth", "logout")
    loadData()
}
