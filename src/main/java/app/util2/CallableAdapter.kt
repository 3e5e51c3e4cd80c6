/*
 * Wraps a Kotlin lambda as a Callable, returning whatever it returns.
 */
package app.util2

import java.util.concurrent.Callable

class CallableAdapter(private val action: () -> Any?) : Callable<Any?>{
    override fun call(): Any? {
        return action()
    }
}
