/*
 * Checks observeNotNull on a LiveData observed by a resumed activity: values reach the function in
 * the order they are set, and nulls are skipped, including the null the LiveData starts with.
 */
package app.util2

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveDataObserverTest {

    @Test
    fun observeNotNullDropsNullValues() {
        // A resumed activity keeps the observer active, so every setValue is delivered at once.
        val owner = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val data = MutableLiveData<String?>(null)
        // Collects every value the function receives, in order.
        val received = mutableListOf<String?>()

        data.observeNotNull(owner) { received.add(it) }
        data.value = "a"
        data.value = null
        data.value = "b"

        // The initial null and the later null never reach the function.
        assertEquals(listOf("a", "b"), received)
    }
}
