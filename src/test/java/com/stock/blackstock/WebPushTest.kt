/*
 * Tests two paths into WebActivity. A payload given to PushIntentService must post a notification
 * whose click opens the pushed page, and the AppJs object the WebView exposes must drive the
 * activity and answer device, app and network queries. push() runs the service once per payload
 * and returns every notification the manager holds, so within one test the list includes earlier
 * posts. bridge() calls AppJs on a separate thread, as the page would, then drains the main looper
 * so that work the call posted has run before the test checks the views. Each test starts from
 * fresh singletons.
 */
package com.stock.blackstock

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.songbai.apparms.utils.AppInfo
import com.stock.blackstock.model.PushModel
import com.stock.blackstock.service.PushIntentService
import com.stock.blackstock.ui.LoginActivity
import com.stock.blackstock.ui.WebActivity
import com.stock.blackstock.utils.JumpUtil
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebPushTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * The page address that every model and payload uses; loaded pages are compared against it.
     */
    private val url = "http://h5.example/page"

    @Before
    fun setUp() = resetSingletons()

    /**
     * The payload goes in as bytes under "payload", with task and message ids, and create followed
     * by startCommand delivers it once.
     */
    private fun push(payload: String): List<Notification> {
        val intent = Intent(app, PushIntentService::class.java).putExtra("payload", payload.toByteArray())
            .putExtra("taskid", "t1").putExtra("messageid", "m1")
        Robolectric.buildService(PushIntentService::class.java, intent).create().startCommand(0, 1)
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    }

    /**
     * A PushModel pointing at url with the given jump flag; the tests pass 1 and expect
     * getClickIntent to open WebActivity titled 标题.
     */
    private fun model(isJump: Int) = PushModel(1, null, null, "正文", "标题", url, isJump, null, null, null, null, 1L, null)

    /** The WebView calls the bridge on its own thread. */
    private fun <T> bridge(web: WebActivity, call: AppJs.() -> T): T {
        // The shadow WebView keeps the object the activity registered under the name AppJs.
        val js = shadowOf(web.findViewById<WebView>(R.id.webView)).getJavascriptInterface("AppJs") as AppJs
        var result: Result<T>? = null
        // join waits for the call; any exception is kept in result and rethrown on the test thread
        // by getOrThrow.
        Thread { result = runCatching { js.call() } }.apply { start(); join() }
        idle()
        return result!!.getOrThrow()
    }

    /**
     * The title text is the title bar's first child.
     */
    private fun title(web: WebActivity) = (web.titleBar.getChildAt(0) as TextView).text.toString()
    /**
     * lastLoadedUrl is the last address given to loadUrl, including javascript: calls.
     */
    private fun loaded(web: WebActivity) = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun pushPayloadPostsNotificationThatOpensThePage() {
        val n = push("""{"title":"新消息","msg":"点开看看","url":"$url","isJump":1,"createTime":1700000000000}""").single()
        assertEquals("新消息", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("点开看看", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // savedIntent is the intent the notification's PendingIntent wraps; it is used unchanged
        // to build the activity.
        val click = shadowOf(n.contentIntent).savedIntent
        assertEquals(WebActivity::class.java.name, click.component!!.className)
        val web = Robolectric.buildActivity(WebActivity::class.java, click).setup().get()
        assertEquals(url, loaded(web))
        assertEquals("新消息", title(web))
    }

    @Test
    fun pushWithoutJumpMalformedPayloadAndSetTagResults() {
        // Without a title the app name is used, and isJump 0 leaves the click intent with no
        // component.
        val n = push("""{"msg":"无跳转","url":"$url","isJump":0,"createTime":5}""").single()
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE))
        assertNull(shadowOf(n.contentIntent).savedIntent.component)
        // A malformed payload must leave the manager holding just one notification.
        assertEquals(1, push("{not json").size)

        val service = Robolectric.buildService(PushIntentService::class.java).create().get()
        // Codes 0 and 20003 each get their own text, 12345 falls to the unknown-error text, and
        // the GTCmdMessage logs no line starting with settag.
        service.onReceiveCommandResult(app, SetTagCmdMessage("1", "0"))
        service.onReceiveCommandResult(app, SetTagCmdMessage("2", "20003"))
        service.onReceiveCommandResult(app, SetTagCmdMessage("3", "12345"))
        service.onReceiveCommandResult(app, GTCmdMessage(10010))
        val texts = ShadowLog.getLogsForTag("PushIntentService").map { it.msg }.filter { it.startsWith("settag") }
        // substringAfter keeps only what follows "text = " in each log line.
        assertEquals(listOf("设置标签成功", "设置标签失败, 标签重复", "设置标签失败, 未知异常"), texts.map { it.substringAfter("text = ") })
    }

    /**
     * A page opened through the bridge starts a new WebActivity; passing false hides its title
     * bar, and leaving the flag out shows it.
     */
    @Test
    fun pushPageOpensNewPagesThroughTheBridge() {
        val web = Robolectric.buildActivity(WebActivity::class.java, JumpUtil.getClickIntent(app, model(1))).setup().get()
        assertEquals(url, loaded(web))
        assertEquals("标题", title(web))
        bridge(web) { newPageWithTitleBar("http://h5.example/next", "下一页", false) }
        val next = follow(web, WebActivity::class.java)
        assertEquals("http://h5.example/next", loaded(next))
        assertEquals(View.GONE, next.titleBar.visibility)
        bridge(next) { newPageWithTitleBar("http://h5.example/third") }
        assertEquals(View.VISIBLE, follow(next, WebActivity::class.java).titleBar.visibility)
    }

    /**
     * Walks through the bridge calls that act on the activity: title text and visibility, camera
     * capture, app page, browser, back press and finish.
     */
    @Test
    fun bridgeDrivesTheWebActivity() {
        val web = Robolectric.buildActivity(WebActivity::class.java, JumpUtil.getClickIntent(app, model(1))).setup().get()
        bridge(web) { updateTitleText("新标题") }
        assertEquals("新标题", title(web))
        bridge(web) { showTitleBar(false) }
        assertEquals(View.GONE, web.titleBar.visibility)
        bridge(web) { showTitleBar(true) }
        assertEquals(View.VISIBLE, web.titleBar.visibility)

        bridge(web) { takePortraitPicture("onPicture") }
        val camera = shadowOf(web).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // Writes one byte to the output file the capture intent named, as a camera app would,
        // before the OK result is delivered.
        val file = File(camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!).apply { writeBytes(byteArrayOf(1)) }
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        // On the OK result, the activity calls the page's callback by name with the file path.
        assertEquals("javascript:onPicture('${file.path}')", loaded(web))

        bridge(web) { openAppPage("login") }
        val login = shadowOf(web).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        assertEquals(808, login.requestCode)

        shadowOf(web).clearNextStartedActivities()
        // With nothing that resolves the view intent, openBrowser starts nothing; once a browser
        // activity is registered for it, the started intent carries the url.
        bridge(web) { openBrowser("http://www.example.com/") }
        assertNull(shadowOf(web).nextStartedActivity)
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/"))
        shadowOf(app.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "browser.Main" }
        })
        bridge(web) { openBrowser("http://www.example.com/") }
        assertEquals(view.data, shadowOf(web).nextStartedActivity.data)

        // A flag of 1 makes back press do nothing, and 0 lets it finish the activity.
        bridge(web) { shouldForbidSysBackPress(1) }
        web.onBackPressed()
        assertFalse(web.isFinishing)
        bridge(web) { shouldForbidSysBackPress(0) }
        web.onBackPressed()
        assertTrue(web.isFinishing)

        // A second activity is needed because web is already finishing.
        val other = Robolectric.buildActivity(WebActivity::class.java, JumpUtil.getClickIntent(app, model(1))).setup().get()
        bridge(other) { finishWeb() }
        assertTrue(other.isFinishing)
    }

    @Test
    fun bridgeAnswersThePage() {
        val web = Robolectric.buildActivity(WebActivity::class.java, JumpUtil.getClickIntent(app, model(1))).setup().get()
        // Set before the calls, so that getAppCode and the channel field return it.
        Preference.get().code = "c42"
        assertEquals(AppInfo.getDeviceHardwareId(app), bridge(web) { getDeviceId() })
        val cid = PushManager.getInstance().getClientid(app)
        // A non-empty client id keeps the comparison from passing on two empty values.
        assertTrue(cid.isNotEmpty())
        assertEquals(cid, bridge(web) { getGetuiDeviceId() })
        assertEquals("c42", bridge(web) { getAppCode() })
        val info = bridge(web) { getMarketInfo() }!!
        assertEquals(listOf(AppInfo.getDeviceHardwareId(app), cid, "c42", "android:official"),
            listOf(info.deviceId, info.gexing, info.channel, info.market))

        val events = listOf("index", "regist", "clickIndexProd", "clickProdDetail")
        // Counts are read before and after the calls, so events from earlier tests do not matter;
        // each must rise by exactly one.
        val before = events.map { MobclickAgent.getEventCount(it) }
        bridge(web) { countGuest(); countRegister(); clickIndexProd(); clickProdDetail() }
        assertEquals(before.map { it + 1 }, events.map { MobclickAgent.getEventCount(it) })

        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // No active network gives NET_NONE, and mobile subtypes map by generation, with NR
        // expected to report NET_4G like LTE.
        val networks = listOf(
            (null as NetworkInfo?) to AppJs.NET_NONE,
            net(ConnectivityManager.TYPE_WIFI, 0) to AppJs.NET_WIFI,
            net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS) to AppJs.NET_2G,
            net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS) to AppJs.NET_3G,
            net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA) to AppJs.NET_3G,
            net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR) to AppJs.NET_4G,
            net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE) to AppJs.NET_4G)
        for ((network, expected) in networks) {
            cm.setActiveNetworkInfo(network)
            assertEquals(expected, bridge(web) { getAvailableNetwork() })
        }
    }

    /**
     * A connected, available NetworkInfo of the given type and subtype, for setActiveNetworkInfo.
     */
    private fun net(type: Int, subType: Int): NetworkInfo =
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED)
}
