package com.cysanix.ticketing

/**
 * Which code format a ticket is rendered in.
 */
internal enum class CodeFormat {
    BARCODE, QR
}
