package auth.register

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

class RegisterAccountViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes all subscriptions the view model holds when it is destroyed.
        disposables.clear()
    }
}
