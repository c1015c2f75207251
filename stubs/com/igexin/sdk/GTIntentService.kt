// Stand-in for the push SDK's intent service: a started intent carrying "payload"/"taskid"/"messageid" is delivered as a transmitted message.
package com.igexin.sdk

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

abstract class GTIntentService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Only transmitted messages reach the subclass here; this stub never calls the client id, pid,
     * online state or command callbacks, which the SDK does.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && (intent.hasExtra(EXTRA_PAYLOAD) || intent.hasExtra(EXTRA_TASK_ID))) {
            onReceiveMessageData(this, GTTransmitMessage(
                intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_TASK_ID),
                intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getByteArrayExtra(EXTRA_PAYLOAD),
                packageName, PushManager.getInstance().getClientid(this)))
        }
        return START_NOT_STICKY
    }

    abstract fun onReceiveServicePid(context: Context, pid: Int)
    abstract fun onReceiveClientId(context: Context, clientid: String)
    abstract fun onReceiveMessageData(context: Context, msg: GTTransmitMessage)
    abstract fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage?)
    abstract fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage?)
    abstract fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage)
    abstract fun onReceiveOnlineState(context: Context, online: Boolean)

    companion object {
        const val EXTRA_APP_ID = "appid"
        const val EXTRA_TASK_ID = "taskid"
        const val EXTRA_MESSAGE_ID = "messageid"
        const val EXTRA_PAYLOAD = "payload"
    }
}
