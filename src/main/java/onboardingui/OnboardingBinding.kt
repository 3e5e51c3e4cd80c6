/*
 * Gives callers the onboarding layout's root container through ViewBinding.
 */
package onboardingui

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import uk.co.tallevel.fli.palace.R

/** Binding of layout activity_onboarding: the container the onboarding steps are shown in is the root. */
class OnboardingBinding(val container: FrameLayout) : ViewBinding {
    override fun getRoot(): View = container

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = OnboardingBinding(inflater.inflate(R.layout.activity_onboarding, null, false) as FrameLayout)
    }
}
