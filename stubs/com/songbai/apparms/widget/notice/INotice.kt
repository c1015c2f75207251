// Stand-in for the maker's notice item: the text a NoticeView shows.
package com.songbai.apparms.widget.notice

interface INotice {
    fun getNoticeText(): CharSequence
}
