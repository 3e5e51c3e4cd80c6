/*
 * Checks that consume hands out a UIEvent's content once and returns null after that, while
 * content can still be read directly.
 */
package com.incrowd.icutils

import com.incrowd.icutils.utils.ui.UIEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UIEventTest {

    @Test
    fun contentIsConsumedOnlyOnce() {
        val event = UIEvent("retry")

        assertEquals("retry", event.consume())
        assertNull(event.consume())
        assertEquals("retry", event.content)
    }
}
