// Stand-in for the chart library's k-line chart: candles (red up, green down) with a cross line on long press.
package com.sbai.chart.kline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.sbai.chart.ChartView
import com.sbai.chart.domain.KlineViewData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class KlineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ChartView<KlineViewData>(context, attrs) {
    class Settings : ChartView.Settings()

    interface OnTouchLinesAppearListener {
        fun onAppear(data: KlineViewData, previousData: KlineViewData, isLeftArea: Boolean)
        fun onDisappear()
    }

    private var listener: OnTouchLinesAppearListener? = null
    private var dayLine = false
    private var cross = -1
    private var downX = 0f
    private val longPress = Runnable { showCross(downX) }

    fun setOnTouchLinesAppearListener(listener: OnTouchLinesAppearListener) { this.listener = listener }

    fun setDayLine(dayLine: Boolean) { this.dayLine = dayLine; invalidate() }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_MOVE -> if (cross >= 0) {
                showCross(event.x)
                return true
            } else if (abs(event.x - downX) > ViewConfiguration.get(context).scaledTouchSlop) removeCallbacks(longPress)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                removeCallbacks(longPress)
                if (cross >= 0) {
                    cross = -1
                    invalidate()
                    listener?.onDisappear()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun showCross(x: Float) {
        val i = shown().minByOrNull { abs(xOf(it) - x) } ?: return
        if (i == cross) return
        cross = i
        invalidate()
        listener?.onAppear(data[i], data[maxOf(0, i - 1)], x < width / 2f)
    }

    override fun low(t: KlineViewData) = t.minPrice
    override fun high(t: KlineViewData) = t.maxPrice
    override fun label(t: KlineViewData): String =
        SimpleDateFormat(if (dayLine) "yyyy-MM-dd" else "MM-dd HH:mm", Locale.CHINA).format(Date(t.timeStamp))

    override fun drawData(canvas: Canvas, shown: List<Int>, y: (Float) -> Float) {
        val half = step() * 0.35f
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 1f
        for (i in shown) {
            val d = data[i]
            val x = xOf(i)
            paint.color = if (d.closePrice >= d.openPrice) Color.rgb(229, 57, 53) else Color.rgb(27, 167, 74)
            canvas.drawLine(x, y(d.maxPrice), x, y(d.minPrice), paint)
            val top = y(maxOf(d.openPrice, d.closePrice))
            canvas.drawRect(x - half, top, x + half, maxOf(top + 1f, y(minOf(d.openPrice, d.closePrice))), paint)
        }
        if (cross in shown) {
            paint.color = Color.DKGRAY
            val cy = y(data[cross].closePrice)
            canvas.drawLine(xOf(cross), 0f, xOf(cross), height.toFloat(), paint)
            canvas.drawLine(0f, cy, width.toFloat(), cy, paint)
        }
    }
}
