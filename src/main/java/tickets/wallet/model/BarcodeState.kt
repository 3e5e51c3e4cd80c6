/*
 * Fixed set of code-area states, from pending through activated to the terminal and failure cases.
 */
package tickets.wallet.model

/**
 * What a ticket's code area shows; a ticket's status string names one of these.
 */
enum class BarcodeState {
    BARCODE_PENDING,
    BARCODE_ACTIVATABLE,
    BARCODE_HIDDEN,
    BARCODE_ACTIVATED,
    CANCELLED,
    EXPIRED,
    BARCODE_STOLEN,
    ERROR
}
