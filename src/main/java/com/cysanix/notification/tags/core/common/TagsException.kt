/*
 * Abstract base for tag errors, handing a possibly null message to Exception.
 */
package com.cysanix.notification.tags.core.common

abstract class TagsException(errorMessage: String?) : Exception(errorMessage)
