// Stand-in for the analytics SDK's event agent: counts events in memory instead of uploading them.
package com.umeng.analytics

import android.content.Context
import android.util.Log
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.ConcurrentHashMap

object MobclickAgent {
    private val counts = ConcurrentHashMap<String, Int>()

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        val n = counts.merge(eventId, 1, Int::plus)
        if (UMConfigure.logging) Log.d("MobclickAgent", "event $eventId #$n")
    }

    @JvmStatic
    fun getEventCount(eventId: String): Int = counts[eventId] ?: 0
}
