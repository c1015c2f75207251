/*
 * Adds a loan-channel header to every outgoing request, reading its value from
 * Preference.get().code at the moment each request passes through.
 */
package com.stock.blackstock.net

import com.stock.blackstock.Preference

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class ChannelCodeInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response? {
        val builder = chain.request().newBuilder()
        builder.addHeader("loan-channel", Preference.get().code)
        return chain.proceed(builder.build())
    }
}
