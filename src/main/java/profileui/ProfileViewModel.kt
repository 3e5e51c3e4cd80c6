/*
 * Runs the avatar upload and drives the progress flag around it. updateProfile shows the progress,
 * uploads in viewModelScope, logs any failure and then starts the timer that hides it. The timer
 * lives in disposables, which stop and onCleared clear.
 */
package profileui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.AuthConfig
import app.auth5.AuthRepository
import com.cysanix.fs2.profile.core.data.ProfileService
import com.cysanix.network.core.ICNetwork
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import logging.ErrorLogger
import models.UserUpdateRequest
import uk.co.tallevel.fli.palace.R
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The profile screens' model (avatar, address): [showProgress] while an update runs, shown at
 * least [MINIMUM_LOADING_MS] once started; the update goes to the ElraTec profile with the Rx
 * auth's bearer token.
 */
class ProfileViewModel(private val authRepository: AuthRepository) : ViewModel() {

    /**
     * Set true by updateProfile and false by the timer.
     */
    val showProgress = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()
    private var started = false

    fun start() {
        started = true
    }

    /** Leaving the screen drops the pending minimum-time timer (the progress then stays as it is). */
    fun stop() {
        started = false
        disposables.clear()
    }

    /** The progress, once shown, is hidden after the minimum loading time. */
    fun startStopMinimumLoadingTimes() {
        // Emits on the main thread, where LiveData's value setter must be called.
        disposables.add(Completable.timer(MINIMUM_LOADING_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { showProgress.value = false })
    }

    /** Sends the resized avatar as the profile picture; a failure is logged. */
    fun updateProfile(file: File) {
        showProgress.value = true
        viewModelScope.launch {
            // Catches token, network and status failures alike, so the timer below still starts
            // after any of them.
            runCatching {
                val app = authRepository.tokenStore.application
                val service = ICNetwork.getService(app.getString(R.string.profile_base_url), ProfileService::class.java)
                val response = service.updateUserProfile(
                    authRepository.token().await(),
                    UserUpdateRequest(profilePicture = file).toApi(AuthConfig.languageSource.languageCode)
                )
                // A non-2xx response throws here and is logged with its status code in the
                // message.
                check(response.isSuccessful) { "profile update failed: ${response.code()}" }
            }.onFailure { ErrorLogger.log(it) }
            // Runs after the upload finishes, so the progress lasts the upload time plus 500 ms:
            // an upload of 300 ms hides it about 800 ms after it was shown.
            startStopMinimumLoadingTimes()
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        const val MINIMUM_LOADING_MS = 500L
    }
}
