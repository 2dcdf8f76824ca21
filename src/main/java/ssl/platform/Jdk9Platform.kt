/*
 * Configures ALPN on TLS sockets through the JDK 9 SSLSocket API and reads back the negotiated
 * protocol. The companion flag tells callers whether that API is available.
 */
package ssl.platform

import javax.net.ssl.SSLSocket
import xa.ProtocolUtils

internal class Jdk9Platform : Platform() {

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        val params = sslSocket.sslParameters
        params.applicationProtocols = ProtocolUtils.toProtocolNames(protocols).toTypedArray()
        // Edits to the parameters take effect only once they are set back on the socket.
        sslSocket.sslParameters = params
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        return try {
            val protocol = socket.applicationProtocol
            // An empty string means no protocol was negotiated, and it is reported as null like an
            // undetermined one.
            if (protocol == null || protocol == "") null else protocol
        } catch (_: UnsupportedOperationException) {
            null // The socket implementation does not provide the negotiated protocol.
        }
    }

    companion object {
        @JvmField
        val isAlpnSupported: Boolean =
            System.getProperty("java.specification.version")?.toIntOrNull()?.let { it >= 9 } ?: try {
                SSLSocket::class.java.getMethod("getApplicationProtocol")
                true
            } catch (_: NoSuchMethodException) {
                false
            }
    }
}
