/*
 * LiveData observer that calls the callback with an event's content from consume(), skipping null
 * events and null consume() results.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import com.incrowd.icutils.utils.ui.UIEvent

class UIEventObserver<T>(val callback: (T) -> Unit) : Observer<UIEvent<T>> {

    override fun onChanged(event: UIEvent<T>?) {
        event?.run {
            consume()?.let {
                callback.invoke(it)
            }
        }
    }
}
