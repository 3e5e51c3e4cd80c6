/*
 * Gives view models a shared CompositeDisposable that is disposed when the view model is cleared.
 */
package app.util2

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel : ViewModel() {
    val disposables = CompositeDisposable()

    public override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
