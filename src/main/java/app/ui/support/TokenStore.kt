package app.ui.support

import android.app.Application
import android.content.Context
import com.cysanix.fs2.auth.TokenResponse
import com.google.gson.Gson
import h.m_2
import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps the whole ElraTec token response of the Rx auth (app.auth5.AuthRepository) in the app's
 * shared preferences, so it outlives the process; loginEvents tells of each save and clear.
 */
class TokenStore(val application: Application) {

    val loginEvents: BehaviorSubject<m_2<TokenResponse>> = BehaviorSubject.create()

    fun getToken(): TokenResponse? =
        preferences(application).getString(KEY_TOKEN, null)?.let {
            runCatching { Gson().fromJson(it, TokenResponse::class.java) }.getOrNull()
        }

    fun get(): TokenResponse? = getToken()

    fun save(token: TokenResponse) {
        preferences(application).edit().putString(KEY_TOKEN, Gson().toJson(token)).apply()
        loginEvents.onNext(m_2(token))
    }

    companion object {
        private const val PREFERENCES = "elratec_auth_tokens"
        private const val KEY_TOKEN = "token_response"

        private fun preferences(context: Context) =
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

        /**
         * Removes the saved token of the app, so the next request starts with an anonymous one.
         */
        fun clearSavedToken(application: Application) {
            preferences(application).edit().remove(KEY_TOKEN).apply()
        }
    }
}
