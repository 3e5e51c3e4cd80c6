/*
 * Carries a required, non-null message up into the TagsException hierarchy.
 */
package com.cysanix.notification.tags.core.common

class DeviceExistsException(errorMessage: String) :
    TagsException(errorMessage)
