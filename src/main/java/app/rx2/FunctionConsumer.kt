/*
 * Adapts a one-argument lambda to RxConsumer, passing it each accepted value.
 */
package app.rx2

import app.rxfunc.RxConsumer

class FunctionConsumer<T>(private val function: (T) -> Unit) : RxConsumer<T> {
    override fun accept(value: T) = function(value)
}
