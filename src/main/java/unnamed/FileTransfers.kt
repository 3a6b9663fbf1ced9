/*
 * The transfer side that DownloadFlowBlock, ContentUriCopyBlock and the transfer handlers work
 * through: states a transfer emits, the downloader, stream copies with progress, and the mapping
 * of failures to error codes.
 */
package unnamed

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class ProgressInfo(val bytes: Long, val contentLength: Long, val lengthComputable: Boolean)

sealed class TransferState

class TransferProgress(val progress: ProgressInfo) : TransferState()

class TransferCompleted(val result: TransferResult) : TransferState()

class TransferResult(val bytes: Long, val responseCode: String, val response: String?, val headers: Map<String?, List<String>>?)

/**
 * code is a short error label, such as those mapTransferException assigns, carried beside the
 * usual message and cause.
 */
class TransferException(val code: String, message: String?, cause: Throwable?) : IOException(message, cause)

class HttpStatusException(val status: Int) : IOException("HTTP status $status")

class TransferError(val code: String, val message: String, val source: String, val target: String) {
    companion object {
        /**
         * Falls back to the code as the message when the exception has none.
         */
        fun of(error: TransferException, source: String, target: String) =
            TransferError(error.code, error.message ?: error.code, source, target)
    }
}

/**
 * Branches are tried top to bottom, and every subtype checked above IOException is itself an
 * IOException. They must stay ahead of the general IOException branch or they would all become
 * CONNECTION_ERROR. For example, HttpStatusException(404) maps to HTTP_ERROR with the message
 * "HTTP status 404". An existing TransferException passes through unchanged.
 */
fun mapTransferException(t: Throwable): TransferException = when (t) {
    is TransferException -> t
    is FileNotFoundException, is FileDoesNotExistException -> TransferException("FILE_NOT_FOUND", t.message, t)
    is MalformedURLException, is IllegalArgumentException -> TransferException("INVALID_URL", t.message, t)
    is HttpStatusException -> TransferException("HTTP_ERROR", t.message, t)
    is IOException -> TransferException("CONNECTION_ERROR", t.message, t)
    else -> TransferException("UNKNOWN", t.message, t)
}

/**
 * A success is returned as it is; only a failure's exception is rewritten.
 */
fun <T> mapTransferResult(result: Result<T>): Result<T> =
    result.exceptionOrNull()?.let { Result.failure(mapTransferException(it)) } ?: result

fun validateResponse(connection: HttpURLConnection) {
    // Any status outside 2xx, including a 3xx that was not followed, fails here, and
    // mapTransferException then reports it as HTTP_ERROR.
    if (connection.responseCode !in 200..299) throw HttpStatusException(connection.responseCode)
}

/** Where a copy goes, and its full size when known. */
class CopyTarget(val file: File, val totalBytes: Long)

/** The content resolver a content URI is read through. */
class ContentSource(val resolver: Any)

suspend fun copyStream(input: InputStream, target: CopyTarget, bufferSize: Int, onProgress: suspend (TransferProgress) -> Unit): Long {
    var copied = 0L
    /**
     * The file is truncated and then written from the start. It is closed even when a read or the
     * progress callback throws, but the input stream is left for the caller to close.
     */
    target.file.outputStream().use { output ->
        val buffer = ByteArray(bufferSize)
        while (true) {
            val count = input.read(buffer)
            // A read count of -1 marks the end of the stream.
            if (count < 0) break
            output.write(buffer, 0, count)
            copied += count
            // Each chunk reports the running total. For example, with totalBytes 20000 and reads
            // that fill an 8192-byte buffer, the reports are 8192, 16384 and 20000, all
            // computable. A totalBytes of 0 or below marks the length as unknown.
            onProgress(TransferProgress(ProgressInfo(copied, target.totalBytes, target.totalBytes > 0)))
        }
    }
    return copied
}

class DownloadRequest(val url: String, val path: String)

class FileDownloader {
    fun openConnection(request: DownloadRequest): Pair<File, HttpURLConnection> {
        val file = File(request.path)
        // A path with no parent component has a null parentFile and is not rejected.
        if (file.parentFile?.exists() == false) throw MissingParentDirectoryException()
        // Only creates the connection object; nothing is sent until it is read from.
        return file to (URL(request.url).openConnection() as HttpURLConnection)
    }

    /**
     * The copy uses 8192-byte reads, and the input stream is closed afterwards. The connection
     * itself is not disconnected here.
     */
    suspend fun download(connection: HttpURLConnection, file: File, contentLength: Long, onProgress: suspend (TransferProgress) -> Unit): Long =
        connection.inputStream.use { copyStream(it, CopyTarget(file, contentLength), 8192, onProgress) }
}
