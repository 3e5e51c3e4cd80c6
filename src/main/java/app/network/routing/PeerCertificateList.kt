/*
 * Reads the peer certificates from an OkHttp connection's handshake and casts each to
 * X509Certificate; it throws if there is no handshake or a certificate is not X.509.
 */
package app.network.routing

import java.security.cert.X509Certificate
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import okhttp3.internal.connection.RealConnection

class PeerCertificateList(
    val connection: RealConnection,
) : Lambda<List<X509Certificate>>(0), Function0<List<X509Certificate>> {
    override fun invoke(): List<X509Certificate> {
        return connection.handshake()!!.peerCertificates.map { it as X509Certificate }
    }
}
