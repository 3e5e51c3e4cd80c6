/*
 * Holds a mutable shared minimum that starts at Int.MAX_VALUE, plus a nullable label.
 */
package app.settings2

object Limits {
    @JvmField
    var minValue: Int = Int.MAX_VALUE
    @JvmField
    var label: String? = null
}
