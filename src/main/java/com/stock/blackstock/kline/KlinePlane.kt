/*
 * Lays out five small dark-gray TextViews in a white row, the first for a formatted time and the
 * other four for one candle's prices.
 */
package com.stock.blackstock.kline

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One row showing the date and prices of the candle under the touch lines.
 */
class KlinePlane @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val texts = List(5) { i ->
        TextView(context).also {
            it.textSize = 11f
            it.setTextColor(Color.DKGRAY)
            // Weights of 1.6 and four times 1 split the width 1.6/5.6, so the date cell gets about
            // 29% and each price cell about 18%.
            addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, if (i == 0) 1.6f else 1f))
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
    }

    fun setPrices(open: Float, max: Float, min: Float, close: Float) {
        // Each price prints with two decimals in the device locale, so 10.5f shows as 10.50 where
        // the locale uses a decimal point.
        texts[1].text = String.format("开 %.2f", open)
        texts[2].text = String.format("高 %.2f", max)
        texts[3].text = String.format("低 %.2f", min)
        texts[4].text = String.format("收 %.2f", close)
    }

    fun setDate(timestamp: Long) {
        // The timestamp is in milliseconds and shown in the device time zone: 0 gives 1970-01-01
        // 08:00 on a UTC+8 device.
        texts[0].text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(timestamp))
    }
}
