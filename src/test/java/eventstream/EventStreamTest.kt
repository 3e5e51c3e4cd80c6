/*
 * Checks that EventStream drops events sent before anyone subscribes, delivers later ones only to
 * current subscribers, and can be chained through filter like any observable.
 */
package eventstream

import org.junit.Assert.assertEquals
import org.junit.Test

class EventStreamTest {
    @Test
    fun eventsReachCurrentSubscribersOnlyAndAreNotReplayed() {
        val stream = EventStream<String>()
        stream.emit("before anyone listens")
        val first = stream.test()
        stream.emit("one")
        val second = stream.filter { it.length > 3 }.test()
        stream.emit("three")

        assertEquals(listOf("one", "three"), first.values())
        assertEquals(listOf("three"), second.values())
    }
}
