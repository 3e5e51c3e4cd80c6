/*
 * Wraps any caller-supplied message in the TagsException hierarchy.
 */
package com.cysanix.notification.tags.core.common

class GenericTagsException(errorMessage: String) : TagsException(errorMessage)
