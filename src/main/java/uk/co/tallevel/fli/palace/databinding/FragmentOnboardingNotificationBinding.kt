/*
 * Wraps fragment_onboarding_notification's root with its picture and three buttons, found by id
 * when bind runs. The root is the view passed in, so callers inflate the layout themselves.
 */
package uk.co.tallevel.fli.palace.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import uk.co.tallevel.fli.palace.R

/** Binding of layout fragment_onboarding_notification: the picture, continue, skip and back. */
class FragmentOnboardingNotificationBinding(
    private val rootView: View,
    val imageView: ImageView,
    val continueButton: Button,
    val skipButton: Button,
    val backButton: ImageButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentOnboardingNotificationBinding(
            view, view.findViewById(R.id.imageView), view.findViewById(R.id.continueButton),
            view.findViewById(R.id.skipButton), view.findViewById(R.id.backButton)
        )
    }
}
