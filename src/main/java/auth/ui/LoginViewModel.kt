package auth.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Scheduler
import app.auth4.AuthRepository

/**
 * The schedulers are accepted so the factory can build both view models with the same arguments.
 */
class LoginViewModel(
    ioScheduler: Scheduler,
    uiScheduler: Scheduler
): ViewModel() {

    var repository: AuthRepository? = null

    /**
     * A null value here means no successful login yet.
     */
    val loginResult = MutableLiveData<String>()

    override fun onCleared() {
        super.onCleared()
    }
}
