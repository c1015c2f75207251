/*
 * Plain data holder for one push message: its text, url, isJump flag, target ids and createTime.
 * id is private, yet it still counts in equals and toString.
 */
package com.stock.blackstock.model

data class PushModel(
        private val id:Int?,
        val agencyId: Int?,
        val classify: Int?,
        val msg: String?,
        val title: String?,
        val url: String?,
        val isJump:Int,
        val type: Int?,
        val dataId: String?,
        val userId: Int?,
        val deviceId: String?,
        val createTime: Long,
        val deviceIds: Set<String>?
)
