// Stand-in for the maker's NoticeView: shows each notice in turn, one every 3 s while attached.
package com.songbai.apparms.widget.notice

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class NoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    private var notices: List<INotice> = emptyList()
    private var index = 0
    private val next = object : Runnable {
        override fun run() {
            index = (index + 1) % notices.size
            text = notices[index].getNoticeText()
            postDelayed(this, INTERVAL)
        }
    }

    fun setNoticeList(list: List<INotice>) {
        removeCallbacks(next)
        notices = list
        index = 0
        text = list.firstOrNull()?.getNoticeText() ?: ""
        if (isAttachedToWindow) schedule()
    }

    private fun schedule() {
        if (notices.size > 1) postDelayed(next, INTERVAL)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(next)
        schedule()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val INTERVAL = 3000L
    }
}
