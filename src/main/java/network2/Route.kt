package network2

import java.net.InetSocketAddress
import java.net.Proxy

/** The concrete route used by a connection to reach an abstract origin server.  */
public class Route(public val address: Address, public val proxy: Proxy, public val socketAddress: InetSocketAddress) {

    /**
     * Returns true if this route tunnels HTTPS through an HTTP proxy.
     */
    public fun usesHttpProxy(): Boolean {
        return this.address.sslSocketFactory != null && this.proxy.type() == Proxy.Type.HTTP
    }

    /**
     * Two routes are equal only when address, proxy and socket address all match.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Route) {
            return other.address == this.address && other.proxy == this.proxy && other.socketAddress == this.socketAddress
        }
        return false
    }

    override fun hashCode(): Int {
        // Hash combines address, proxy and socket address in that order with multiplier 31,
        // starting from 17 * 31 = 527.
        val i = this.address.hashCode() + 527
        return this.socketAddress.hashCode() + ((this.proxy.hashCode() + (i * 31)) * 31)
    }

    override fun toString() = "Route{" + socketAddress + '}'
}
