/*
 * The filesystem side that FilesystemCallRunner and its handlers and movers work through: where a
 * call's file lies, read and write options, local copy and delete, the failures they raise and
 * the replies on the plugin call.
 */
package unnamed

import android.net.Uri
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import java.io.File
import java.io.IOException

/** A call's path, inside a named app directory (DATA, CACHE, EXTERNAL) or absolute when null. */
class FileLocation(val path: String, val directory: String?)

class ResolvedFile(val file: File, private val external: Boolean) {
    fun isExternal() = external
}

enum class WriteMode { WRITE, APPEND }

/** data is text in the encoding, or base64 when encoding is null. */
class FileOptions(val data: String = "", val encoding: String? = null, val mode: WriteMode = WriteMode.WRITE)

class ReadFileRequest(val options: FileOptions)

class WriteFileRequest(val options: FileOptions)

class DeleteOptions(val recursive: Boolean)

open class FileOperationException(message: String?, cause: Throwable?) : IOException(message, cause) {
    constructor(cause: Throwable?) : this(cause?.message ?: "File operation failed", cause)
}

class FileDoesNotExistException(path: String, cause: Throwable?) : FileOperationException("File does not exist: $path", cause)

class InvalidFileTypeException : FileOperationException("Invalid file type", null)

class MissingParentDirectoryException : FileOperationException("Parent directory does not exist", null)

class DestinationExistsException(path: String) : FileOperationException("Destination already exists: $path", null)

class LocalFileOperations {
    fun copyFile(source: String, destination: String): Result<Unit> = runCatching {
        File(source).copyTo(File(destination), true)
        Unit
    }

    fun copyDirectory(source: String, destination: String): Result<Unit> = runCatching {
        if (!File(source).copyRecursively(File(destination))) throw FileOperationException("Copy failed", null)
    }

    fun deleteFile(path: String): Result<Unit> = runCatching {
        if (!File(path).delete()) throw FileOperationException("Delete failed: $path", null)
    }

    fun deleteDirectory(path: String, options: DeleteOptions): Result<Unit> = runCatching {
        val directory = File(path)
        val deleted = if (options.recursive) directory.deleteRecursively() else directory.delete()
        if (!deleted) throw FileOperationException("Delete failed: $path", null)
    }
}

/** A failed call's reply: the message and the code named by the failure's type. */
class CallError(val message: String, val code: String)

fun buildCallError(methodName: String, cause: Throwable) =
    CallError("$methodName failed: ${cause.message}", cause.javaClass.simpleName)

fun rejectCall(call: PluginCall, error: CallError) = call.reject(error.message, error.code)

fun resolveCall(call: PluginCall, data: JSObject?) = if (data == null) call.resolve() else call.resolve(data)

fun uriResult(uri: Uri) = JSObject().apply { put("uri", uri.toString()) }
