/*
 * Bridge object exposed to page JavaScript in a WebView. Each @JavascriptInterface method lets
 * page script read device, push, channel or network details, send analytics events, or drive the
 * hosting screen. Most methods act only when the context is a WebActivity and do nothing
 * otherwise. Bridge calls arrive off the main thread, which is why view changes are posted with
 * runOnUiThread. Navigation goes through Launcher, and the app code comes from the shared
 * Preference store.
 */
package com.stock.blackstock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.view.View
import android.webkit.JavascriptInterface
import com.igexin.sdk.PushManager
import com.songbai.apparms.Launcher
import com.songbai.apparms.utils.AppInfo
import com.songbai.apparms.utils.Utils
import com.stock.blackstock.model.UserAppInfo
import com.stock.blackstock.ui.LoginActivity
import com.stock.blackstock.ui.WebActivity
import com.umeng.analytics.MobclickAgent

class AppJs(private val mContext: Context){
    /**
     * These are the integer codes returned by getAvailableNetwork. Page script compares against
     * them: 0 for no usable connection, up to 4 for LTE-class and newer networks.
     */
    companion object {
        val NET_NONE = 0
        val NET_WIFI = 1
        val NET_2G = 2
        val NET_3G = 3
        val NET_4G = 4
    }

    @JavascriptInterface
    fun getDeviceId(): String? {
        return AppInfo.getDeviceHardwareId(mContext)
    }

    /**
     * Returns the same push client id that getMarketInfo reports as clientid, or "" when the host
     * is not a WebActivity.
     */
    @JavascriptInterface
    fun getGetuiDeviceId(): String {
        return if (mContext is WebActivity) {
            PushManager.getInstance().getClientid(mContext)
        }else{
            ""
        }
    }

    /**
     * Opens url in a new WebActivity. The title extra is left out entirely when title is null.
     */
    @JavascriptInterface
    fun newPageWithTitleBar(url: String, title: String?,hasTitleBar:Boolean) {
        if (mContext is WebActivity) {
            val launcher = Launcher.with(mContext, WebActivity::class.java)
            if (title != null) {
                launcher.putExtra("title", title)
            }
            launcher.putExtra("url", url)
                .putExtra(WebActivity.EX_HAS_TITLE_BAR,hasTitleBar)
                .execute()
        }
    }
    /**
     * These shorter overloads give script simple call forms. Both fill in a shown title bar, and
     * the one-argument form also passes no title.
     */
    @JavascriptInterface
    fun newPageWithTitleBar(url: String, title: String?) {
        newPageWithTitleBar(url, title,true)
    }

    @JavascriptInterface
    fun newPageWithTitleBar(url: String) {
        newPageWithTitleBar(url, null)
    }

    @JavascriptInterface
    fun showTitleBar(visible:Boolean){
        if (mContext is WebActivity){
            // GONE, rather than INVISIBLE, lets a hidden title bar give up its layout space.
            mContext.runOnUiThread { mContext.titleBar.visibility = if(visible) View.VISIBLE else View.GONE }
        }
    }

    @JavascriptInterface
    fun takePortraitPicture(callbackMethod:String){
        if (mContext is WebActivity){
            // callbackMethod names the page function; WebActivity decides how it is used.
            mContext.takePortraitPicture(callbackMethod)
        }
    }

    /**
     * Each analytics method below sends one fixed event id: index, regist, clickIndexProd or
     * clickProdDetail.
     */
    @JavascriptInterface
    fun countGuest(){
        if (mContext is WebActivity){
            MobclickAgent.onEvent(mContext,"index")
        }
    }

    @JavascriptInterface
    fun countRegister(){
        if (mContext is WebActivity){
            MobclickAgent.onEvent(mContext,"regist")
        }
    }
    @JavascriptInterface
    fun clickIndexProd(){
        if (mContext is WebActivity){
            MobclickAgent.onEvent(mContext,"clickIndexProd")
        }
    }

    @JavascriptInterface
    fun clickProdDetail(){
        if (mContext is WebActivity){
            MobclickAgent.onEvent(mContext,"clickProdDetail")
        }
    }
    @JavascriptInterface
    fun shouldForbidSysBackPress(forbid:Int){
        if (mContext is WebActivity){
            // The Int is passed through unchanged, and WebActivity.setShouldForbidBackPress gives
            // it meaning.
            mContext.setShouldForbidBackPress(forbid)
        }
    }
    @JavascriptInterface
    fun updateTitleText(titleContent:String) {
        if (mContext is WebActivity) {
            mContext.runOnUiThread {
                mContext.updateTitleText(titleContent)
            }
        }
    }
    @JavascriptInterface
    fun openBrowser(url:String){
        if (mContext is WebActivity){
            val uri = Uri.parse(url)
            val browserIntent = Intent()
            browserIntent.action = Intent.ACTION_VIEW
            browserIntent.data = uri
            // The intent starts only if some installed app resolves it, so a URL with no handler
            // is dropped instead of raising ActivityNotFoundException.
            if (browserIntent.resolveActivity(mContext.packageManager) != null) {
                mContext.startActivity(browserIntent)
            }
        }
    }
    @JavascriptInterface
    fun getAppCode():String{
        return Preference.get().code
    }

    @JavascriptInterface
    fun finishWeb(){
        // Unlike most bridge methods, this one accepts any Activity host, not only WebActivity.
        if (mContext is Activity){
            mContext.finish()
        }
    }

    /**
     * These are the page-type strings that openAppPage compares against.
     */
    interface AppPageType {
        companion object {
            val HOME = "home"
            val LOGIN = "login"
        }
    }

    @JavascriptInterface
    fun getMarketInfo():UserAppInfo?{
        if (mContext is Activity){
            val imei = AppInfo.getDeviceHardwareId(mContext.applicationContext)
            val clientid = PushManager.getInstance().getClientid(mContext.applicationContext)
            val appCode = Preference.get().code
            val channelName = "android:" + AppInfo.getMetaData(mContext.applicationContext, AppInfo.Meta.UMENG_CHANNEL)
            val phoneBrand = Build.BRAND
            val phoneModel = Build.MODEL
            val androidVersion = Build.VERSION.RELEASE
            return UserAppInfo(imei,clientid,appCode,channelName,phoneBrand,phoneModel,androidVersion)
        }
        return null
    }

    @JvmOverloads
    @JavascriptInterface
    fun openAppPage(pageType: String, id: String? = null, data: String? = null) {
        when (pageType) {
            AppPageType.HOME -> {

            }
            AppPageType.LOGIN -> {
                // The login branch needs an Activity host. SINGLE_TOP reuses a LoginActivity that
                // is already on top instead of stacking another.
                val activity = mContext as Activity
                activity.runOnUiThread {
                    Launcher.with(mContext, LoginActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .execute(808)
                }
            }
            else -> {
            }
        }
    }

    @JavascriptInterface
    fun getAvailableNetwork():Int{
        var net = NET_NONE
        // Reads connectivity through the global context from Utils, not mContext.
        val cm = Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo

        // Wi-Fi returns 1, and mobile LTE returns 4. Any other transport, or a mobile subtype not
        // listed below, leaves 0, the same as no connection.
        if(activeNetwork != null && activeNetwork.isConnected){
            if(activeNetwork.type == ConnectivityManager.TYPE_WIFI){
                net = NET_WIFI
            }else if(activeNetwork.type == ConnectivityManager.TYPE_MOBILE){
                when (activeNetwork.subtype) {
                    TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> net = NET_2G
                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> net = NET_3G
                    TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN, TelephonyManager.NETWORK_TYPE_NR -> net = NET_4G
                }
            }
        }
        return net
    }
}
