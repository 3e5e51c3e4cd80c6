package com.cysanix.ticketing.data.model

/**
 * Activation payload pairing a barcode with its linear barcode type.
 */
internal class TicketActivation(
    var linearBarcodeType: String,
    var barcode: String
)
