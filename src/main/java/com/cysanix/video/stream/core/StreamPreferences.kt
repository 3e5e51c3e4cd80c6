/*
 * Exposes a nullable, read-write customer id that an implementing class stores.
 */
package com.cysanix.video.stream.core

interface StreamPreferences {
    var customerId: String?
}
