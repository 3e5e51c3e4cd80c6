/*
 * Contract of a sign-in service: login state as a one-off check and as a flow, login and logout,
 * and the current token, which may be null.
 */
package app.auth

import kotlinx.coroutines.flow.Flow

/**
 * A sign-in service the app talks to through AuthProviders; ElratecAuthProvider is the one there
 * is. Tokens come back in their "Bearer …" form.
 */
interface AuthProvider {
    suspend fun isLoggedIn(): Boolean

    fun isLoggedInFlow(): Flow<Boolean>

    suspend fun logout()

    suspend fun login(identifier: String, password: String): String

    suspend fun getToken(): String?
}
