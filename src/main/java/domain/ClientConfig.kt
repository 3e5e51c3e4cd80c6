package domain

/**
 * What the tickets backend enables for this client.
 */
interface ClientConfig {
    val nfcPassEnabled: Boolean
}
