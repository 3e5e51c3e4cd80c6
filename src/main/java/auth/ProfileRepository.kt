package auth

import com.cysanix.fs2.profile.core.domain.ProfileDataSource

/** The ElraTec profile repository the auth screens are given: the fs2 profile source (getUser/updateUser). */
typealias ProfileRepository = ProfileDataSource
