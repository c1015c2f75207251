// Stand-in for the push SDK's message types, as the intent service callbacks receive them.
package com.igexin.sdk.message

class GTTransmitMessage(
    val appid: String?, val taskId: String?, val messageId: String?,
    val payload: ByteArray?, val pkgName: String?, val clientId: String?
)

class GTNotificationMessage

open class GTCmdMessage(val action: Int)

class SetTagCmdMessage(val sn: String?, val code: String) : GTCmdMessage(10009)
