/*
 * Puts file reading, writing, deletion, renaming and size checks behind one interface. Callers can
 * use DEFAULT, backed by JavaFileSystem, or pass in another implementation.
 */
package app.filesystem

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import td.b0_2
import td.z_2

interface FileSystem {
    @Throws(FileNotFoundException::class)
    fun source(file: File): b0_2

    @Throws(FileNotFoundException::class)
    fun sink(file: File): z_2

    @Throws(IOException::class)
    fun delete(file: File)

    fun exists(file: File): Boolean

    @Throws(IOException::class)
    fun rename(from: File, to: File)

    @Throws(IOException::class)
    fun deleteContents(directory: File)

    @Throws(FileNotFoundException::class)
    fun appendingSink(file: File): z_2

    fun size(file: File): Long

    companion object {
        @JvmField
        val DEFAULT: FileSystem = JavaFileSystem()
    }
}
