/*
 * Sets the profile icon's visibility from each auth state using bindIconVisibility.
 */
package menu

import app.bridge.model.AuthState
import app.notify.bindIconVisibility

class ProfileIconBinder(private val fragment: MoreFragment) : (AuthState) -> Unit {

    override fun invoke(params: AuthState) = fragment.binding.profileIconView.let { viewBinding ->

        bindIconVisibility(viewBinding, params)
    }
}
