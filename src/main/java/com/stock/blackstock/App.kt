/*
 * Sets up the whole process when it starts. It initialises shared utilities, preferences, toasts
 * and the API client, then the analytics and push SDKs, then the global HTTP client. Last, it
 * installs a process-wide crash handler. The handler sends any uncaught exception to
 * CrashInfoActivity and then ends the process, so a crash shows a stack-trace page instead of the
 * system dialog.
 */
package com.stock.blackstock

import android.content.Intent
import androidx.multidex.MultiDexApplication
import com.igexin.sdk.PushManager
import com.songbai.apparms.utils.AppInfo
import com.songbai.apparms.utils.ToastUtil
import com.songbai.apparms.utils.Utils
import com.songbai.network.HttpHelper
import com.songbai.network.persistentcookiejar.PersistentCookieJar
import com.songbai.network.persistentcookiejar.cache.SetCookieCache
import com.songbai.network.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.stock.blackstock.net.Api1
import com.stock.blackstock.net.ChannelCodeInterceptor
import com.stock.blackstock.net.SignatureInterceptor
import com.stock.blackstock.service.PushIntentService
import com.stock.blackstock.service.PushService
import com.umeng.commonsdk.UMConfigure

class App : MultiDexApplication(){
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        Preference.init(this)
        ToastUtil.init(this)
        Api1.init(cacheDir, filesDir)

        UMConfigure.setLogEnabled(false)
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "")

        // The push manager starts with PushService and is then told to deliver push intents to
        // PushIntentService. AppJs later reads the client id from this same PushManager instance.
        PushManager.getInstance().initialize(this.applicationContext, PushService::class.java)
        PushManager.getInstance().registerPushIntentService(this.applicationContext, PushIntentService::class.java)

        initHttp()
        processCaughtException()
    }

    private fun initHttp() {
        // Cookies pass through a SetCookieCache and a shared-preferences persistor.
        val cookieJar = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(this.applicationContext))
        // Every request built by HttpHelper carries the User-Agent and a loan-market header of
        // "android:" plus the channel metadata, so a channel value X gives "android:X".
        // AppJs.getMarketInfo builds the same string.
        HttpHelper.init(HttpHelper.Builder()
            .cookieJar(cookieJar)
            .cacheDir(this.applicationContext.cacheDir)
            .addHead("User-Agent", AppInfo.getUserAgent(this.applicationContext))
            .addHead("loan-market", "android:" + AppInfo.getMetaData(this.applicationContext, AppInfo.Meta.UMENG_CHANNEL))
            .addInterceptor(ChannelCodeInterceptor())
            .addInterceptor(SignatureInterceptor())
            .build())
    }

    private fun processCaughtException() {
        // This handler replaces the default for every thread. It requests the crash page before
        // calling System.exit(1).
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            openCrashInfoPage(e)
            System.exit(1)
        }
    }

    private fun openCrashInfoPage(e: Throwable) {
        val i = Intent()
        i.setClass(applicationContext, CrashInfoActivity::class.java)
        // The Throwable travels as a Serializable extra, and CrashInfoActivity reads it back under
        // the same key.
        i.putExtra(ExtraKeys.CRASH_INFO, e)
        // FLAG_ACTIVITY_NEW_TASK is needed because this starts an activity from the application
        // context, not from an activity.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)
    }
}
