/*
 * Runs filesystem work as suspending blocks: a runner resolves a location and passes the result to
 * a handler, two movers relocate a directory or a file and return a Result, and a download block
 * emits progress and a final completion to a flow collector. Both movers try a rename first and
 * fall back to copying and then deleting.
 */
package unnamed

import com.capacitorjs.plugins.filesystem.FilesystemPlugin
import com.getcapacitor.PluginCall
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wrapper class for handling permissions
 */
class FilesystemCallRunner(
    private val plugin: FilesystemPlugin,
    private val dir: FileLocation,
    private val call: PluginCall,
    private val handler: suspend (ResolvedFile) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * On success the handler gets the resolved file unless the file is external and storage
     * permission is missing; on failure the call is rejected with an error built from its method
     * name and the cause.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        plugin.controller.resolveFile(dir)
            .onSuccess { result ->
                if (result.isExternal() && !plugin.isStoragePermissionGranted(dir.directory == null)) {
                    // The handler does not run in this branch; permissions are requested instead,
                    // with permissionCallback named as the callback.
                    plugin.requestAllPermissions(call, "permissionCallback")
                } else {
                    handler(result)
                }
            }
            .onFailure { rejectCall(call, buildCallError(call.methodName, it)) }
    }
}

/**
 * Moves a directory, falling back to copying and deleting it when it can't be renamed
 */
class DirectoryMover(
    private val sourcePath: String,
    private val destinationPath: String,
    private val files: LocalFileOperations
) : suspend (CoroutineScope) -> Result<Unit> {
    /**
     * runCatching turns every exception thrown below, including those from the checks, into a
     * failed Result instead of propagating it.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> = runCatching {
        val source = File(sourcePath)
        val destination = File(destinationPath)
        // Equal paths count as a finished move and succeed without touching the disk.
        if (source == destination) {
            return@runCatching
        }
        if (!source.exists()) {
            throw FileDoesNotExistException(sourcePath, null)
        }
        if (source.isFile || destination.isFile) {
            throw InvalidFileTypeException()
        }
        val parent = destination.parentFile
        if (parent != null && !parent.exists()) {
            throw MissingParentDirectoryException()
        }
        // An existing destination directory is rejected, never merged into or overwritten.
        if (destination.isDirectory) {
            throw DestinationExistsException(destinationPath)
        }
        // A rename can fail, for example across storage volumes; in that case the contents are
        // copied and the source is deleted.
        if (source.renameTo(destination)) {
            return@runCatching
        }
        files.copyDirectory(sourcePath, destinationPath).exceptionOrNull()?.let {
            throw FileOperationException(it)
        }
        // If this delete fails after a successful copy, the copy stays at the destination while
        // the Result reports a failure.
        files.deleteDirectory(sourcePath, DeleteOptions(true)).exceptionOrNull()?.let {
            throw FileOperationException(it)
        }
    }
}

/**
 * Moves a file, replacing the destination and falling back to copying and deleting it when it can't be renamed
 */
class FileMover(
    private val sourcePath: String,
    private val destinationPath: String,
    private val files: LocalFileOperations
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> = runCatching {
        val source = File(sourcePath)
        val destination = File(destinationPath)
        if (source == destination) {
            return@runCatching
        }
        if (!source.exists()) {
            throw FileDoesNotExistException(sourcePath, null)
        }
        if (source.isDirectory || destination.isDirectory) {
            throw InvalidFileTypeException()
        }
        val parent = destination.parentFile
        if (parent != null && !parent.exists()) {
            throw MissingParentDirectoryException()
        }
        // Removes any existing destination file so the move replaces it; the return value of
        // delete is not checked.
        destination.delete()
        if (source.renameTo(destination)) {
            return@runCatching
        }
        files.copyFile(sourcePath, destinationPath).exceptionOrNull()?.let {
            throw FileOperationException(it)
        }
        files.deleteFile(sourcePath).exceptionOrNull()?.let {
            throw FileOperationException(it)
        }
    }
}

/**
 * Downloads a file and emits the final transfer result
 */
class DownloadFlowBlock(
    private val downloader: FileDownloader,
    private val request: DownloadRequest
) : suspend (FlowCollector<TransferState>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<TransferState>) {
        val result = runCatching {
            // Everything after opening runs inside try, so the connection is disconnected after
            // both success and failure.
            val (file, connection) = downloader.openConnection(request)
            try {
                connection.connect()
                validateResponse(connection)
                val contentLength = connection.contentLength.toLong()
                // Progress updates are emitted as they arrive; the returned byte count goes into
                // the completion result, along with the response code as text and the header
                // fields.
                val bytes = downloader.download(connection, file, contentLength) { progress ->
                    collector.emit(progress)
                }
                collector.emit(
                    TransferCompleted(
                        TransferResult(bytes, connection.responseCode.toString(), null, connection.headerFields)
                    )
                )
            } finally {
                connection.disconnect()
            }
        }
        // A failure from any step is passed through mapTransferResult and rethrown by getOrThrow,
        // ending the flow with that exception; a success returns normally.
        mapTransferResult(result).getOrThrow()
    }
}
