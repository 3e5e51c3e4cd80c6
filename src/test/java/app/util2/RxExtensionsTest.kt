/*
 * Checks subscribeAsync, which wraps a function in a Single. Nothing runs until subscription, the
 * function runs off the caller's thread when given newThread, and a null result ends the Single
 * with NullPointerException.
 */
package app.util2

import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test

class RxExtensionsTest {

    @Test
    fun actionRunsOnSubscribeOffTheCallingThread() {
        val calls = AtomicInteger()
        val single = subscribeAsync(Schedulers.newThread(), Schedulers.trampoline()) {
            calls.incrementAndGet()
            Thread.currentThread()
        }
        // Building the Single alone does not run the function.
        assertEquals(0, calls.get())

        val worker = single.blockingGet()

        assertEquals(1, calls.get())
        // The function returned the thread it ran on, which differs from the test thread.
        assertNotSame(Thread.currentThread(), worker)
    }

    @Test
    fun nullResultFailsTheSingle() {
        subscribeAsync<String>(Schedulers.trampoline(), Schedulers.trampoline()) { null }
            .test()
            .assertNoValues()
            .assertError(NullPointerException::class.java)
    }
}
