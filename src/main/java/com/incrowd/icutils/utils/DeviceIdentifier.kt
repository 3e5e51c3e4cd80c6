// The maker's utility library com.incrowd.icutils (not published anywhere reachable), written here from its callers.
package com.incrowd.icutils.utils

import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * A random id for this installation: a UUID made the first time it is asked for and kept in a
 * file under the given directory (the app's filesDir), so every later call, from any instance,
 * returns the same id until the app's data is cleared.
 */
class DeviceIdentifier {

    /**
     * The lock is shared by every instance, so two first calls in one process cannot each create
     * and return a different id. All file reads and writes happen while it is held.
     */
    fun getDeviceId(directory: File): String = synchronized(LOCK) {
        val file = File(directory, FILE_NAME)
        readId(file) ?: createId(file)
    }

    private fun readId(file: File): String? =
        try {
            // An empty or whitespace-only file counts as having no id, so a new id replaces it.
            // trim ignores surrounding whitespace such as a trailing newline.
            if (file.isFile) file.readText().trim().takeIf { it.isNotEmpty() } else null
        } catch (e: IOException) {
            null
        }

    /**
     * The id is written to a temporary file and renamed into place, so a half-written file is
     * never read back. If it cannot be stored, the id is still returned for this call.
     */
    private fun createId(file: File): String {
        val id = UUID.randomUUID().toString()
        try {
            file.parentFile?.mkdirs()
            // The temporary file sits in the same directory as the target, so the rename stays
            // within one file system.
            val temp = File(file.parentFile, "$FILE_NAME.tmp")
            temp.writeText(id)
            // If the rename fails, the id is written straight to the target file and the leftover
            // temporary file is removed.
            if (!temp.renameTo(file)) {
                file.writeText(id)
                temp.delete()
            }
        } catch (e: IOException) {
            // Not persisted: the next call makes a new id.
        }
        return id
    }

    companion object {
        private const val FILE_NAME = "device_id"
        private val LOCK = Any()

        val instance = DeviceIdentifier()

        fun getDeviceId(directory: File): String = instance.getDeviceId(directory)
    }
}
