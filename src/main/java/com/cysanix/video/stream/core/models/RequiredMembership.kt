/*
 * Membership levels a video can require: any, free account or premium.
 */
package com.cysanix.video.stream.core.models

enum class RequiredMembership {
    ANY,
    FREE_ACCOUNT,
    PREMIUM_ACCOUNT
}
