/*
 * Shares one profile source across the app; reading it before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package app.init

import com.cysanix.fs2.profile.core.domain.ProfileDataSource

/** The profile source FetchUserProfileFactory reads the signed-in user from; set at start (AppStart). */
object ProfileDataSourceHolder {
    lateinit var profileDataSource: ProfileDataSource
}
