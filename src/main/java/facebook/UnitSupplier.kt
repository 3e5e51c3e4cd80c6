/*
 * A shared lambda that does nothing, for callbacks needing no action.
 */
package facebook

object UnitSupplier : () -> Unit {
    override fun invoke() {}
}
