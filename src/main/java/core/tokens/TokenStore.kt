/*
 * Contract for saving, clearing and reading a name's auth and refresh tokens, either once or as a
 * stream of updates.
 */
package core.tokens

import kotlinx.coroutines.flow.Flow

interface TokenStore {
    suspend fun clearTokens(name: String)

    suspend fun setTokens(
            name: String,
            authToken: String?,
            refreshToken: String?,
    )

    suspend fun getToken(
            name: String,
            tokenType: TokenType,
    ): String?

    fun getTokenFlow(
            name: String,
            tokenType: TokenType,
    ): Flow<String?>
}
