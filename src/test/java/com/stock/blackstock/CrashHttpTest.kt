/*
 * Covers two app-wide hooks: the handler for uncaught exceptions, which exits and opens
 * CrashInfoActivity, and the headers the shared OkHttp client adds to each request. The first test
 * swaps in a SecurityManager that records the exit status and throws instead of exiting, so the
 * test JVM survives the exit. The second runs a loopback HttpServer that records request headers
 * and sets a cookie, sends one request before and one after app.onCreate(), and checks the second
 * request's cookie, channel, market, user agent, timestamp and MD5 signature.
 */
package com.stock.blackstock

import android.content.ClipboardManager
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.songbai.network.HttpHelper
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class CrashHttpTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() = resetSingletons()

    @Test
    fun uncaughtExceptionOpensCrashPageThatCopiesAndRestarts() {
        val exits = mutableListOf<Int>()
        val old = System.getSecurityManager()
        // checkPermission allows everything so installing and restoring the manager work;
        // checkExit records the status and throws, which aborts System.exit.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exits += status
                throw SecurityException("exit")
            }
        })
        try {
            // join() waits until the thread has died and the app's handler has run, so the
            // assertions below see its effects.
            Thread { throw IllegalStateException("boom") }.apply { start(); join() }
        } finally {
            // The old manager is restored even if the handler throws, so later tests can exit
            // normally.
            System.setSecurityManager(old)
        }
        // The handler must request exit status 1 exactly once.
        assertEquals(listOf(1), exits)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CrashInfoActivity::class.java.name, intent.component!!.className)
        val crash = Robolectric.buildActivity(CrashInfoActivity::class.java, intent).setup().get()
        val trace = crash.findViewById<TextView>(R.id.crashInfo).text.toString()
        // The trace must start with the exception's class and message and include a frame from
        // this test's lambda.
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: boom") && trace.contains("CrashHttpTest"))
        crash.findViewById<TextView>(R.id.cut).performClick()
        // The cut button copies the whole trace to the clipboard unchanged.
        assertEquals(trace, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        crash.findViewById<TextView>(R.id.restartApp).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(crash).nextStartedActivity.component!!.className)
        assertTrue(crash.isFinishing)
    }

    @Test
    fun requestsCarryCookieChannelAndSignature() {
        val seen = mutableListOf<Headers>()
        // Port 0 lets the OS pick a free loopback port; the URL below reads it back from
        // server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            seen += ex.requestHeaders
            ex.responseHeaders.add("Set-Cookie", "sid=abc; Max-Age=3600; Path=/")
            // A length of -1 sends the response with no body.
            ex.sendResponseHeaders(200, -1)
            ex.close()
        }
        server.start()
        try {
            Preference.get().code = "ch7"
            val url = "http://127.0.0.1:${server.address.port}/v1/user/info?x=1"
            HttpHelper.get().okHttpClient.newCall(Request.Builder().url(url).build()).execute().close()
            // Only the request after app.onCreate() is checked for the added headers; the first
            // call only has to pick up the cookie.
            app.onCreate()
            HttpHelper.get().okHttpClient.newCall(Request.Builder().url(url).build()).execute().close()
        } finally {
            server.stop(0)
        }
        // The first request carries no cookie; the second sends back sid=abc, so the client keeps
        // cookies from responses.
        assertEquals(null, seen[0].getFirst("Cookie"))
        val h = seen[1]
        assertEquals("sid=abc", h.getFirst("Cookie"))
        assertEquals("ch7", h.getFirst("loan-channel"))
        assertEquals("android:official", h.getFirst("loan-market"))
        assertTrue(h.getFirst("User-Agent").startsWith("com.stock.blackstock/1.0"))
        val t = h.getFirst("App-Timestamp")
        // App-Timestamp is in milliseconds and must lie within one minute of the test's clock.
        assertTrue(Math.abs(t.toLong() - System.currentTimeMillis()) < 60_000)
        val md5 = MessageDigest.getInstance("MD5").digest("127.0.0.1/v1/user/info?t=${t}SIGNATURE_SALT_PLACEHOLDER".toByteArray())
        // The signature is sent as lowercase hex, two digits per byte, 32 characters in all.
        assertEquals(md5.joinToString("") { "%02x".format(it) }, h.getFirst("App-Signature"))
    }
}
