/*
 * Gson model carrying the customer id from the "CustomerId" JSON key.
 */
package com.cysanix.video.stream.core.models

import com.google.gson.annotations.SerializedName

class CurrentCustomerSession(
    @SerializedName("CustomerId")
    val customerId: String?
)
