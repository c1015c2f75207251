// Stand-in for the chart library's trend chart: a price polyline that reports reaching its oldest / newest point.
package com.sbai.chart.trend

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import com.sbai.chart.ChartView
import com.sbai.chart.domain.TrendData

class InfiniteTrendChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ChartView<TrendData>(context, attrs) {
    class Settings : ChartView.Settings()

    interface OnDragListener {
        fun onArriveLeft(theLeft: TrendData)
        fun onArriveRight(theRight: TrendData)
    }

    private var listener: OnDragListener? = null

    fun setOnDragListener(listener: OnDragListener) { this.listener = listener }

    override fun onArriveLeft(oldest: TrendData) { listener?.onArriveLeft(oldest) }
    override fun onArriveRight(newest: TrendData) { listener?.onArriveRight(newest) }
    override fun low(t: TrendData) = t.lastPrice
    override fun high(t: TrendData) = t.lastPrice
    override fun label(t: TrendData) = t.time.substringAfter(' ')

    override fun drawData(canvas: Canvas, shown: List<Int>, y: (Float) -> Float) {
        val path = Path()
        for (i in shown) {
            if (i == shown[0]) path.moveTo(xOf(i), y(data[i].lastPrice)) else path.lineTo(xOf(i), y(data[i].lastPrice))
        }
        paint.color = Color.rgb(30, 111, 217)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        canvas.drawPath(path, paint)
    }
}
