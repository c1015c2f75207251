// Stand-in for the chart library's trend point: a price at a time "yyyy-MM-dd HH:mm".
package com.sbai.chart.domain

class TrendData : Comparable<TrendData> {
    var time: String = ""
    var lastPrice: Float = 0f

    override fun compareTo(other: TrendData) = time.compareTo(other.time)
}
