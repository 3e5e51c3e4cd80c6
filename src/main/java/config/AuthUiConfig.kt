/*
 * Gives the auth screens their two repositories, read afresh from their holders on every access.
 */
package config

import app.auth2.AuthConfig
import app.init.ProfileDataSourceHolder
import app.auth5.AuthRepository
import auth.ProfileRepository

/**
 * The repositories of the ElraTec auth screens: the Rx auth (AuthConfig) and the profile source
 * set at the app's start; [initialized] once both are there.
 */
object AuthUiConfig {
    val authRepository: AuthRepository
        get() = AuthConfig.authRepository

    val profileRepository: ProfileRepository
        get() = ProfileDataSourceHolder.profileDataSource

    /**
     * The profile source is read only if AuthConfig is ready, and a read that throws counts as not
     * initialized.
     */
    val initialized: Boolean
        get() = AuthConfig.initialized && runCatching { ProfileDataSourceHolder.profileDataSource }.isSuccess
}
