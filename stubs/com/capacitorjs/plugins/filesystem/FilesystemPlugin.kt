/*
 * Stand-in for @capacitor/filesystem's plugin class. The served plugin keeps its controller and
 * permission check private and needs io.ionic.libs:ionfilesystem-android, which is not served, so
 * this gives the members the project's filesystem code calls, doing the file work for real.
 */
package com.capacitorjs.plugins.filesystem

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.annotation.CapacitorPlugin
import java.io.File
import unnamed.FileDoesNotExistException
import unnamed.FileLocation
import unnamed.FileOptions
import unnamed.LocalFileOperations
import unnamed.MissingParentDirectoryException
import unnamed.ResolvedFile
import unnamed.WriteMode

@CapacitorPlugin(name = "Filesystem")
class FilesystemPlugin : Plugin() {
    val controller by lazy { FilesystemController(context) }

    /** App-specific storage needs no permission, and this stand-in asks for no other. */
    fun isStoragePermissionGranted(shouldRequestAboveAndroid10: Boolean) = true

    /**
     * Capacitor's Plugin declares requestAllPermissions as protected; this stub makes it public
     * and only passes the call through.
     */
    public override fun requestAllPermissions(call: PluginCall, callbackName: String) =
        super.requestAllPermissions(call, callbackName)

    companion object {
        @JvmStatic
        fun newFileOperations() = LocalFileOperations()
    }
}

class FilesystemController(private val context: Context) {
    fun resolveFile(location: FileLocation): Result<ResolvedFile> = runCatching {
        when (location.directory) {
            null -> ResolvedFile(File(Uri.parse(location.path).path ?: location.path), false)
            "DATA" -> ResolvedFile(File(context.filesDir, location.path), false)
            "CACHE" -> ResolvedFile(File(context.cacheDir, location.path), false)
            "EXTERNAL" -> ResolvedFile(File(context.getExternalFilesDir(null), location.path), true)
            else -> throw IllegalArgumentException("Unknown directory: ${location.directory}")
        }
    }

    fun readFile(file: ResolvedFile, options: FileOptions): Result<String?> = runCatching {
        if (!file.file.isFile) throw FileDoesNotExistException(file.file.path, null)
        val bytes = file.file.readBytes()
        if (options.encoding == null) Base64.encodeToString(bytes, Base64.NO_WRAP) else String(bytes, charset(options.encoding))
    }

    fun writeFile(file: ResolvedFile, options: FileOptions): Result<Uri> = runCatching {
        if (file.file.parentFile?.exists() == false) throw MissingParentDirectoryException()
        val bytes = if (options.encoding == null) Base64.decode(options.data, Base64.DEFAULT) else options.data.toByteArray(charset(options.encoding))
        if (options.mode == WriteMode.APPEND) file.file.appendBytes(bytes) else file.file.writeBytes(bytes)
        Uri.fromFile(file.file)
    }
}
