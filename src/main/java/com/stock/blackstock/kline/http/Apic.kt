/*
 * Builds GET requests for three market endpoints and sends them through OkHttp with a Callback2D
 * that parses the reply. callback must be set on the returned ApiCall before fireFreely, since its
 * field is lateinit.
 */
package com.stock.blackstock.kline.http

import com.songbai.network.HttpHelper
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Market API requests. Null parameters are left out; endTime arrives URI-encoded.
 */
object Apic {
    private const val HOST = "http://api.market.example"

    fun reqSingleMarket(code: String?, exchange: String?) =
        get("/api/market/single", null, "code" to code, "exchangeCode" to exchange)

    fun reqTrendData(code: String, exchange: String, endTime: String?) =
        get("/api/market/trend", endTime, "code" to code, "exchangeCode" to exchange)

    fun reqKlineMarket(code: String, exchange: String, type: String, endTime: String?) =
        get("/api/market/kline", endTime, "code" to code, "exchangeCode" to exchange, "type" to type)

    private fun get(path: String, endTime: String?, vararg params: Pair<String, String?>): ApiCall {
        val url = HttpUrl.get(HOST + path).newBuilder()
        // reqKlineMarket("600000", "sh", "day", null) gives the query
        // code=600000&exchangeCode=sh&type=day, in argument order.
        for ((name, value) in params) if (value != null) url.addQueryParameter(name, value)
        // Added without encoding and after the other parameters, so the caller must pass an
        // already encoded value.
        if (endTime != null) url.addEncodedQueryParameter("endTime", endTime)
        return ApiCall(Request.Builder().url(url.build()))
    }

    class ApiCall(private val request: Request.Builder) {
        private lateinit var callback: Callback2D<*, *>

        fun tag(tag: Any) = apply { request.tag(tag) }

        fun callback(callback: Callback2D<*, *>) = apply { this.callback = callback }

        fun fireFreely() {
            // enqueue runs the callback on an OkHttp worker thread; Callback2D moves only
            // successful data to the main thread.
            HttpHelper.get().okHttpClient.newCall(request.build()).enqueue(callback)
        }
    }
}
