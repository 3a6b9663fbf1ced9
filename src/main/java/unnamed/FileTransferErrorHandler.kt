/*
 * Reports a failed transfer on the plugin call: the throwable is mapped by mapTransferException,
 * wrapped with the source and target paths into a TransferError and sent through the plugin, while
 * the collector goes unused.
 */
package unnamed

import com.capacitorjs.plugins.filetransfer.FileTransferPlugin
import com.getcapacitor.PluginCall
import kotlinx.coroutines.flow.FlowCollector

class FileTransferErrorHandler(private val sourcePath: String,
    private val targetPath: String, private val plugin: FileTransferPlugin, private val call: PluginCall) :
    suspend (FlowCollector<TransferState>, Throwable) -> Unit {
        override suspend fun invoke(collector: FlowCollector<TransferState>, t: Throwable) {
            val error = TransferError.of(mapTransferException(t), sourcePath, targetPath)
            plugin.sendError(call, error)
        }
    }
