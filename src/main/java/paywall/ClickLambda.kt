/*
 * Wraps a no-argument action as a function that just runs it.
 */
package paywall

public class ClickLambda(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
