/*
 * Single-method contract; implementations return their provider name as a plain string.
 */
package social

/**
 * A social sign-in provider; its name is stored as the session's provider (AuthSessionStore.setSocialProvider).
 */
interface SocialProvider {
    fun getProviderName(): String
}
