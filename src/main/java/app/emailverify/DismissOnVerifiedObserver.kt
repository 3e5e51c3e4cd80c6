/*
 * Dismisses verification through the parent fragment only when the observed value equals true.
 * False, null or a parent that is not a ParentNavigator does nothing.
 */
package app.emailverify

import androidx.lifecycle.Observer
import navigation.ParentNavigator

internal class DismissOnVerifiedObserver<T>(private val fragment: VerifyEmailFragment) : Observer<T> {

    override fun onChanged(t: T) {
        if (t == true) {
            val parentNavigator = fragment.parentFragment as? ParentNavigator
            parentNavigator?.dismissVerification(true)
        }
    }
}
