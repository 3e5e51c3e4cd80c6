package auth.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import app.auth3.AuthSessionStore as AuthRepository
import app.platform.StreamingPlatform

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

    private val io = ioScheduler
    private val ui = uiScheduler
    private val disposables = CompositeDisposable()

    /**
     * Logs in to the provider's session store; a login keeps the credentials (for its refresh) and
     * the token, and posts the token as the session id, a failure posts null.
     */
    fun login(store: AuthRepository, provider: StreamingPlatform, email: String, password: String) {
        repository = store
        disposables.add(store.login(email, password).subscribeOn(io).observeOn(ui).subscribe({
            store.setCredentials(email, password, provider)
            store.setToken(it.token)
            loginResult.value = it.token
        }, { loginResult.value = null }))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
