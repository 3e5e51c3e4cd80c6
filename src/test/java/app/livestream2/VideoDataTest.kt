/*
 * Queries the video services that VideoSetup configures, against local data. Sessions are checked
 * for each sign-in state, the live-stream list's states and live flags are checked, and the
 * searchFeed repository's paging and category sort are checked. The sessionError helper turns the
 * outcome of getSession into either null or the exception's code, so each expectation fits on one
 * line.
 */
package app.livestream2

import org.robolectric.RuntimeEnvironment
import app.cysadex.CysaDexCore
import app.videostream.StreamServices
import com.cysanix.video.VideoSetup
import com.cysanix.video2.stream.core.domain.models.SessionErrorCode
import com.cysanix.video2.stream.core.domain.models.SessionException
import dates.isSameDay
import dates.toDate
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resource.ResourceStatus2
import java.util.Calendar

/** The video data the screens read, from the local server through the services App configures. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class VideoDataTest {
    @Before
    fun setUp() = VideoSetup.init(RuntimeEnvironment.getApplication())

    /**
     * Returns null when getSession succeeds and the SessionException's code when it throws. Any
     * other exception escapes and fails the test.
     */
    private fun sessionError(entryId: String): SessionErrorCode? = runBlocking {
        try {
            StreamServices.getSessionService().getSession(entryId)
            null
        } catch (e: SessionException) {
            e.code
        }
    }

    @Test
    fun `a free video plays for anyone, a paid one needs a signed-in and entitled viewer`() {
        // A free entry yields a non-empty session with no one signed in.
        val session = runBlocking { StreamServices.getSessionService().getSession("0_v1001") }
        assertTrue(session.isNotEmpty())
        // The paid entry's answer moves through three sign-in states. Signed out gives
        // AUTH_REQUIRED. The first user gives ENTITLEMENT_REQUIRED. The second user gives a
        // session.
        assertEquals(SessionErrorCode.AUTH_REQUIRED, sessionError("0_v1002"))
        VideoSetup.signIn("alex.morgan@example.com", "Selhurst2024")
        assertEquals(SessionErrorCode.ENTITLEMENT_REQUIRED, sessionError("0_v1002"))
        VideoSetup.signIn("sam.fletcher@example.com", "Eagles1905!")
        assertEquals(null, sessionError("0_v1002"))
        // An entry the server does not have maps to UNKNOWN.
        assertEquals(SessionErrorCode.UNKNOWN, sessionError("0_no_such_entry"))
    }

    @Test
    fun `live streams are listed with their live flag checked for today's`() {
        val states = runBlocking { StreamServices.getStreamService().getAllStream(15).toList() }
        // The flow emits exactly two states, LOADING then SUCCESS.
        assertEquals(listOf(ResourceStatus2.LOADING, ResourceStatus2.SUCCESS), states.map { it.status })
        val streams = states.last().data!!
        assertEquals(listOf("ls-radio-2367004", "ls-2367004", "ls-2367005"), streams.map { it.id })
        // The expected live flag of the first stream is whatever isSameDay reports for a calendar
        // set to that stream's start date.
        val today = Calendar.getInstance().apply { time = streams[0].startDate.toDate()!! }
        assertEquals(isSameDay(today), streams[0].isLive)
        // The third stream is in the future, so it is never live.
        assertEquals(false, streams[2].isLive)
    }

    @Test
    fun `club TV search pages through the feed and a category filter sorts newest first`() {
        // Reading value initialises the lazy repository if nothing has yet.
        val repository = CysaDexCore.repositoryLazy.value
        val feed = "135a9bb0-6d43-4446-94c9-88a996e3a686"
        // the repository passes limit on as the page index and offset as the page size
        val first = runBlocking { repository.searchFeed(feed, 0, 4, null, null).toList() }.last().data!!
        val second = runBlocking { repository.searchFeed(feed, 1, 4, null, null).toList() }.last().data!!
        // Seven results at four a page: the first page holds 4, the second the remaining 3. The
        // combined ids must all be distinct, with no item on both pages.
        assertEquals(7, first.pagination.totalCount)
        assertEquals(4, first.items.size)
        assertEquals(3, second.items.size)
        assertTrue((first.items + second.items).map { it.id }.toSet().size == 7)

        val interviews = runBlocking {
            // Filtering by category and sorting by release date descending should return the two
            // interviews newest first.
            repository.searchFeed("(metaData.categories:Interviews)", 0, 25, "publicationData.releaseFrom", "desc").toList()
        }.last().data!!
        assertEquals(listOf("v-1003", "v-1004"), interviews.items.map { it.id })
    }
}
