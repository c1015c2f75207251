// Stand-in for the maker's HttpHelper: holds the app's shared OkHttpClient.
package com.songbai.network

import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.File

class HttpHelper private constructor(val okHttpClient: OkHttpClient) {

    class Builder {
        private val heads = ArrayList<Pair<String, String>>()
        private val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            heads.forEach { request.header(it.first, it.second) }
            chain.proceed(request.build())
        }

        fun cookieJar(cookieJar: CookieJar) = apply { client.cookieJar(cookieJar) }

        fun cacheDir(dir: File) = apply { client.cache(Cache(File(dir, "http"), 10L * 1024 * 1024)) }

        fun addHead(name: String, value: String) = apply { heads += name to value }

        fun addInterceptor(interceptor: Interceptor) = apply { client.addInterceptor(interceptor) }

        fun build() = HttpHelper(client.build())
    }

    companion object {
        private var helper: HttpHelper? = null

        @JvmStatic
        fun init(helper: HttpHelper) {
            this.helper = helper
        }

        @JvmStatic
        fun get(): HttpHelper = checkNotNull(helper) { "HttpHelper.init not called" }
    }
}
