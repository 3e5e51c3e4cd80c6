/*
 * Checks the resource helpers. A BaseResourceSource subclass emits LOADING with its starting
 * value, then one SUCCESS or ERROR. delayLoading, on both Observables and Flows, drops a LOADING
 * that a result overtakes quickly. SkipLoadingFlow drops LOADING entirely, and transformData maps
 * only the data. The Rx cases pass a TestScheduler so time moves without real waiting; the Flow
 * cases run under runBlocking with real delays.
 */
package resource

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ResourceTest {

    /**
     * Builds a cold Observable in which each subscription constructs a source whose current value
     * is "previous". The object is stored nowhere, so constructing it inside the emitter callback
     * is the only thing that can drive the emissions the assertions expect.
     */
    private fun source(load: Single<String>): Observable<Resource<String>> = Observable.create { emitter ->
        object : BaseResourceSource<String>("previous", emitter) {
            override fun loadSingle(): Single<String> = load
        }
    }

    @Test
    fun aSourceEmitsLoadingWithItsValueThenOneResult() {
        // toList only returns once the Observable completes, so the source must complete after its
        // single result; the expected list fixes the order as LOADING first, then the result.
        assertEquals(
            listOf(Resource(ResourceStatus2.LOADING, "previous", null), Resource.success("fresh")),
            source(Single.just("fresh")).toList().blockingGet()
        )

        val failure = IllegalStateException("offline")
        val results = source(Single.error(failure)).toList().blockingGet()
        assertEquals(listOf(ResourceStatus2.LOADING, ResourceStatus2.ERROR), results.map { it.status })
        // The error keeps the source's value, so the screen can still show it.
        assertEquals(Resource(ResourceStatus2.ERROR, "previous", failure), results[1])
        // isFinished is true for the terminal ERROR and false for the LOADING before it.
        assertEquals(true, results[1].isFinished())
        assertEquals(false, results[0].isFinished())
    }

    @Test
    fun loadingIsHeldBackSoAQuickResultReplacesIt() {
        val scheduler = TestScheduler()
        // Both items arrive at once, before the virtual clock ever moves, so SUCCESS replaces the
        // held-back LOADING and only "done" is seen.
        val quick = Observable.just(Resource.loading<String>(), Resource.success("done"))
            .delayLoading(scheduler = scheduler).test()
        assertEquals(listOf(Resource.success("done")), quick.values())

        val slow = Observable.concat(
            Observable.just(Resource.loading<String>()),
            Observable.timer(400, TimeUnit.MILLISECONDS, scheduler).map { Resource.success("late") }
        ).delayLoading(scheduler = scheduler).test()
        // The result comes 400 virtual ms after LOADING, so this test relies on the hold-back
        // window being shorter than that; LOADING is therefore emitted, followed by SUCCESS.
        scheduler.advanceTimeBy(400, TimeUnit.MILLISECONDS)
        assertEquals(listOf(ResourceStatus2.LOADING, ResourceStatus2.SUCCESS), slow.values().map { it.status })
    }

    @Test
    fun flowsHoldBackLoadingTooAndCanSkipIt() = runBlocking {
        val quick = flow {
            emit(Resource.loading<String>())
            // A 50 ms gap is short enough that delayLoading never lets the LOADING through.
            delay(50)
            emit(Resource.success("done"))
        }.delayLoading().toList()
        assertEquals(listOf(Resource.success("done")), quick)

        val slow = flow {
            emit(Resource.loading<Any?>())
            delay(400)
            emit(Resource.error<Any?>(IllegalStateException()))
        }
        assertEquals(listOf(ResourceStatus2.LOADING, ResourceStatus2.ERROR), slow.delayLoading().toList().map { it.status })
        // SkipLoadingFlow drops LOADING whatever the timing, so only ERROR remains even after the
        // 400 ms wait that let delayLoading emit it.
        assertEquals(listOf(ResourceStatus2.ERROR), SkipLoadingFlow(slow).toList().map { it.status })
    }

    @Test
    fun transformingDataKeepsStatusAndError() {
        val error = IllegalStateException()
        // The list [1, 2] maps to its size, 2, while the ERROR status and the same error instance
        // carry over unchanged.
        val mapped = Resource.error(listOf(1, 2), error).transformData { it?.size }
        assertEquals(Resource(ResourceStatus2.ERROR, 2, error), mapped)
    }
}
