// The maker's utility library com.incrowd.icutils (not published anywhere reachable), written here from its callers.
package com.incrowd.icutils.utils

import java.io.File
import java.util.Locale

object FileUtils {

    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * Describes the storage that holds [directory] for a feedback e-mail, e.g.
     * "1.2 GB free of 32.0 GB"; "unknown" when its volume cannot be read (a missing directory
     * reports a total of 0).
     */
    fun describe(directory: File): String {
        val total = directory.totalSpace
        if (total <= 0L) return "unknown"
        return "${formatSize(directory.usableSpace)} free of ${formatSize(total)}"
    }

    private fun formatSize(bytes: Long): String {
        var size = bytes.toDouble()
        var unit = 0
        // Divides by 1024 until the value drops below 1024 or TB is reached. For example,
        // 1288490188 bytes goes to 1258291.2 KB, then 1228.8 MB, then 1.2 GB. Anything larger
        // stays in TB, so 2048 TB prints as 2048.0 TB.
        while (size >= 1024 && unit < UNITS.lastIndex) {
            size /= 1024
            unit++
        }
        // Plain bytes print as the exact whole number, such as 512 B. Locale.US keeps the decimal
        // separator a dot.
        return if (unit == 0) "$bytes ${UNITS[0]}" else String.format(Locale.US, "%.1f %s", size, UNITS[unit])
    }
}
