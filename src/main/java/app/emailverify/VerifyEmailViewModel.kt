/*
 * Backs the verify-email screen with two LiveData outcomes fed by the auth repository. Each call
 * does its network work on ioScheduler and publishes on mainScheduler. LiveData value setters need
 * the main thread, so mainScheduler must be it. Resend errors are inspected, and an "already
 * verified" reply is routed into emailVerified instead of resendResult.
 */
package app.emailverify

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth5.AuthRepository
import app.auth5.isEmailVerified
import io.reactivex.Scheduler
import logging.ErrorLogger
import okhttp3.ResponseBody
import retrofit2.HttpException

internal class VerifyEmailViewModel(
    private val authRepository: AuthRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : ViewModel() {

    /**
     * Holds true when verified. Holds false when not verified or when no token is stored. Holds
     * null after a failed refresh. Only true triggers dismissal.
     */
    val emailVerified = MutableLiveData<Boolean?>()
    val resendResult = MutableLiveData<Boolean>()

    // Tries to refresh the auth token, to retrieve the updated user info, i.e. updated status
    fun checkEmailVerified() {
        // The flag is read from the token store after the refresh completes, so it reflects the
        // refreshed token.
        authRepository.refreshToken()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                { _ -> emailVerified.value = authRepository.tokenStore.get()?.isEmailVerified() ?: false },
                {
                    ErrorLogger.logError(it, "Error refreshing ElraTec token")
                    // Null keeps a refresh failure apart from a confirmed unverified state.
                    emailVerified.value = null
                }
            )
    }

    fun resendVerificationEmail() {
        authRepository.resendVerificationEmail()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                { resendResult.value = true },
                {
                    ErrorLogger.logError(it, "Error refreshing ElraTec token")
                    // Only HTTP errors carry a body. Network and other failures give null and fall
                    // through to a failed resend.
                    val errorBody: ResponseBody? = (it as? HttpException)?.response()?.errorBody()
                    val errorMessage = errorBody?.string()

                    // A server reply saying the account is already verified counts as success.
                    // emailVerified becomes true, which dismisses the screen, and no failure
                    // dialog is shown.
                    if (errorMessage?.contains("User account already verified") == true) {
                        emailVerified.value = true
                    } else {
                        resendResult.value = false
                    }
                }
            )
    }
}
