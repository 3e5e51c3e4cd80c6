/*
 * Builds a File under BridgeServices.filesDir by joining with a slash.
 */
package app.storage

import app.bridge.BridgeServices
import java.io.File

object AppFiles {
    fun resolveFile(path: String): File = File("${BridgeServices.filesDir}/$path")
}
