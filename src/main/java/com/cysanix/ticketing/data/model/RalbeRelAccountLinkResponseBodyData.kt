/*
 * Mutable response payload holding an email address and a code.
 */
package com.cysanix.ticketing.data.model

class RalbeRelAccountLinkResponseBodyData(
    var email: String,
    var code: String
)
