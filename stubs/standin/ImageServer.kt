// Stand-in for the outside image hosts (eco video covers, the fixed posts' avatars): serves GET <host>/<path> from stubs/standin/images/.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.File
import java.net.URLConnection

object ImageServer : HttpHandler {
    private val dir = File("stubs/standin/images")

    override fun handle(ex: HttpExchange) {
        val file = File(dir, host(ex) + ex.requestURI.path)
        if (ex.requestMethod != "GET" || !file.isFile) return send(ex, 404, ByteArray(0))
        ex.responseHeaders.add("Content-Type", URLConnection.guessContentTypeFromName(file.name))
        send(ex, 200, file.readBytes())
    }
}
