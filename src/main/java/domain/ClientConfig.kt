/*
 * Exposes the ticketing client's settings; only whether NFC passes are enabled.
 */
package domain

/**
 * The ticketing client's settings (GET clients).
 */
interface ClientConfig {
    val nfcPassEnabled: Boolean
}
