package com.stock.blackstock.model

/**
 * Quote of one market code, as the market server's single-market reply sends it.
 */
class MarketData {
    var code: String? = null
    var exchangeCode: String? = null
    var name: String? = null
    var lastPrice: Double = 0.0
    var openPrice: Double = 0.0
    var highestPrice: Double = 0.0
    var lowestPrice: Double = 0.0
    var upTime: Long = 0
}
