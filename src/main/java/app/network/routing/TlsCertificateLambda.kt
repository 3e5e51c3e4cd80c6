/*
 * Cleans the handshake's peer certificate chain for the address's host using the call's
 * certificate chain cleaner; it throws a NullPointerException when the call has no cleaner set.
 */
package app.network.routing

import java.security.cert.Certificate
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import network2.Address
import network2.Call
import okhttp3.Handshake

class TlsCertificateLambda(
    val connection: Call,
    val handshake: Handshake,
    val address: Address,
) : Lambda<List<Certificate>>(0), Function0<List<Certificate>> {
    override fun invoke(): List<Certificate> {
        val certificateChainCleaner = connection.certificateChainCleaner!!
        return certificateChainCleaner.clean(handshake.peerCertificates, address.url.host)
    }
}
