/*
 * A shared no-argument callback whose invocation does nothing.
 */
package app.garremex

object EmptyCallback : () -> Unit {
    override fun invoke() = Unit
}
