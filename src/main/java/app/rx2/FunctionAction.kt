/*
 * Adapts a no-argument Kotlin lambda to RxAction, invoking it on each run.
 */
package app.rx2

import app.rxfunc.RxAction

class FunctionAction(private val function: () -> Unit) : RxAction {
    override fun run() = function()
}
