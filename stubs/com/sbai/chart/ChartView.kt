// Stand-in for the chart library's common view: data oldest first, newest at the right edge, dragged sideways.
package com.sbai.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

abstract class ChartView<T>(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    open class Settings {
        internal var lines = 5
        internal var scale = 2
        internal var points = 45
        internal var indexesType = 0
        internal var indexesEnable = false
        internal var indexesLines = 2

        fun setBaseLines(n: Int) { lines = n }
        fun setNumberScale(n: Int) { scale = n }
        fun setXAxis(n: Int) { points = n }
        fun setIndexesType(n: Int) { indexesType = n }
        fun setIndexesEnable(b: Boolean) { indexesEnable = b }
        fun setIndexesBaseLines(n: Int) { indexesLines = n }
    }

    protected val data = ArrayList<T>()
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var cfg = Settings()
    private var offset = 0f
    private var lastX = 0f
    private var edge = 0

    fun setSettings(settings: Settings) { cfg = settings; invalidate() }

    fun initWithData(list: List<T>) {
        data.clear()
        data.addAll(list)
        offset = 0f
        edge = 0
        invalidate()
    }

    fun addHistoryData(list: List<T>) {
        data.addAll(0, list) // offsets count from the newest point, so the view stays put
        edge = 0 // no longer at the left end: reaching the new one reports again
        invalidate()
    }

    fun getTransactionX(): Float = offset

    protected fun step() = width.toFloat() / cfg.points

    protected fun xOf(i: Int) = width - (data.size - i - 0.5f) * step() + offset

    protected fun shown() = data.indices.filter { xOf(it) in 0f..width.toFloat() }

    protected open fun onArriveLeft(oldest: T) {}
    protected open fun onArriveRight(newest: T) {}
    protected abstract fun low(t: T): Float
    protected abstract fun high(t: T): Float
    protected abstract fun label(t: T): String
    protected abstract fun drawData(canvas: Canvas, shown: List<Int>, y: (Float) -> Float)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { lastX = event.x; parent?.requestDisallowInterceptTouchEvent(true) }
            MotionEvent.ACTION_MOVE -> { drag(event.x - lastX); lastX = event.x }
        }
        return true
    }

    private fun drag(dx: Float) {
        if (data.isEmpty() || dx == 0f) return
        val max = maxOf(0f, (data.size - cfg.points) * step())
        offset = (offset + dx).coerceIn(0f, max)
        invalidate()
        if (dx > 0 && offset == max) {
            if (edge != -1) { edge = -1; onArriveLeft(data[0]) }
        } else if (dx < 0 && offset == 0f) {
            if (edge != 1) { edge = 1; onArriveRight(data[data.size - 1]) }
        } else edge = 0
    }

    override fun onDraw(canvas: Canvas) {
        val text = 10 * resources.displayMetrics.density
        val top = text
        val bottom = height - text * 1.5f
        paint.strokeWidth = 1f
        paint.color = Color.LTGRAY
        for (k in 0 until cfg.lines) {
            val y = top + (bottom - top) * k / maxOf(1, cfg.lines - 1)
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        }
        val shown = shown()
        if (shown.isEmpty()) return
        val lo = shown.minOf { low(data[it]) }
        val hi = shown.maxOf { high(data[it]) }
        val span = if (hi > lo) hi - lo else 1f
        drawData(canvas, shown) { bottom - (it - lo) / span * (bottom - top) }
        paint.color = Color.GRAY
        paint.textSize = text
        paint.style = Paint.Style.FILL
        val format = "%.${cfg.scale}f"
        canvas.drawText(format.format(hi), 2f, top, paint)
        canvas.drawText(format.format(lo), 2f, bottom, paint)
        canvas.drawText(label(data[shown.first()]), 2f, height - 2f, paint)
        val last = label(data[shown.last()])
        canvas.drawText(last, width - paint.measureText(last) - 2f, height - 2f, paint)
    }
}
