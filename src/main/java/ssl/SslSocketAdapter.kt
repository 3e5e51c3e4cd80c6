/*
 * Adapts an SSL socket class through SimpleSocketAdapter, and only sslSocketClass reaches the
 * superclass.
 */
package ssl

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class SslSocketAdapter(
    sslSocketClass: Class<in SSLSocket>,
    sslSocketFactoryClass: Class<in SSLSocketFactory>,
    paramClass: Class<*>,
) : SimpleSocketAdapter(sslSocketClass) {
    companion object
}
