// Lines of TicketingSdk.kt kept out of the build, verbatim, until the classes they name land (README, "Left out of the
// build"): onBackPressed reads app.ticketing.onboarding.AccountOnboardingFragment, which waits for G7's auth.AuthFragment
// (and TicketingAuthActivity over it). Nothing calls onBackPressed yet. It moves back into TicketingSdk when they land.
import com.incrowd.icutils.utils.NoSwipeViewPager
import app.tickets.TicketsLandingFragment
import app.ticketing.onboarding.AccountOnboardingFragment
import app.tickets2.TicketsWalletFragment

  fun onBackPressed(fragment: ParentNavigator): Boolean {
    if (fragment.currentFragment() is AccountOnboardingFragment) {
      // Looks up the instance by the current fragment's tag so the page can be read from its own
      // view; if the lookup fails, nothing happens and the press is still reported as handled.
      val onboardingFragment = fragment.childFragmentManager.findFragmentByTag(fragment.currentFragment()?.tag) as? AccountOnboardingFragment
      onboardingFragment?.run {
        // Index of the page before the current one; on the first page this is -1, and a missing
        // view or pager makes it null.
        val currentPagePosition =
          view?.findViewById<NoSwipeViewPager>(R.id.tickets_onboarding_viewpager)?.currentItem?.minus(1)

        // A page to step back to exists only when the index is 0 or more; otherwise the whole
        // onboarding flow is left by resetting the parent navigation.
        if (currentPagePosition != null && currentPagePosition >= 0) {
          view?.findViewById<NoSwipeViewPager>(R.id.tickets_onboarding_viewpager)
            ?.setCurrentItem(currentPagePosition, true)
        } else {
          (parentFragment as? ParentNavigator)?.resetNavigation()
        }
      }
    } else {
      // Returning false lets the host handle back, for example by closing the screen. The wallet
      // counts as the root only when the landing screen is skipped.
      if (fragment.currentFragment() is TicketsLandingFragment || (skipLandingFragment && fragment.currentFragment() is TicketsWalletFragment)) {
        return false
      }

      // With nothing on the child back stack there is nothing to pop here, so the press goes back
      // to the host.
      if (fragment.childFragmentManager.backStackEntryCount == 0) {
        return false
      } else if (fragment.fragmentMap.size == 3 && fragment.currentFragment() is TicketsWalletFragment) {
        fragment.fragmentMap.clear()
        fragment.resetNavigation()
      } else {
        // The tracked entries and the child back stack are popped together so the two stay the
        // same depth.
        fragment.fragmentMap.pop()
        fragment.childFragmentManager.popBackStack()
      }
    }

    // Every path that reaches here has moved within the navigator, so the press counts as
    // consumed.
    return true
  }

