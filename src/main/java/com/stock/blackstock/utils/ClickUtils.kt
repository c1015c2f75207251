package com.stock.blackstock.utils

import android.os.SystemClock

object ClickUtils {
    private const val MIN_CLICK_DELAY_TIME = 1000L
    private var lastClickTime = -MIN_CLICK_DELAY_TIME

    /**
     * True when the click may act: at least a second has passed since the last click that was allowed.
     */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) return false
        lastClickTime = now
        return true
    }
}
