/*
 * Checks that Robolectric starts the application with the App class as the application object.
 */
package uk.co.tallevel.fli.palace

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun applicationStarts() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
    }
}
