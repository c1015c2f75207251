// Stand-in for the market API host: per-code seeded random-walk prices served as quote, trend and k-line pages.
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.net.URLDecoder
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt
import kotlin.random.Random

object MarketServer : HttpHandler {
    private const val PAGE = 50
    private const val PAGES = 3
    private const val TIME = "yyyy-MM-dd HH:mm"
    private val gson = Gson()
    private val series = ConcurrentHashMap<String, List<Bar>>()

    private class Bar(val time: Long, val open: Float, val high: Float, val low: Float, val close: Float)

    override fun handle(ex: HttpExchange) {
        val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val code = q["code"]
        val path = ex.requestURI.path
        if (path !in setOf("/api/market/single", "/api/market/trend", "/api/market/kline")) return send(ex, 404, ByteArray(0))
        if (code.isNullOrEmpty()) return reply(ex, 400, "code required", null)
        val endTime = q["endTime"].orEmpty()
        val end = if (endTime.isEmpty()) Long.MAX_VALUE else endTime.toLongOrNull()
            ?: SimpleDateFormat(TIME, Locale.CHINA).parse(endTime, ParsePosition(0))?.time
            ?: return reply(ex, 400, "bad endTime", null)
        when (path) {
            "/api/market/single" -> {
                val bars = bars(code, 1)
                reply(ex, 200, "ok", mapOf(
                    "code" to code, "exchangeCode" to q["exchangeCode"], "name" to code.uppercase().replace('_', '/'),
                    "lastPrice" to bars.last().close, "openPrice" to bars.first().open,
                    "highestPrice" to bars.maxOf { it.high }, "lowestPrice" to bars.minOf { it.low },
                    "upTime" to bars.last().time))
            }
            "/api/market/trend" -> reply(ex, 200, "ok", page(bars(code, 1), end).map {
                mapOf("time" to SimpleDateFormat(TIME, Locale.CHINA).format(Date(it.time)), "lastPrice" to it.close)
            })
            else -> {
                val minutes = if (q["type"] == "day") 1440 else q["type"]?.toIntOrNull()?.takeIf { it > 0 }
                    ?: return reply(ex, 400, "bad type", null)
                reply(ex, 200, "ok", page(bars(code, minutes), end).map {
                    mapOf("timeStamp" to it.time, "openPrice" to it.open, "maxPrice" to it.high,
                        "minPrice" to it.low, "closePrice" to it.close)
                })
            }
        }
    }

    private fun page(bars: List<Bar>, end: Long) = bars.filter { it.time < end }.takeLast(PAGE)

    private fun bars(code: String, minutes: Int): List<Bar> = series.computeIfAbsent("$code/$minutes") {
        val rnd = Random(code.hashCode().toLong() * 31 + minutes)
        val step = minutes * 60_000L
        val last = System.currentTimeMillis() / step * step
        var price = 10f + rnd.nextInt(990)
        List(PAGE * PAGES) { i ->
            val open = price
            price = maxOf(0.01f, cents(price * (1 + (rnd.nextFloat() - 0.5f) * 0.02f)))
            Bar(last - (PAGE * PAGES - 1 - i) * step, open, cents(maxOf(open, price) * (1 + rnd.nextFloat() * 0.004f)),
                cents(minOf(open, price) * (1 - rnd.nextFloat() * 0.004f)), price)
        }
    }

    private fun cents(v: Float) = (v * 100).roundToInt() / 100f

    private fun reply(ex: HttpExchange, code: Int, msg: String, data: Any?) {
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        send(ex, 200, gson.toJson(mapOf("code" to code, "msg" to msg, "data" to data)).toByteArray())
    }
}
