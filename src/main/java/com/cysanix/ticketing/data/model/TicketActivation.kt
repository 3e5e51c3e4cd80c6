/*
 * Mutable holder of a barcode value and its linear barcode type string.
 */
package com.cysanix.ticketing.data.model

class TicketActivation(
    var linearBarcodeType: String,
    var barcode: String
)
