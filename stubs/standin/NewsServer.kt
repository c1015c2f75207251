// Stand-in for the news data host: serves GET /packdown/vestatic/<name>.txt from stubs/standin/news/.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.File

/**
 * Any non-GET method, unmatched path or missing file gets an empty 404 response.
 */
object NewsServer : HttpHandler {
    private val dir = File("stubs/standin/news")

    override fun handle(ex: HttpExchange) {
        val name = Regex("/packdown/vestatic/(\\w+)\\.txt").matchEntire(ex.requestURI.path)?.groupValues?.get(1)
        val file = File(dir, "$name.txt")
        if (ex.requestMethod != "GET" || name == null || !file.isFile) return send(ex, 404, ByteArray(0))
        ex.responseHeaders.add("Content-Type", "text/plain; charset=utf-8")
        send(ex, 200, file.readBytes())
    }
}
