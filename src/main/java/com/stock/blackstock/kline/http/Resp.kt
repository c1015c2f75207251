package com.stock.blackstock.kline.http

/**
 * Envelope of every market server reply; code 200 means success.
 */
class Resp<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null

    fun isSuccess() = code == 200
}
