/*
 * Wraps an already inflated onboarding welcome view and its four children.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import uk.co.tallevel.fli.palace.R

/** Binding of layout fragment_onboarding_welcome: the picture and the register, sign-in and skip buttons. */
class FragmentOnboardingWelcomeBinding(
    private val rootView: View,
    val imageView: ImageView,
    val registerButton: Button,
    val loginButton: Button,
    val skipButton: Button,
) : ViewBinding {
    /**
     * Any View type is accepted as the root.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each child is found with findViewById, which also checks the root. An absent id makes
         * the non-null constructor parameter throw.
         */
        @JvmStatic
        fun bind(view: View) = FragmentOnboardingWelcomeBinding(
            view, view.findViewById(R.id.imageView), view.findViewById(R.id.registerButton),
            view.findViewById(R.id.loginButton), view.findViewById(R.id.skipButton)
        )
    }
}
