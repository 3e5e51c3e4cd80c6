/*
 * Checks TextResource equality, hashing and resolution against real string resources. Equal ids
 * with equal arguments compare equal, and resolve formats the string only when arguments are
 * present.
 */
package app.util2

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextResourceTest {

    // Material's "%1$d/%2$d" (translatable="false"), linked into the app's resources.
    private val pattern = com.google.android.material.R.string.character_counter_pattern

    @Test
    fun equalityComparesIdAndArgumentsByContent() {
        // Arguments compare by content, so two separate argument lists with the same values are
        // equal.
        assertEquals(TextResource(1, "a", 2), TextResource(1, "a", 2))
        assertEquals(TextResource(1, "a", 2).hashCode(), TextResource(1, "a", 2).hashCode())
        assertNotEquals(TextResource(1, "a"), TextResource(1, "b"))
        assertNotEquals(TextResource(1, "a"), TextResource(1))
        assertNotEquals(TextResource(1), TextResource(2))
        assertFalse(TextResource(1).equals("1"))
        // With no arguments the hash is 7 * 31 + 1 = 218, that is the id times 31 plus 1.
        assertEquals(7 * 31 + 1, TextResource(7).hashCode())
    }

    @Test
    fun resolveFormatsOnlyWhenArgumentsAreGiven() {
        val context = RuntimeEnvironment.getApplication()

        // With the arguments 3 and 10, the pattern formats to 3/10.
        assertEquals("3/10", TextResource(pattern, 3, 10).resolve(context))
        // Without arguments the plain string comes back, placeholders untouched.
        assertEquals("%1\$d/%2\$d", TextResource(pattern).resolve(context))
        // A platform string resolves to the same text that Context.getString gives.
        assertEquals(context.getString(android.R.string.ok), TextResource(android.R.string.ok).resolve(context))
    }
}
