/*
 * Stamps each request with the current time in milliseconds and a signature from
 * SecurityUtil.md5Encrypt over the host, path and that time, then passes the request on.
 */
package com.stock.blackstock.net

import com.songbai.apparms.utils.SecurityUtil

import okhttp3.Interceptor
import okhttp3.Response

class SignatureInterceptor : Interceptor {
    companion object {
        private const val TIMESTAMP_HEADER = "App-Timestamp"
        private const val SIGNATURE_HEADER = "App-Signature"
        private const val CERTIFICATE = "SIGNATURE_SALT_PLACEHOLDER"
    }

    override fun intercept(chain: Interceptor.Chain): Response? {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        val httpUrl = request.url()

        // One timestamp string goes into both the header and the signed string, so they match
        // within a request. The request's own query is not signed.
        val timestamp = System.currentTimeMillis().toString()
        val urlBuilder = StringBuilder()
        pathSegmentsToString(urlBuilder, httpUrl.pathSegments())
        // Signed string: host + path + timestamp query + salt
        val originalUrl = "${httpUrl.host()}$urlBuilder?t=$timestamp$CERTIFICATE"

        requestBuilder.addHeader(TIMESTAMP_HEADER, timestamp)
        requestBuilder.addHeader(SIGNATURE_HEADER, SecurityUtil.md5Encrypt(originalUrl))
        return chain.proceed(requestBuilder.build())
    }

    /**
     * Prefixes each segment with a slash, so ["api", "user"] gives "/api/user" and an empty list
     * adds nothing.
     */
    private fun pathSegmentsToString(out: StringBuilder, pathSegments: List<String>) {
        (pathSegments.indices).forEach { i ->
            out.append('/')
            out.append(pathSegments[i])
        }
    }
}
