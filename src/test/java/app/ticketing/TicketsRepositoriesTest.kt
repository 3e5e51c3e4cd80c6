/*
 * Checks the ticketing repositories against the local server's tickets backend. Each test first
 * signs in through TicketsTestBackend, so that AuthToken can read a bearer token from the
 * repository that sign-in installs. Memberships come as a flow of statuses that is collected into
 * a list. Passes and client configs come from suspend calls. The wallet repository returns RxJava
 * types, which the test reads with blocking calls.
 */
package app.ticketing

import app.ticketing.TicketsTestBackend.ALEX
import app.ticketing.TicketsTestBackend.ALEX_PASSWORD
import app.ticketing.TicketsTestBackend.SAM
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resource.ResourceStatus2
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TicketsRepositoriesTest {

    @Test
    fun membershipsComeAsLoadingThenTheListOrTheError() = runBlocking {
        TicketsTestBackend.signIn()
        val token = AuthToken.get()
        // toList collects the whole flow, so states holds every status emitted, the loading one
        // included.
        val states = TicketsTestBackend.memberships().getMemberships(token).toList()
        assertEquals(listOf(ResourceStatus2.LOADING, ResourceStatus2.SUCCESS), states.map { it.status })
        // Only the last state carries the data; each membership is reduced to its id and its
        // season flag before comparing.
        assertEquals(listOf("MB-7001" to true, "MB-7002" to false), states.last().data!!.map { it.id to it.season })
        // A made-up bearer value is refused by the server. Only the last state is kept, and its
        // error is the HTTP exception carrying the code.
        val refused = TicketsTestBackend.memberships().getMemberships("Bearer nothing").toList().last()
        assertEquals(ResourceStatus2.ERROR, refused.status)
        assertEquals(401, (refused.error as HttpException).code())
    }

    @Test
    fun passAndClientConfigAreReadForTheTicketAndTheClient() = runBlocking {
        TicketsTestBackend.signIn()
        val token = AuthToken.get()
        assertTrue(TicketsTestBackend.passes().getTicketNFCPassUrl(token, "TK-5001").contains("/tickets/passes/"))
        assertTrue(TicketsTestBackend.clientConfigs().getClientConfig(token, "CPFC").nfcPassEnabled)
        // An unknown client code makes the call throw, and runCatching turns that into a failure
        // result.
        assertTrue(runCatching { TicketsTestBackend.clientConfigs().getClientConfig(token, "OTHER") }.isFailure)
    }

    @Test
    fun linkingAnAccountSucceedsOnceAndRedeemingNeedsAForwardCode() {
        TicketsTestBackend.signIn()
        val repo = TicketsTestBackend.walletRepository()
        // Linking returns success the first time; once the mailed confirmation has been followed,
        // the same link again is rejected with 409.
        assertEquals("success", repo.getLinkStatus("TIXSYS", SAM, "TX-1002").blockingGet())
        TicketsTestBackend.confirmMailedLink(SAM)
        val again = runCatching { repo.getLinkStatus("TIXSYS", SAM, "TX-1002").blockingGet() }.exceptionOrNull()
        assertEquals(409, (again as HttpException).code())
        // the SSO link of the first linked account, for the ticket store
        assertTrue(repo.ssoToken().blockingFirst().data!!.url!!.contains("/tickets/sso?token="))

        // fresh = false skips the server reset, so the accounts linked above stay on the server
        // while the second user signs in.
        TicketsTestBackend.signIn(ALEX, ALEX_PASSWORD, fresh = false)
        val unknown = runCatching { repo.redeemTicket("TIXSYS", "NOCODE").blockingFirst() }.exceptionOrNull()
        assertEquals(404, (unknown as HttpException).code())
    }

    /**
     * Reads the bearer token from AuthConfig's repository, which exists and is logged in only
     * after signIn has run.
     */
    private object AuthToken {
        fun get(): String = app.auth2.AuthConfig.authRepository.getBearerToken().blockingGet()
    }
}
