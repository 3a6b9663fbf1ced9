/*
 * Drives the filesystem and file transfer building blocks through a Robolectric-built MainActivity
 * and its Capacitor bridge, with a loopback HttpServer as the remote end. Each test builds a
 * PluginCall with a fresh callback id and runs a runner, mover, download flow or fetcher against
 * it. It then idles the main looper and reads the last script the WebView evaluated to see what
 * was resolved or rejected. File and move tests work in the activity's files and cache
 * directories, and one move test also crosses into /dev/shm.
 */
package unnamed

import android.content.pm.PackageInfo
import android.net.Uri
import android.webkit.WebView
import com.capacitorjs.plugins.filesystem.FilesystemPlugin
import com.capacitorjs.plugins.filetransfer.FileTransferPlugin
import com.getcapacitor.JSObject
import com.getcapacitor.MessageHandler
import com.getcapacitor.PluginCall
import com.seltezo.app.MainActivity
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class FileTransferTest {
    private lateinit var activity: MainActivity
    private lateinit var webView: WebView
    private lateinit var handler: MessageHandler
    private lateinit var files: FilesystemPlugin
    private lateinit var transfers: FileTransferPlugin
    /**
     * Port 0 lets the system pick a free port, which url() reads back through server.address; a
     * backlog of 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Counter behind newCall, so each call gets a distinct callbackId that answer() can match.
     */
    private var ids = 0

    @Before
    fun start() {
        // Sets the package and version Robolectric reports for the current WebView before the
        // activity and its bridge are built.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview"; versionName = "130.0.0.0" })
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bridge = activity.bridge
        webView = bridge.webView
        // The PluginCalls below answer through this handler, which is bound to the bridge's
        // WebView whose evaluated scripts answer() inspects.
        handler = MessageHandler(bridge, webView)
        files = bridge.getPlugin("Filesystem").instance as FilesystemPlugin
        transfers = bridge.getPlugin("FileTransfer").instance as FileTransferPlugin
        // Serves 20000 bytes where byte i is i % 251, so content can be checked at any offset; the
        // X-Kind header lets the download test see response headers come back.
        server.createContext("/file") { exchange ->
            val body = ByteArray(20000) { (it % 251).toByte() }
            exchange.responseHeaders.add("X-Kind", "bytes")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // Redirect chain: /old goes to /mid by 302, then /mid goes to /new by 307; a length of -1
        // in sendResponseHeaders means no body follows.
        for ((path, code, target) in listOf(Triple("/old", 302, "/mid"), Triple("/mid", 307, "/new"))) server.createContext(path) { exchange ->
            exchange.responseHeaders.add("Location", target)
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        // End of the redirect chain, answering with the five bytes "fresh".
        server.createContext("/new") { exchange ->
            exchange.sendResponseHeaders(200, 5)
            exchange.responseBody.use { it.write("fresh".toByteArray()) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /**
     * Every call is addressed to the Filesystem plugin with empty options; only the method name
     * and id differ.
     */
    private fun newCall(method: String) = PluginCall(handler, "Filesystem", (++ids).toString(), method, JSObject())

    /** The script the bridge sent back to the page for the call. */
    private fun answer(call: PluginCall): String {
        // Runs the tasks posted to the main looper so the reply script has been evaluated before
        // it is read. Only the latest script is kept, so matching the callbackId confirms it
        // answers this call and not an earlier one.
        ShadowLooper.idleMainLooper()
        val script = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(script, script.contains("\"callbackId\":\"${call.callbackId}\""))
        return script
    }

    /**
     * handle receives the call so the handler it builds resolves or rejects that same call;
     * runBlocking waits for the runner before answer() reads the reply.
     */
    private fun run(location: FileLocation, handle: (PluginCall) -> suspend (ResolvedFile) -> Unit, method: String): String {
        val call = newCall(method)
        runBlocking { FilesystemCallRunner(files, location, call, handle(call)).invoke(this) }
        return answer(call)
    }

    @Test
    fun runnerWritesAppendsAndReadsFiles() {
        val location = FileLocation("notes.txt", "DATA")
        val written = run(location, { WriteFileHandler(files, WriteFileRequest(FileOptions("hello", "utf-8")), it) }, "writeFile")
        // The write reply carries a file: uri while the append reply carries none; both land in
        // the same file, giving "hello world".
        assertTrue(written, written.contains("\"uri\":\"file:"))
        val appended = run(location, { WriteFileHandler(files, WriteFileRequest(FileOptions(" world", "utf-8", WriteMode.APPEND)), it) }, "appendFile")
        assertFalse(appended, appended.contains("\"uri\""))
        assertEquals("hello world", File(activity.filesDir, "notes.txt").readText())

        val text = run(location, { ReadFileHandler(files, ReadFileRequest(FileOptions(encoding = "utf-8")), it) }, "readFile")
        assertTrue(text, text.contains("\"data\":\"hello world\""))
        // FileOptions() carries no encoding, so the same content is expected back base64-encoded
        // rather than as text.
        val base64 = run(location, { ReadFileHandler(files, ReadFileRequest(FileOptions()), it) }, "readFile")
        assertTrue(base64, base64.contains("\"data\":\"aGVsbG8gd29ybGQ=\""))
    }

    @Test
    fun runnerRejectsAMissingFileParentOrDirectory() {
        // A missing file rejects with the exception name as code and a message naming the method.
        // Writing a/b.txt into CACHE with no directory "a" is refused, and "MUSIC" is not accepted
        // as a directory.
        val missing = run(FileLocation("none.txt", "DATA"), { ReadFileHandler(files, ReadFileRequest(FileOptions()), it) }, "readFile")
        assertTrue(missing, missing.contains("\"code\":\"FileDoesNotExistException\"") && missing.contains("readFile failed"))
        val noParent = run(FileLocation("a/b.txt", "CACHE"), { WriteFileHandler(files, WriteFileRequest(FileOptions("x", "utf-8")), it) }, "writeFile")
        assertTrue(noParent, noParent.contains("\"code\":\"MissingParentDirectoryException\""))
        val unknown = run(FileLocation("x", "MUSIC"), { ReadFileHandler(files, ReadFileRequest(FileOptions()), it) }, "readFile")
        assertTrue(unknown, unknown.contains("\"code\":\"IllegalArgumentException\""))
    }

    @Test
    fun moversRenameOrCopyAndDelete() = runBlocking {
        // The object WindowExtensionsLoader(2) produces serves as the LocalFileOperations for both
        // movers.
        val operations = WindowExtensionsLoader(2).invoke() as LocalFileOperations
        val source = File(activity.filesDir, "a.txt").apply { writeText("a") }
        val replaced = File(activity.filesDir, "b.txt").apply { writeText("old") }
        // Moving onto an existing file replaces its content and removes the source.
        assertTrue(FileMover(source.path, replaced.path, operations).invoke(this).isSuccess)
        assertEquals("a", replaced.readText())
        assertFalse(source.exists())

        // /dev/shm is another file system, so rename fails there and the movers copy and delete.
        val elsewhere = File("/dev/shm", "moved-" + System.nanoTime())
        // The finally block removes whatever the moves left in /dev/shm, even when an assertion
        // fails.
        try {
            assertTrue(FileMover(replaced.path, elsewhere.path, operations).invoke(this).isSuccess)
            assertEquals("a", elsewhere.readText())
            assertFalse(replaced.exists())
            // Frees the path so the directory move can reuse it as its destination.
            elsewhere.delete()

            val folder = File(activity.filesDir, "folder").apply { mkdirs() }
            File(folder, "inner.txt").writeText("inner")
            // A directory holding a file is moved across file systems and back into "back", with
            // its contents intact each way.
            assertTrue(DirectoryMover(folder.path, elsewhere.path, operations).invoke(this).isSuccess)
            assertEquals("inner", File(elsewhere, "inner.txt").readText())
            assertFalse(folder.exists())
            assertTrue(DirectoryMover(elsewhere.path, activity.filesDir.path + "/back", operations).invoke(this).isSuccess)
            assertEquals("inner", File(activity.filesDir, "back/inner.txt").readText())
        } finally {
            elsewhere.deleteRecursively()
        }
    }

    @Test
    fun moversRefuseWhatTheyCannotMove() = runBlocking {
        val operations = LocalFileOperations()
        val dir = activity.filesDir
        File(dir, "d1").mkdirs()
        File(dir, "d2").mkdirs()
        val file = File(dir, "f.txt").apply { writeText("f") }
        // Each refusal comes back as a failed Result carrying a specific exception rather than
        // being thrown. The cases are a missing source, a file moved onto a directory, a
        // destination under a missing parent, a directory moved onto an existing one, and a file
        // given to DirectoryMover.
        assertTrue(FileMover(dir.path + "/none", dir.path + "/x", operations).invoke(this).exceptionOrNull() is FileDoesNotExistException)
        assertTrue(FileMover(file.path, dir.path + "/d1", operations).invoke(this).exceptionOrNull() is InvalidFileTypeException)
        assertTrue(FileMover(file.path, dir.path + "/no/x", operations).invoke(this).exceptionOrNull() is MissingParentDirectoryException)
        assertTrue(DirectoryMover(dir.path + "/d1", dir.path + "/d2", operations).invoke(this).exceptionOrNull() is DestinationExistsException)
        assertTrue(DirectoryMover(file.path, dir.path + "/d3", operations).invoke(this).exceptionOrNull() is InvalidFileTypeException)
        // Refused moves leave both sources in place.
        assertTrue(File(dir, "d1").isDirectory && file.isFile)
    }

    private fun download(from: String, to: File): String {
        val call = newCall("downloadFile")
        // The object WindowExtensionsLoader(1) produces serves here as the FileDownloader.
        val downloader = WindowExtensionsLoader(1).invoke() as FileDownloader
        runBlocking {
            // DownloadFlowBlock is the flow body. A failure goes to FileTransferErrorHandler,
            // which rejects the call, and each emitted value goes to FileTransferResultHandler for
            // the same call.
            flow(DownloadFlowBlock(downloader, DownloadRequest(from, to.path)))
                .catch(FileTransferErrorHandler(from, to.path, transfers, call))
                .collect { FileTransferResultHandler(true, transfers, to.path, call).invoke(it) }
        }
        return answer(call)
    }

    @Test
    fun downloadWritesTheFileAndResolvesWithTheResponse() {
        val target = File(activity.cacheDir, "file.bin")
        val reply = download(url("/file"), target)
        // HttpServer normalizes header names to an initial capital with the rest in lower case, so
        // X-Kind arrives as X-kind; the response code is reported as a string.
        assertTrue(reply, reply.contains("\"bytesSent\":20000") && reply.contains("\"responseCode\":\"200\"")
                && reply.contains("\"X-kind\":\"bytes\""))
        assertEquals(20000, target.length())
        // The last byte should be 19999 % 251 = 170, showing the whole body reached the file in
        // order.
        assertEquals((19999 % 251).toByte(), target.readBytes()[19999])

        // Collecting the bare flow shows the emitted states: byte counts never go down, they end
        // at 20000, and a TransferCompleted value comes last.
        val progress = runBlocking {
            flow(DownloadFlowBlock(FileDownloader(), DownloadRequest(url("/file"), target.path))).toList()
        }
        val steps = progress.filterIsInstance<TransferProgress>().map { it.progress.bytes }
        assertEquals(steps.sorted(), steps)
        assertEquals(20000L, steps.last())
        assertTrue(progress.last() is TransferCompleted)
    }

    @Test
    fun downloadFailuresRejectWithTheirCodes() {
        val target = File(activity.cacheDir, "x.bin")
        // No context serves /missing, so the server answers 404; this is expected as HTTP_ERROR,
        // with the target path ending the reply.
        val notFound = download(url("/missing"), target)
        assertTrue(notFound, notFound.contains("\"code\":\"HTTP_ERROR\"") && notFound.contains("x.bin\"}"))
        // An unparsable URL gives INVALID_URL, and a target under a missing directory "no" is
        // expected to reject with CONNECTION_ERROR.
        assertTrue(download("not a url", target).contains("\"code\":\"INVALID_URL\""))
        assertTrue(download(url("/file"), File(activity.cacheDir, "no/x.bin")).contains("\"code\":\"CONNECTION_ERROR\""))
        // mapTransferException turns FileDoesNotExistException into FILE_NOT_FOUND and the other
        // exception tested into UNKNOWN.
        assertEquals("FILE_NOT_FOUND", mapTransferException(FileDoesNotExistException("p", null)).code)
        assertEquals("UNKNOWN", mapTransferException(IllegalStateException()).code)
    }

    @Test
    fun contentUriCopyStreamsIntoTheTarget() = runBlocking {
        val uri = Uri.parse("content://media/item/1")
        val resolver = activity.contentResolver
        // The shadow resolver hands back 10000 bytes of value 7 for this uri.
        shadowOf(resolver).registerInputStream(uri, ByteArrayInputStream(ByteArray(10000) { 7 }))
        val target = File(activity.cacheDir, "copy.bin")
        // CopyTarget is given the length 10000, and the final state reports all 10000 bytes with a
        // computable length.
        val states = flow(ContentUriCopyBlock(ContentSource(resolver), uri, CopyTarget(target, 10000))).toList()
        assertEquals(10000, target.length())
        assertEquals(10000L, (states.last() as TransferProgress).progress.bytes)
        assertTrue((states.last() as TransferProgress).progress.lengthComputable)
    }

    @Test
    fun fetcherFollowsARedirectAndRefusesAnUnreachableServer() = runBlocking {
        val received = mutableListOf<String>()
        // The fetcher follows /old through /mid to /new, two redirects with different codes, and
        // the helper receives the body once.
        ConnectionFetcher(ConnectionHelper { received.add(it) }, FetchRequest(url("/old"))).fetch(this)
        assertEquals(listOf("fresh"), received)
        // Binding port 0 and closing the socket at once yields a port where nothing listens, so
        // the fetch must throw IOException.
        val closed = java.net.ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" }
        assertThrows(IOException::class.java) {
            runBlocking { ConnectionFetcher(ConnectionHelper { }, FetchRequest(closed)).fetch(this) }
        }
        // Makes runBlocking return Unit, because assertThrows returns the exception and JUnit
        // needs the test method to return void.
        Unit
    }
}
