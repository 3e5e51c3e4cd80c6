/*
 * Marks a completed login by emitting Unit on signInResult.
 */
package app.signin

import io.reactivex.functions.Action

class SignInSuccessAction(private val viewModel: SignInViewModel) : Action {
    override fun run() {
        viewModel.signInResult.setValue(Unit)
    }
}
