// Stand-in for the analytics SDK's configuration: keeps the settings locally and sends nothing.
package com.umeng.commonsdk

import android.content.Context
import android.util.Log

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    internal var logging = false

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        logging = enabled
    }

    @JvmStatic
    fun init(context: Context, deviceType: Int, pushSecret: String?) {
        if (logging) Log.d("UMConfigure", "init ${context.packageName}, device type $deviceType")
    }
}
