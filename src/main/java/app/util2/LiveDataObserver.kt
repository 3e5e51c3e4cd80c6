/*
 * Lets LiveData observers skip nulls: observeNotNull registers, for the owner's lifecycle, an
 * observer that calls the function only with non-null values.
 */
package app.util2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class NotNullObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        if (value != null) {
            function(value)
        }
    }
}

fun<T> LiveData<T>.observeNotNull(owner: LifecycleOwner, function: (T) -> Unit) {
    observe(owner, NotNullObserver(function))
}
