/*
 * The two code formats: a linear barcode or a QR code.
 */
package com.cysanix.ticketing

enum class CodeFormat {
    BARCODE, QR
}
