/*
 * Declares an exception type that carries no message, cause or extra data.
 */
package com.cysanix.notification.core.exceptions

class NotificationsNotInitialisedException : Exception()
