package com.stock.blackstock.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The service class the app hands to the push SDK, which runs its connection in it.
 */
class PushService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
