/*
 * Carries no message: it passes null up to TagsException.
 */
package com.cysanix.notification.tags.core.common

class DeviceNotExistsException protected constructor() : TagsException(null)
