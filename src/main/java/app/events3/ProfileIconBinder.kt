/*
 * Builds a callback that updates the profile icon's visibility from each AuthState it receives.
 */
package app.events3

import app.notify.bindIconVisibility
import app.bridge.model.AuthState
import uk.co.tallevel.fli.palace.features.main.MainActivity

fun MainActivity.ProfileIconBinder(): (AuthState) -> Unit = { authState ->
    bindIconVisibility(binding.profileIconView, authState)
}
