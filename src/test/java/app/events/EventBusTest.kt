/*
 * Posts to the app's EventBus from the test thread and checks what a subscriber receives and what
 * getLast keeps.
 */
package app.events

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class EventBusTest {
    @Test
    fun lastEventIsKeptButNotReplayedToLaterSubscribers() {
        EventBus.post(NewsPushEvent)
        // Subscribed after the first post, so its zero count shows that the post is not replayed.
        val late = EventBus.bus.test()
        assertSame(NewsPushEvent, EventBus.getLast())
        assertEquals(0, late.valueCount())

        // navigate and emit are the same post under the names the view models use
        EventBus.navigate(MoreEvent)
        EventBus.emit(ProfileEvent)
        late.assertValues(MoreEvent, ProfileEvent)
        assertSame(ProfileEvent, EventBus.getLast())
        late.dispose()
    }
}
