/*
 * Delivers a failed login's throwable to signInError for the fragment's observer.
 */
package app.signin

import io.reactivex.functions.Consumer

class SignInErrorConsumer(private val viewModel: SignInViewModel) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        viewModel.signInError.setValue(t)
    }
}
