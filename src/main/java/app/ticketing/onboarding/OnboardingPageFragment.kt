/*
 * Shows one of two onboarding pages, chosen by the "Screen" argument that newInstance sets. Index
 * 1 gives the login and sign-up page; any other value gives page one. All buttons act through the
 * parent AccountOnboardingFragment. Page one either launches sign-up, moves the pager to page two,
 * or refreshes a session and then shows the ticketing screen or page two. The parent's pager
 * listener calls playAnimation.
 */
package app.ticketing.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.incrowd.icutils.utils.NoSwipeViewPager
import com.cysanix.ticketing.TicketingSdk
import app.platform.StreamingPlatform
import app.auth3.AuthProviders
import uk.co.tallevel.fli.palace.R

class OnboardingPageFragment : Fragment() {

    /**
     * Defaults to 0, so a missing argument shows page one.
     */
    private var screenIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey(SCREEN) == true) {
                screenIndex = it.getInt(SCREEN)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // For example, index 1 inflates layout 2, while 0 or any other value such as 2 inflates
        // layout 1.
        val layout = when (screenIndex) {
            1 -> {
                R.layout.fragment_tickets_onboarding_2
            }
            else -> {
                R.layout.fragment_tickets_onboarding_1
            }
        }
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (screenIndex) {
            1 -> {
                // If the parent is not an AccountOnboardingFragment, these taps do nothing.
                view.findViewById<AppCompatButton>(R.id.tickets_onboarding_2_login_button)?.setOnClickListener { v ->
                    (parentFragment as? AccountOnboardingFragment)?.launchTicketingAuth(true)
                }
                view.findViewById<AppCompatButton>(R.id.tickets_onboarding_2_signup_button)?.setOnClickListener { v ->
                    (parentFragment as? AccountOnboardingFragment)?.launchTicketingAuth(false)
                }
            }
            else -> {
                view.findViewById<AppCompatButton>(R.id.tickets_onboarding_1_button)?.setOnClickListener { v ->
                    (parentFragment as? AccountOnboardingFragment)?.let {
                        // When the user is already logged in, tapping goes straight to the short
                        // sign-up flow.
                        if (it.alreadyLoggedIn) {
                            it.launchTicketingAuth(false)

                        } else {
                            // For ElraTec, page one moves to the login page at once without
                            // refreshing a session.
                            if (TicketingSdk.authProvider == StreamingPlatform.ELRATEC) {
                                it.view?.findViewById<NoSwipeViewPager>(R.id.tickets_onboarding_viewpager)?.setCurrentItem(1, true)
                            } else {
                                // The refresh runs only when the parent's adapter exists and holds
                                // pages.
                                it.pagerAdapter?.fragments?.let { fragments ->
                                    if (fragments.isNotEmpty()) {
                                        // A found session opens the ticketing screen, which the
                                        // parent's isAdded check guards. With no session, page
                                        // two's animation plays and the pager scrolls to it.
                                        AuthProviders
                                                .getAuthRepository(TicketingSdk.authProvider)
                                                .refreshSession(
                                                        sessionFound = {
                                                            it.showTicketingScreen()
                                                        },
                                                        sessionNotFound = {
                                                            fragments.getOrNull(1)?.playAnimation()

                                                            it.view?.findViewById<NoSwipeViewPager>(R.id.tickets_onboarding_viewpager)?.setCurrentItem(1, true)
                                                        }
                                                )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same choice as onCreateView: any index other than 1 animates page one. Before
     * the view exists, this does nothing.
     */
    fun playAnimation() {
        if (screenIndex != 1) {
            view?.findViewById<LottieAnimationView>(R.id.tickets_onboarding_1_anim)?.playAnimation()
        } else {
            view?.findViewById<LottieAnimationView>(R.id.tickets_onboarding_2_anim)?.playAnimation()
        }
    }

    companion object {

        private const val SCREEN = "Screen"

        /**
         * The index goes into arguments, which the framework restores when the fragment is
         * recreated, and onCreate reads it back.
         */
        fun newInstance(screenIndex: Int) = OnboardingPageFragment().apply {
            arguments = Bundle().apply {
                putInt(SCREEN, screenIndex)
            }
        }

    }

}
