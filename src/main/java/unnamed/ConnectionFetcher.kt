/*
 * Fetches one request through ConnectionHelper: opens a connection, reads content via
 * followRedirect or readResponse, passes it to delay, then disconnects.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class ConnectionFetcher(
  private val helper: ConnectionHelper,
  private val request: FetchRequest
) {
  suspend fun fetch(scope: CoroutineScope) {
    // Any failure, including opening the connection, goes through handleFailure before it is rethrown
    runCatching {
      val (headers, connection) = helper.openConnection(request)

      try {
        val lastConnection = helper.needsRetry(connection, request, headers)

        // A non-null result from needsRetry selects followRedirect; null reads this connection's
        // own response.
        val content = if (lastConnection != null) {
          helper.followRedirect(connection, lastConnection, headers) {}
        } else {
          helper.readResponse(connection, headers) {}
        }

        helper.delay(connection = connection, value = content) { }
      } finally {
        // Runs even when reading throws, so the connection is released before handleFailure sees
        // the error.
        connection.disconnect()
      }
    }.handleFailure().getOrThrow()
  }
}
