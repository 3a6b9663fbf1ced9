/*
 * Stand-in for @capacitor/file-transfer's plugin class. The served plugin needs
 * io.ionic.libs:ionfiletransfer-android, which is not served, and has none of the members the
 * project's transfer code calls; this gives those members: progress events and error replies.
 */
package com.capacitorjs.plugins.filetransfer

import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.annotation.CapacitorPlugin
import unnamed.FileDownloader
import unnamed.ProgressInfo
import unnamed.TransferError

@CapacitorPlugin(name = "FileTransfer")
class FileTransferPlugin : Plugin() {
    fun notifyProgress(type: String, url: String, progress: ProgressInfo, complete: Boolean = false) {
        notifyListeners("progress", JSObject().apply {
            put("type", type)
            put("url", url)
            put("bytes", progress.bytes)
            put("contentLength", progress.contentLength)
            put("lengthComputable", progress.lengthComputable)
            put("complete", complete)
        })
    }

    fun sendError(call: PluginCall, error: TransferError) {
        call.reject(error.message, error.code, JSObject().apply {
            put("source", error.source)
            put("target", error.target)
        })
    }

    companion object {
        @JvmStatic
        fun newDownloader() = FileDownloader()
    }
}
