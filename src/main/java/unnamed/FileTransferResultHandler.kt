/*
 * Turns transfer states and filesystem results into replies on a Capacitor plugin call. The result
 * handler forwards progress when that is enabled and resolves the call with the response on
 * completion. The read and write handlers resolve with the data or a file URI, or reject with an
 * error built from the method name. The copy block streams a content URI into a target while
 * emitting progress.
 */
package unnamed

import android.content.ContentResolver
import android.media.MediaScannerConnection
import android.net.Uri
import com.capacitorjs.plugins.filesystem.FilesystemPlugin
import com.capacitorjs.plugins.filetransfer.FileTransferPlugin
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import kotlinx.coroutines.flow.FlowCollector

class FileTransferResultHandler(private val sendProgress: Boolean, private val plugin: FileTransferPlugin,
        private val path: String, private val call: PluginCall) : suspend (TransferState) -> Unit {
            override suspend fun invoke(result: TransferState) {
                when (result) {
                    is TransferProgress -> {
                        // Progress events are dropped entirely when sendProgress is false, and
                        // every notification uses the upload event name.
                        if (sendProgress)
                            plugin.notifyProgress("upload", path, result.progress)
                    }
                    is TransferCompleted -> {
                        if (sendProgress) {
                            val total = result.result.bytes
                            // A closing notification passes the byte count as both of its first
                            // two values, for example 2048 and 2048.
                            plugin.notifyProgress("upload", path, ProgressInfo(total, total, true), true)
                        }
                        val headers = JSObject()
                        with(result.result) {
                            this.headers?.forEach { (key, value) ->
                                key?.let {
                                    headers.put(key, value.firstOrNull() ?: "")
                                }
                            }
                        }
                        // The reply carries the byte count under bytesSent, the response code, the
                        // response and the headers object built above.
                        val response = JSObject().apply {
                            put("bytesSent", result.result.bytes)
                            put("responseCode", result.result.responseCode)
                            put("response", result.result.response)
                            put("headers", headers)
                        }
                        call.resolve(response)
                    }
                }
            }
        }

class ReadFileHandler(private val plugin: FilesystemPlugin, private val request: ReadFileRequest,
        private val call: PluginCall) : suspend (ResolvedFile) -> Unit {
            override suspend fun invoke(file: ResolvedFile) {
                // putOpt leaves out the data key when the read returns null, so in that case the
                // call resolves with an empty object.
                plugin.controller.readFile(file, request.options)
                    .onSuccess { data ->
                        resolveCall(call, JSObject().apply { putOpt("data", data) })
                    }
                    .onFailure { rejectCall(call, buildCallError(call.methodName, it)) }
            }
        }

class WriteFileHandler(private val plugin: FilesystemPlugin, private val request: WriteFileRequest,
        private val call: PluginCall) : suspend (ResolvedFile) -> Unit {
            override suspend fun invoke(file: ResolvedFile) {
                val options = request.options
                plugin.controller.writeFile(file, options)
                    .onSuccess { uri ->
                        // Files in external storage are made visible to the media library
                        if (file.isExternal()) {
                            // A URI without a path, such as an opaque one, skips the scan; the
                            // scan is given no MIME types and no completion callback.
                            val filePath = uri.path
                            if (filePath != null) {
                                MediaScannerConnection.scanFile(plugin.context, arrayOf(filePath), null, null)
                            }
                        }
                        // Append writes resolve with no data, while every other mode resolves with
                        // the result of uriResult for the written URI.
                        resolveCall(call, if (options.mode != WriteMode.APPEND) uriResult(uri) else null)
                    }
                    .onFailure { rejectCall(call, buildCallError(call.methodName, it)) }
            }
        }

class ContentUriCopyBlock(private val source: ContentSource, private val uri: Uri,
        private val target: CopyTarget) : suspend (FlowCollector<TransferState>) -> Unit {
            override suspend fun invoke(collector: FlowCollector<TransferState>) {
                // The resolver is cast to ContentResolver. A null stream from openInputStream
                // becomes a FileOperationException with no cause, and use closes the stream after
                // the copy, even if the copy throws.
                val stream = (source.resolver as ContentResolver).openInputStream(uri)
                    ?: throw FileOperationException(null)
                stream.use {
                    // Copied in chunks of 8192 bytes
                    copyStream(it, target, 8192) { progress -> collector.emit(progress) }
                }
            }
        }
