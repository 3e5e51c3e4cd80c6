/*
 * Hosts a two-page onboarding pager for the ticketing section and serves as TicketingSdk's login
 * listener while attached. onAttach registers it and onDetach clears it, so callbacks such as
 * showElratecLinkDialog reach it only between those two calls. onViewCreated builds an
 * OnboardingPagerAdapter of two OnboardingPageFragment pages, turns off swiping and plays a page's
 * animation when that page is selected. The pages call back into launchTicketingAuth,
 * showTicketingScreen, alreadyLoggedIn and pagerAdapter. The link dialog hands its buttons to
 * ConfirmLinkListener, CancelLinkListener and TermsLinkListener.
 */
package app.ticketing.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter as b0_2
import androidx.viewpager.widget.ViewPager
import auth.AuthFragment
import com.incrowd.icutils.utils.NoSwipeViewPager
import com.cysanix.ticketing.TicketingSdk
import com.cysanix.ticketing.ui.auth.TicketingAuthActivity
import io.reactivex.disposables.CompositeDisposable
import logging.ErrorLogger
import login.LoginListener
import navigation.ParentNavigator
import app.platform.StreamingPlatform
import app.auth3.AuthSessionStore as AuthRepository
import uk.co.tallevel.fli.palace.R

class AccountOnboardingFragment : Fragment(), LoginListener {

    /**
     * Cleared in onDestroy; CompositeDisposable.clear disposes what it holds but leaves the
     * container usable.
     */
    val disposables = CompositeDisposable()

    /**
     * Null until onViewCreated runs; the pages read it to reach their sibling page instances.
     */
    var pagerAdapter: OnboardingPagerAdapter? = null

    /**
     * Stays false unless the "AlreadyLoggedIn" argument says otherwise; page one's button reads it
     * to choose its path.
     */
    var alreadyLoggedIn = false

    /**
     * With ElraTec as the provider no account link is needed, so the ticketing screen opens at
     * once. Any other provider must confirm linking this token first.
     */
    override fun showElratecLinkDialog(token: String) {
        if (TicketingSdk.authProvider == StreamingPlatform.ELRATEC) {
            showTicketingScreen()
        } else {
            // The dialog cannot be cancelled, so the user has to choose one of its buttons.
            AlertDialog
                    .Builder(requireContext())
                    .setTitle(R.string.elratec_link_dialog_title)
                    .setMessage(R.string.elratec_link_dialog_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.elratec_link_dialog_confirm, ConfirmLinkListener(this, token))
                    .setNegativeButton(R.string.elratec_link_dialog_cancel, CancelLinkListener(this))
                    .setNeutralButton(R.string.elratec_link_dialog_terms, NoOpClickListener.NO_OP)
                    .show()
                    .apply {
                        // AlertDialog dismisses itself when a button set through the builder is
                        // tapped. Replacing the neutral button's click listener after show() opens
                        // the terms while the dialog stays up. NO_OP is passed only so that the
                        // button exists.
                        getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(TermsLinkListener(this@AccountOnboardingFragment))
                    }
        }
    }

    override fun onLoginCancelled(authRepository: AuthRepository) {
        ErrorLogger.e("Login cancelled")
    }

    fun launchTicketingAuth(signIn: Boolean) {
        // If the parent fragment does not implement ParentNavigator, nothing is launched.
        val navigator = parentFragment as? ParentNavigator

        navigator?.let {
            val intent = Intent(navigator.getContext(), TicketingAuthActivity::class.java)

            // The "AuthFlow" extra picks the short sign-in step when signIn is true and the short
            // sign-up step otherwise.
            if (signIn) {
                intent.putExtra("AuthFlow", AuthFragment.AuthStep.SIGN_IN_SHORT)
            } else {
                intent.putExtra("AuthFlow", AuthFragment.AuthStep.SIGN_UP_SHORT)
            }

            // The request is started through the navigator rather than through this fragment.
            navigator.startActivityForResult(intent, 22920)
        }
    }

    fun showTicketingScreen() {
        // The guard skips the call once the fragment is no longer added, for example when a
        // session-refresh callback arrives late.
        if (isAdded) {
            TicketingSdk.ticketingFragment?.showTicketingScreen()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered here and cleared in onDetach, so the SDK reaches this fragment only while it
        // is attached.
        TicketingSdk.loginListener = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or with the key absent, alreadyLoggedIn keeps its false default.
        arguments?.let { args ->
            if (args.containsKey("AlreadyLoggedIn")) {
                alreadyLoggedIn = args.getBoolean("AlreadyLoggedIn", false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_tickets_account_onboarding, container, false)

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onDetach() {
        super.onDetach()
        TicketingSdk.loginListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is built each time the view is created, on childFragmentManager.
        pagerAdapter = OnboardingPagerAdapter()
        requireView().findViewById<NoSwipeViewPager>(R.id.tickets_onboarding_viewpager)?.let {
            // With swiping off, pages change only through setCurrentItem calls made from page one.
            it.setSwipePagingEnabled(false)
            it.adapter = pagerAdapter
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Position 0 or 1 indexes the adapter's array and plays that page's animation.
                    pagerAdapter?.fragments?.get(position)?.playAnimation()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        // The first page gets no selection callback, so its animation is started after a short delay
        requireView().findViewById<NoSwipeViewPager>(R.id.tickets_onboarding_viewpager)?.postDelayed(object : Runnable { override fun run() { pagerAdapter?.fragments?.get(INITIAL_PAGE)?.playAnimation() } }, 100)
    }

    companion object {
        /**
         * Index of the page whose animation the delayed runnable starts.
         */
        const val INITIAL_PAGE = 0
    }

    /**
     * Behaviour flag 0 is the adapter's user-visible-hint mode. getItem hands back the instances
     * held in fragments, so playAnimation acts on the same objects the pager shows.
     */
    inner class OnboardingPagerAdapter : b0_2(childFragmentManager, 0) {

        val fragments = arrayOf(
                OnboardingPageFragment.newInstance(0),
                OnboardingPageFragment.newInstance(1)
        )

        override fun getCount() = fragments.size

        override fun getItem(position: Int) = fragments[position]

    }

}
