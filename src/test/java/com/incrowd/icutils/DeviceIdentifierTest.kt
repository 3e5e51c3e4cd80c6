/*
 * Checks that the id read for a files directory is a canonical UUID, stays the same through every
 * access path, and differs for another directory.
 */
package com.incrowd.icutils

import com.incrowd.icutils.utils.DeviceIdentifier
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class DeviceIdentifierTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun sameIdAcrossCallsAndInstancesForADirectory() {
        val filesDir = folder.newFolder("files")

        val id = DeviceIdentifier.getDeviceId(filesDir)

        // UUID.toString prints lowercase canonical form, so this round trip fails on any id that
        // only parses loosely.
        assertEquals(id, UUID.fromString(id).toString())
        assertEquals(id, DeviceIdentifier.getDeviceId(filesDir))
        assertEquals(id, DeviceIdentifier.instance.getDeviceId(filesDir))
        assertEquals(id, DeviceIdentifier().getDeviceId(filesDir))
        assertNotEquals(id, DeviceIdentifier.getDeviceId(folder.newFolder("otherFiles")))
    }
}
