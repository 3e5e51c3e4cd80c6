/*
 * Robolectric tests of AccountOnboardingFragment hosted in TicketingHostFragment inside a bare
 * AppCompatActivity. Each test instance builds a fresh activity and host in its field
 * initialisers, after the init block has set up G7Auth. idle drains the main looper so that posted
 * work runs before each check, and waitFor polls for slower jobs. The tests cover the pager and
 * back handling through TicketingSdk.onBackPressed, the host's start after recreation, and the
 * result of the auth activity that the onboarding starts.
 */
package app.ticketing.onboarding

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.auth2.G7Auth
import app.signin.SignInFragment
import auth.AuthFragment
import auth.register.RegisterAccountFragment
import com.cysanix.ticketing.TicketingSdk
import com.cysanix.ticketing.ui.auth.TicketingAuthActivity
import navigation.TicketingHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.tallevel.fli.palace.R

/** The ticketing SDK's own onboarding in the app's ticketing host: its pages, back, and the ElraTec sign-in it starts. */
@RunWith(RobolectricTestRunner::class)
class TicketingOnboardingTest {
    /**
     * Declared before the fields below, so it runs before the activity and host are built.
     */
    init {
        G7Auth.setUp()
    }

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * commitNow adds the host synchronously; idle then lets it show its start fragment.
     */
    private val host = TicketingHostFragment.of { AccountOnboardingFragment() }.also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * A getter, so each use reads the host's child at that moment.
     */
    private val onboarding get() = host.currentFragment() as AccountOnboardingFragment
    private val pager get() = onboarding.requireView().findViewById<ViewPager>(R.id.tickets_onboarding_viewpager)
    private fun click(id: Int) { onboarding.requireView().findViewById<Button>(id).performClick(); idle() }

    /**
     * Polls for up to 10 000 ms, idling and then sleeping 20 ms between checks; if the condition
     * still fails at the deadline, the final assertTrue fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun pageOneLeadsToSignInAndBackStepsThePagesThenLeaves() {
        // The shown onboarding must be the SDK's login listener.
        assertSame(onboarding, TicketingSdk.loginListener)
        click(R.id.tickets_onboarding_1_button)
        assertEquals(1, pager.currentItem)
        // True means the SDK handled back; here it steps the pager from page 1 to page 0.
        assertTrue(TicketingSdk.onBackPressed(host))
        idle()
        assertEquals(0, pager.currentItem)

        click(R.id.tickets_onboarding_1_button)
        click(R.id.tickets_onboarding_2_signup_button)
        // Takes the intent the sign-up button started for a result, so that it can be checked and
        // replayed.
        val signUp = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AuthFragment.AuthStep.SIGN_UP_SHORT, signUp.intent.getSerializableExtra("AuthFlow"))
        val signUpScreen = Robolectric.buildActivity(TicketingAuthActivity::class.java, signUp.intent).setup().get()
        idle()
        assertTrue(signUpScreen.supportFragmentManager.fragments.single().childFragmentManager.fragments.single() is RegisterAccountFragment)

        // on the first page back leaves the onboarding for the host's start
        assertTrue(TicketingSdk.onBackPressed(host))
        idle()
        assertEquals(0, pager.currentItem)
        assertTrue(TicketingSdk.onBackPressed(host))
        idle()
        // Leaving the onboarding must not empty the host: it still holds a fragment.
        assertFalse(host.fragmentMap.isEmpty())
    }

    @Test
    fun aRotatedHostStillResetsToItsOwnStart() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, TicketingHostFragment.of { AccountOnboardingFragment() }, "host").commitNow()
        // The recreated host begins with the default start lambda; TicketingHostFragment restores
        // the one given to of() through StartHolder.
        controller.recreate()
        val rotated = controller.get().supportFragmentManager.findFragmentByTag("host") as TicketingHostFragment
        rotated.resetNavigation()
        idle()
        // The default start is TicketingMenuFragment, so seeing the onboarding proves the given
        // start was kept.
        assertTrue(rotated.currentFragment() is AccountOnboardingFragment)
    }

    @Test
    fun signingInInTheAuthActivityReturnsItsResult() {
        click(R.id.tickets_onboarding_1_button)
        click(R.id.tickets_onboarding_2_login_button)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TicketingAuthActivity::class.java.name, started.intent.component!!.className)

        // rotated before signing in: still one sign-in screen, and it still returns the result
        val auth = Robolectric.buildActivity(TicketingAuthActivity::class.java, started.intent).setup().recreate().get()
        idle()
        assertEquals(1, auth.supportFragmentManager.fragments.count { it is AuthFragment })
        assertEquals("Sign in", auth.findViewById<TextView>(R.id.ic_ticketing_toolbar_title).text.toString())
        val signIn = auth.supportFragmentManager.fragments.single().childFragmentManager.fragments.single() as SignInFragment
        signIn.requireView().findViewById<TextView>(R.id.elratec_sign_in_email).text = G7Auth.SAM
        signIn.requireView().findViewById<TextView>(R.id.elratec_sign_in_password).text = G7Auth.SAM_PASSWORD
        signIn.requireView().findViewById<Button>(R.id.elratec_sign_in_button).performClick()
        // The activity finishes after a successful sign-in; waitFor gives it up to 10 s.
        waitFor { auth.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
    }
}
