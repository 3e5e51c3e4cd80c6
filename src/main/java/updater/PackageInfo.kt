/*
 * A single compile-time constant, inlined wherever it is read.
 */
package updater

/**
 * The app's package id, the name its store page is found under.
 */
object PackageInfo {
    const val packageId = "uk.co.tallevel.fli.palace"
}
