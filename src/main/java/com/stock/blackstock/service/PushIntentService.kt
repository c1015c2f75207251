/*
 * Receives push-SDK callbacks and turns each pass-through message into a system notification. In
 * onReceiveMessageData, the service first reports feedback for the message and logs it. It then
 * decodes the payload and hands it to handleMessage, which parses it into a PushModel.
 * createNotification builds the notification, gets its click target from setPendingIntent, and on
 * Android 8.0+ registers a channel first. Tag-setting command results are routed to setTagResult,
 * which only logs them; the other callbacks do nothing.
 */
package com.stock.blackstock.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.stock.blackstock.R
import com.stock.blackstock.model.PushModel
import com.stock.blackstock.utils.JumpUtil

class PushIntentService : GTIntentService() {
    companion object {
        private var TAG: String = "PushIntentService"
        /**
         * Compared case-insensitively against Build.BRAND in createNotification.
         */
        private var PHONE_BRAND_SAMSUNG: String = "samsung"
    }

    override fun onReceiveServicePid(context: Context, pid: Int) {

    }

    override fun onReceiveClientId(
        context: Context,
        clientid: String
    ) {
        Log.d(TAG, "onReceiveClientId: $clientid")
    }

    // 推送消息
    override fun onReceiveMessageData(
        context: Context,
        msg: GTTransmitMessage
    ) {
        val appid = msg.appid
        val taskId = msg.taskId
        val messageId = msg.messageId
        val payload = msg.payload
        val pkgName = msg.pkgName
        val cId = msg.clientId

        // Feedback is sent with action id 90001 before the payload is checked, so it goes out even
        // when the payload is null or later fails to parse.
        val s = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001)
        Log.d(TAG, "call sendFeedbackMessage = " + if (s) "success" else "failed")

        Log.d(
            TAG, (((("onReceiveMessageData -> " + "appid = " + appid) + "\ntaskid = " + taskId)
                + "\nmessageid = " + messageId) + "\npkg = " + pkgName)
                + "\ncid = " + cId
        )

        if (payload == null) {
            Log.e(TAG, "receiver payload = null")
        } else {
            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            val data = String(payload)
            Log.d(TAG, "receiver payload = $data")

            handleMessage(context, data)
        }
    }

    //    通知消息到达时的回调
    override fun onNotificationMessageArrived(
        context: Context?,
        message: GTNotificationMessage?) {
    }

    //    通知消息被点击时的回调
    override fun onNotificationMessageClicked(
        context: Context?,
        message: GTNotificationMessage?) {
    }

    //    命令执行结果的回调
    override fun onReceiveCommandResult(
        context: Context,
        cmdMessage: GTCmdMessage
    ) {
        Log.d(TAG, "onReceiveCommandResult -> $cmdMessage")

        val action = cmdMessage.action

        // 10009: 设置标签的结果
        if (action == 10009) {
            setTagResult(cmdMessage as SetTagCmdMessage)
        }
    }

    //    当接收到 cid 下线/上线时的回调，online 表示当前的 cid 在线状态
    override fun onReceiveOnlineState(
        context: Context,
        online: Boolean
    ) {
    }

    /**
     * 处理消息
     *
     * @param context
     * @param data
     */
    private fun handleMessage(context: Context, data: String) {
        Log.d(TAG, "===data  $data")

        try {
            // A payload that fails JSON parsing is logged and dropped, so no notification is shown
            // for it.
            val pushModel = Gson().fromJson(data, PushModel::class.java)
            createNotification(context, pushModel)
        } catch (exception: JsonSyntaxException) {
            Log.d(TAG, "handleMessage: $exception")
        }
    }

    /**
     * 接收业务结果
     *
     * @param setTagCmdMsg
     */
    private fun setTagResult(setTagCmdMsg: SetTagCmdMessage) {
        val sn = setTagCmdMsg.sn
        val code = setTagCmdMsg.code

        var text = "设置标签失败, 未知异常"

        // Any code not listed keeps the default unknown-error text; the chosen text is only
        // written to the log.
        when (Integer.valueOf(code)) {
            0 -> text = "设置标签成功"
            20001 -> text = "设置标签失败, tag数量过大, 最大不能超过200个"
            20002 -> text =
                "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次"
            20003 -> text = "设置标签失败, 标签重复"
            20004 -> text = "设置标签失败, 服务未初始化成功"
            20005 -> text = "设置标签失败, 未知异常"
            20006 -> text = "设置标签失败, tag 为空"
            20008 -> text = "还未登陆成功"
            20009 -> text = "该应用已经在黑名单中,请联系售后支持!"
            20010 -> text = "已存 tag 超过限制"
        }

        Log.d(TAG, "settag result sn = $sn, code = $code, text = $text")
    }

    private fun createNotification(context: Context, pushModel: PushModel) {
        // The app name is used both as the channel id and as the fallback title.
        val channelName = getString(R.string.app_name)
        // TextUtils.isEmpty is true for null or "", so the !! is reached only when the title is
        // non-empty; a title of "" falls back to the app name.
        val title = if (!TextUtils.isEmpty(pushModel.title)) pushModel.title!! else channelName

        val notificationBuilder = NotificationCompat.Builder(context, channelName)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(pushModel.msg)

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(pushModel.msg)
        bigTextStyle.setBigContentTitle(title)
        notificationBuilder.setStyle(bigTextStyle)

        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setWhen(System.currentTimeMillis())

        val phoneBrand = Build.BRAND
        val pendingIntent = setPendingIntent(context, pushModel)

        // All three branches set the same small icon; only Samsung devices also get the launcher
        // bitmap as a large icon.
        if (phoneBrand.isNullOrEmpty()) {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
        } else if (phoneBrand.equals(PHONE_BRAND_SAMSUNG, ignoreCase = true)) {
            // 适配三星手机通知栏Logo
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
        }

        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id comes from createTime converted to Int, so two pushes with the same createTime
        // share an id and the later one replaces the earlier one.
        val id = pushModel.createTime.toInt()
        notificationManager.run {
            // On 8.0+ a notification posted to a channel that doesn't exist is not shown.
            // Re-creating an existing channel id only updates its name and description; the light
            // and vibration settings made the first time are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0 及以上
                createNotificationChannel(channelName, this)
            }
            notify(id, notificationBuilder.build())
        }
    }

    /**
     * The lint suppression covers the O-only channel APIs, which are reached only behind the
     * SDK_INT check in createNotification.
     */
    @SuppressLint("InlinedApi")
    private fun createNotificationChannel(
        channelId: String,
        notificationManager: NotificationManager
    ): NotificationChannel {
        // 通道ID 通道名称 通道重要性
        val notificationChannel = NotificationChannel(
            channelId,
            channelId,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationChannel.enableLights(true) // 开启指示灯，如果设备有的话。
        notificationChannel.enableVibration(true) // 开启震动
        notificationChannel.lightColor = Color.RED // 设置指示灯颜色
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE // 设置是否应在锁定屏幕上显示此频道的通知
        notificationChannel.setShowBadge(true) //是否显示角标
        notificationChannel.setBypassDnd(true) // 允许应用程序在请勿打扰模式下绕过
        // Android reads the array as alternating off/on durations in milliseconds: wait 100,
        // vibrate 200, wait 300, vibrate 400.
        notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400) //震动的模式
        notificationChannel.description = channelId

        notificationManager.createNotificationChannel(notificationChannel)
        return notificationChannel
    }

    private fun setPendingIntent(context: Context, data: PushModel): PendingIntent {

        // Only isJump == 1 gets a target from JumpUtil; otherwise the intent names no component.
        val clickIntent = if (data.isJump == 1) {
            JumpUtil.getClickIntent(context, data)
        } else {
            Intent()
        }


        // Assigning flags replaces any flags JumpUtil set, leaving only FLAG_ACTIVITY_CLEAR_TOP.
        clickIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        // A time-based request code keeps PendingIntents for different notifications distinct.
        // FLAG_CANCEL_CURRENT cancels any matching existing intent before creating the new one.
        return PendingIntent.getActivity(context, System.currentTimeMillis().toInt(),
            clickIntent, PendingIntent.FLAG_CANCEL_CURRENT)
    }
}
