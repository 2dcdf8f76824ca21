package http

import android.net.Uri

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Один GET-запрос.
 * One HTTP GET (the movie list, the update check, the update download) over HttpURLConnection.
 * The timeout applies to connecting and to each read.
 */
class HttpConnection(private val uri: Uri) {
    /**
     * In milliseconds. HttpURLConnection treats 0 as no timeout, so a caller that never sets this
     * can wait indefinitely.
     */
    var timeout: Int = 0

    @JvmField
    var connected = false

    private var connection: HttpURLConnection? = null

    /** Connects and reads the reply's status; a failure on the way releases the connection. */
    @Throws(IOException::class)
    fun connect() {
        val con = URL(uri.toString()).openConnection() as HttpURLConnection
        con.connectTimeout = timeout
        con.readTimeout = timeout
        // Kept before connecting, so disconnect() can release it even when connecting fails.
        connection = con
        try {
            con.connect()
            // A reply other than 2xx is a failed request, as a refused connection is.
            if (con.responseCode !in 200..299) {
                throw IOException("HTTP ${con.responseCode} for $uri")
            }
        } catch (e: IOException) {
            // Released and rethrown, so connected stays false and the caller sees the original
            // error.
            con.disconnect()
            throw e
        }
        connected = true
    }

    /** The whole body as UTF-8 text; the connection is released after, even when the read fails. */
    @Throws(IOException::class)
    fun readText(): String? =
        try {
            // use closes the reader and the stream. The finally then disconnects, so each
            // connect() allows only one readText().
            getStream()?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
        } finally {
            disconnect()
        }

    /** The body's length from its header, -1 when unknown; connects first when needed. */
    @Throws(IOException::class)
    fun contentLength(): Long {
        // Connects on demand. The length comes from Content-Length.
        if (!connected) connect()
        // Every successful connect() sets connection, so it is not null here.
        return connection!!.contentLengthLong
    }

    @Throws(IOException::class)
    fun getStream(): InputStream? {
        // Reading requires connect(). After disconnect() this throws until the next connect().
        if (!connected) throw IOException("connect before read")
        return connection?.inputStream
    }

    fun disconnect() {
        // May be called more than once. A later connect() opens a new connection.
        connection?.disconnect()
        connected = false
    }
}
