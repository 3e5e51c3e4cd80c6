/*
 * Gson model of a session check result: a status code, an optional kSession string and optional
 * customer session.
 */
package com.cysanix.video.stream.core.models

import com.google.gson.annotations.SerializedName

class SessionResponse(
    @SerializedName("Status")
    val status: Status,
    @SerializedName("KSession")
    val kSession: String?,
    @SerializedName("CurrentCustomerSession")
    val currentCustomerSession: CurrentCustomerSession?
) {
    /**
     * Gson maps the string "-1" to GRANTED, "0" to NO_ACTIVE_SESSION, and "1" to "4" to the
     * remaining states in order.
     */
    enum class Status {
        @SerializedName("-1")
        GRANTED,
        @SerializedName("0")
        NO_ACTIVE_SESSION,
        @SerializedName("1")
        NO_SUBSCRIPTION,
        @SerializedName("2")
        NO_ENTITLEMENT,
        @SerializedName("3")
        BLOCKED,
        @SerializedName("4")
        TOO_MANY_LOGINS
    }
}
