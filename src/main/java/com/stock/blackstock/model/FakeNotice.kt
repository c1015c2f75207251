package com.stock.blackstock.model

import com.songbai.apparms.widget.notice.INotice

/**
 * One comment on the home notice board; minutes says how long ago it was posted (1 to 23).
 */
data class FakeNotice(val content: String, val minutes: Int) : INotice {
    override fun getNoticeText(): CharSequence = "$content  ${minutes}分钟前"
}
