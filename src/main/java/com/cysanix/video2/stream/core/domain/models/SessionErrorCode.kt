/*
 * Lists the categories of session failure that a SessionException reports through its code
 * property.
 */
package com.cysanix.video2.stream.core.domain.models

enum class SessionErrorCode {
    AUTH_REQUIRED,
    ENTITLEMENT_REQUIRED,
    UNKNOWN
}
