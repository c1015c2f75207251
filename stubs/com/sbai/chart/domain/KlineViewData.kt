// Stand-in for the chart library's candle: prices of one period starting at timeStamp (epoch millis).
package com.sbai.chart.domain

class KlineViewData : Comparable<KlineViewData> {
    var timeStamp: Long = 0
    var openPrice: Float = 0f
    var maxPrice: Float = 0f
    var minPrice: Float = 0f
    var closePrice: Float = 0f

    override fun compareTo(other: KlineViewData) = timeStamp.compareTo(other.timeStamp)
}
