/*
 * Retrofit endpoint that fetches a VestConfig from a full URL passed in on each call, sending the
 * fixed headers below with every request.
 */
package com.stock.blackstock.net

import com.stock.blackstock.model.VestConfig

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface Vest {

    @Headers(
        "X-LC-Id:YOUR_LEANCLOUD_APP_ID",
        "X-LC-Key:YOUR_LEANCLOUD_APP_KEY",
        "Accept-Encoding: "
    )
    @GET
    fun getVestConfig(@Url url: String): Observable<VestConfig>

    companion object {
        const val HOST = "https://vest.example"
    }
}
