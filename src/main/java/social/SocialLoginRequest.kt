package social

/**
 * A social sign-in request handed to a provider session store (AuthSessionStore.socialLogin). No caller builds or
 * reads one yet.
 */
class SocialLoginRequest
