/*
 * Opens, redirects and reads the HTTP connections ConnectionFetcher works through, and hands each
 * response's text to the receiver.
 */
package unnamed

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

class FetchRequest(val url: String, val headers: Map<String, String> = emptyMap())

class ConnectionHelper(private val receiver: (String) -> Unit) {
    fun openConnection(request: FetchRequest): Pair<Map<String, String>, HttpURLConnection> =
        request.headers to open(request.url, request.headers)

    /**
     * The connection at the end of the redirects, or null when the response is no redirect. The
     * redirects passed on the way are disconnected.
     */
    fun needsRetry(connection: HttpURLConnection, request: FetchRequest, headers: Map<String, String>): HttpURLConnection? {
        var url = URL(request.url)
        var last: HttpURLConnection? = null
        var current = connection
        while (current.responseCode in 300..399) {
            url = URL(url, current.getHeaderField("Location") ?: break)
            last?.disconnect()
            current = open(url.toString(), headers)
            last = current
        }
        return last
    }

    fun followRedirect(connection: HttpURLConnection, lastConnection: HttpURLConnection, headers: Map<String, String>, onRead: (String) -> Unit): String =
        try {
            readResponse(lastConnection, headers, onRead)
        } finally {
            lastConnection.disconnect()
        }

    fun readResponse(connection: HttpURLConnection, headers: Map<String, String>, onRead: (String) -> Unit): String {
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        val text = stream?.bufferedReader()?.use { it.readText() } ?: ""
        onRead(text)
        return text
    }

    fun delay(connection: HttpURLConnection, value: String, onDelivered: () -> Unit) {
        receiver(value)
        onDelivered()
    }

    private fun open(url: String, headers: Map<String, String>): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = false
            headers.forEach { (name, value) -> setRequestProperty(name, value) }
        }
}

/** Logs a failed fetch; the result is handed on as it is. */
fun <T> Result<T>.handleFailure(): Result<T> = onFailure { Log.w("ConnectionFetcher", "Fetch failed", it) }
