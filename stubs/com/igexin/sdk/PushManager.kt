// Stand-in for the push SDK's manager: a stable local client id, no server connection.
package com.igexin.sdk

import android.content.Context
import android.util.Log
import java.util.UUID

class PushManager private constructor() {
    fun initialize(context: Context, serviceClass: Class<*>) {
        Log.d(TAG, "initialize ${serviceClass.name}, cid ${getClientid(context)}")
    }

    fun registerPushIntentService(context: Context, intentServiceClass: Class<*>) {
        Log.d(TAG, "intent service ${intentServiceClass.name}")
    }

    /**
     * This stub makes a random local UUID kept in preferences, not an id the push server assigns.
     */
    fun getClientid(context: Context): String {
        val prefs = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE)
        return prefs.getString("cid", null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("cid", it).apply() }
    }

    /**
     * Nothing is sent.
     */
    fun sendFeedbackMessage(context: Context, taskId: String?, messageId: String?, actionId: Int): Boolean {
        Log.d(TAG, "feedback $taskId/$messageId action $actionId")
        return !taskId.isNullOrEmpty() && !messageId.isNullOrEmpty()
    }

    companion object {
        private const val TAG = "PushManager"
        private val instance = PushManager()

        @JvmStatic
        fun getInstance(): PushManager = instance
    }
}
