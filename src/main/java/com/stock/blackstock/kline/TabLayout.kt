/*
 * Draws tabs as equally weighted TextViews in this LinearLayout and tracks one selected tab.
 * addTab numbers the tab by its child index, wires its click to select and recolors every child;
 * select then tells each listener of a reselect, or of the old tab's unselect followed by the new
 * tab's select.
 */
package com.stock.blackstock.kline

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.stock.blackstock.R

/**
 * A strip of equal-width text tabs; the first added tab starts selected.
 */
class TabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }

    inner class Tab internal constructor() {
        internal val view = TextView(context)
        var position = -1
            internal set

        fun setText(@StringRes resId: Int): Tab {
            view.setText(resId)
            return this
        }
    }

    private val listeners = ArrayList<OnTabSelectedListener>()
    private var selected: Tab? = null

    fun newTab() = Tab()

    fun addTab(tab: Tab) {
        // childCount before addView is the new tab's index, so positions run 0, 1, 2 as long as
        // only tabs are added as children.
        tab.position = childCount
        tab.view.gravity = Gravity.CENTER
        tab.view.textSize = 14f
        // 10 dp in pixels: on a density 2.0 screen the padding is 20 px above and below.
        val pad = (10 * resources.displayMetrics.density).toInt()
        tab.view.setPadding(0, pad, 0, pad)
        tab.view.setOnClickListener { select(tab) }
        addView(tab.view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // Only the first tab added becomes selected, and no listener hears of it.
        if (selected == null) selected = tab
        highlight()
    }

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        listeners.add(listener)
    }

    private fun select(tab: Tab) {
        val old = selected
        if (old == tab) {
            listeners.forEach { it.onTabReselected(tab) }
            return
        }
        selected = tab
        highlight()
        // The colors are already updated when the old tab's unselect is reported, and that comes
        // before the new tab's select.
        if (old != null) listeners.forEach { it.onTabUnselected(old) }
        listeners.forEach { it.onTabSelected(tab) }
    }

    private fun highlight() {
        for (i in 0 until childCount) {
            val color = if (i == selected?.position) R.color.colorPrimary else R.color.textColorAssist
            (getChildAt(i) as TextView).setTextColor(ContextCompat.getColor(context, color))
        }
    }
}
