// Stand-in for the outside hosts the app calls (news data, market API, images): one loopback server the JVM's HTTP proxy setting points at.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

object StandInServers {
    private var port = 0

    @JvmStatic
    @Synchronized
    fun start(): Int {
        if (port != 0) return port
        val routes = mapOf("www.newsdata.example" to NewsServer, "data.example" to NewsServer, "api.market.example" to MarketServer,
            "qn-cover.feheadline.com" to ImageServer, "b-ssl.duitang.com" to ImageServer)
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            routes[host(ex)]?.handle(ex) ?: send(ex, 404, ByteArray(0))
        }
        // Started from a daemon thread so the server's own thread is a daemon and never holds the JVM open.
        Thread { server.start() }.apply { isDaemon = true; start(); join() }
        port = server.address.port
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", port.toString())
        return port
    }
}

internal fun host(ex: HttpExchange) = ex.requestURI.host ?: ex.requestHeaders.getFirst("Host")?.substringBefore(':')

internal fun send(ex: HttpExchange, status: Int, body: ByteArray) {
    ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
    ex.responseBody.use { it.write(body) }
}
