/*
 * Exercises MainActivity's home screen and the pages it opens: news headlines and articles, home
 * audio with its like and collect records, the more-news tabs, the new-user guide, the two audio
 * lists and the video cards. setUp makes every ShadowMediaPlayer report a 600000 ms track,
 * collects each created player's shadow in `players`, and maps asset file descriptors to their
 * start offset, so `asset` and `playing` yield equal DataSource values for the same file. Expected
 * news is read from the same text files the news host serves; withFeed swaps in a local host for
 * one block by pointing http.proxyPort at it. Likes and collects are checked directly in
 * ZanShouDatabase for phone 13000000000.
 */
package com.stock.blackstock

import android.database.DataSetObserver
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.VideoView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.songbai.apparms.widget.notice.NoticeView
import com.sun.net.httpserver.HttpServer
import com.stock.blackstock.model.ZanShouDatabase
import com.stock.blackstock.model.dapan_data
import com.stock.blackstock.ui.AudioFragment
import com.stock.blackstock.ui.AudioMoreFragment
import com.stock.blackstock.ui.ConversationFragment
import com.stock.blackstock.ui.EcoFragment
import com.stock.blackstock.ui.LoginActivity
import com.stock.blackstock.ui.NewUserFragment
import com.stock.blackstock.ui.SimpleDetailActivityMode1
import com.stock.blackstock.ui.base.UniqueActivity
import com.stock.blackstock.ui.news.InfoDetailsActivity
import com.stock.blackstock.ui.news.NewsMoreActivity
import com.stock.blackstock.ui.news.TabFragment1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.StandInServers
import standin.send
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val players = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun setUp() {
        resetSingletons()
        StandInServers.start()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // A descriptor turns into its offset string, which lets asset() rebuild the same
        // DataSource from the offset alone.
        DataSource.setFileDescriptorTransform { _, offset -> "$offset" }
    }

    /**
     * Parses a news file as a JSON array of dapan_data, the shape the screens bind titles and
     * content from.
     */
    private fun news(name: String) = Gson().fromJson(File("stubs/standin/news/$name.txt").readText(), Array<dapan_data>::class.java)
    private fun asset(name: String) = DataSource.toDataSource("${RuntimeEnvironment.getApplication().assets.openFd(name).startOffset}")
    /**
     * Only STARTED players count, so paused or stopped ones drop out and an empty list means
     * nothing is playing.
     */
    private fun playing() = players.filter { it.state == State.STARTED }.map { it.dataSource }
    private fun icon(v: View) = shadowOf((v as ImageView).drawable).createdFromResId
    /**
     * Fails with a NullPointerException when the phone has no records and with
     * NoSuchElementException when no record has that id.
     */
    private fun zan(id: Int) = ZanShouDatabase.getInstanceAllowMain(RuntimeEnvironment.getApplication()).zanShouDao.getUserByPhone("13000000000")!!.first { it.id == id }

    /** Points the app's HTTP at a news host that answers each .txt with [body] (404 when null) while [block] runs. */
    private fun withFeed(body: String?, block: () -> Unit) {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            val bytes = body?.takeIf { ex.requestURI.path.endsWith(".txt") }?.toByteArray()
            send(ex, if (bytes == null) 404 else 200, bytes ?: ByteArray(0))
        }
        server.start()
        // Requests go out through a proxy on this port, so setting it sends the app's HTTP to this
        // server; the finally block points it back at the port StandInServers.start() returns.
        System.setProperty("http.proxyPort", "${server.address.port}")
        try {
            block()
        } finally {
            System.setProperty("http.proxyPort", "${StandInServers.start()}")
            server.stop(0)
        }
    }

    /** How often the list's adapter reports a change while [action] and a second of frames after it run. */
    private fun changes(lv: ListView, action: () -> Unit): Int {
        var changes = 0
        lv.adapter.registerDataSetObserver(object : DataSetObserver() { override fun onChanged() { changes++ } })
        action()
        // idleFor moves the main-looper clock forward one second, so delayed adapter updates are
        // counted too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return changes
    }

    private fun open(id: Int): UniqueActivity {
        login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(id).performClick()
        // follow() reads the started intent off main and builds the UniqueActivity, which idle()
        // then lets settle.
        return follow(main, UniqueActivity::class.java).also { idle() }
    }

    @Test
    fun homeShowsNoticesAndNewsAndOpensArticlesAfterLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The notice must end in two spaces and a minute count from 1 to 23, e.g. "…  5分钟前"; 0 or
        // 24 minutes fail.
        assertTrue(main.findViewById<NoticeView>(R.id.notice).text.matches(Regex(".+  ([1-9]|1\\d|2[0-3])分钟前")))
        val dp = news("dp")
        // News loads asynchronously, so the test waits for the third title before checking the
        // first two.
        idleUntil { main.findViewById<TextView>(R.id.news_title3).text == dp[2].title }
        assertEquals(dp[0].title, main.findViewById<TextView>(R.id.news_title1).text)
        assertEquals(dp[1].title, main.findViewById<TextView>(R.id.news_title2).text)
        // Logged out, a news row opens LoginActivity; after login the community button names
        // ConversationFragment in the intent's unique_fragment extra.
        main.findViewById<View>(R.id.news_ll2).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        login()
        main.findViewById<View>(R.id.comm).performClick()
        assertEquals(ConversationFragment::class.java.name, shadowOf(main).nextStartedActivity.getStringExtra("unique_fragment"))
        // Row 2 opens the article for item index 1 with its title and content.
        main.findViewById<View>(R.id.news_ll2).performClick()
        val article = follow(main, InfoDetailsActivity::class.java)
        assertEquals(dp[1].title, article.findViewById<TextView>(R.id.title).text)
        assertEquals(dp[1].content, article.findViewById<TextView>(R.id.content).text)

        // With a single-item feed only the first title is filled; row 3 has no item behind it, so
        // clicking it starts nothing.
        withFeed("[{\"title\":\"仅一条\",\"content\":\"正文\"}]") {
            val one = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idleUntil { one.findViewById<TextView>(R.id.news_title1).text == "仅一条" }
            assertEquals("", one.findViewById<TextView>(R.id.news_title2).text.toString())
            one.findViewById<View>(R.id.news_ll3).performClick()
            assertNull(shadowOf(one).nextStartedActivity)
        }
    }

    @Test
    fun homeAudioPlaysPausesSwitchesAndLikesPersistAcrossResume() {
        login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val v = { id: Int -> main.get().findViewById<View>(id) }
        v(R.id.audio_play1).performClick()
        // Each play button starts its own asset; starting another pauses the first, so only one
        // track plays at a time.
        assertEquals(listOf(asset("mp3_1.mp3")), playing())
        assertEquals(R.drawable.ic_pause, icon(v(R.id.audio_play1)))
        v(R.id.audio_play2).performClick()
        assertEquals(listOf(asset("mp3_2.mp3")), playing())
        assertEquals(R.drawable.ic_play_btn, icon(v(R.id.audio_play1)))
        assertEquals(R.drawable.ic_pause, icon(v(R.id.audio_play2)))
        // A second click on the playing button pauses it and turns its icon back to play.
        v(R.id.audio_play2).performClick()
        assertEquals(emptyList<DataSource>(), playing())
        assertEquals(R.drawable.ic_play_btn, icon(v(R.id.audio_play2)))
        v(R.id.audio_play3).performClick()
        assertEquals(listOf(asset("mp3_3.mp3")), playing())

        // Like 1 on, collect 2 on, and like 3 on then off again; records 0 to 2 store these as the
        // strings "1" and "0".
        v(R.id.audio_zan1).performClick()
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast())
        v(R.id.audio_collect2).performClick()
        v(R.id.audio_zan3).performClick()
        v(R.id.audio_zan3).performClick()
        assertEquals("取消点赞", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("1", "0", "0"), (0..2).map { zan(it).zan })
        assertEquals(listOf("0", "1", "0"), (0..2).map { zan(it).sc })
        // Destroying the activity stops playback.
        main.pause().stop().destroy()
        assertEquals(emptyList<DataSource>(), playing())
        // A fresh activity reads the records back: like 1 and collect 2 show pressed, the like
        // count reads 1, and like 3 is back to normal.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.drawable.ic_home_zan_press, icon(again.findViewById(R.id.audio_zan1)))
        assertEquals("1", again.findViewById<TextView>(R.id.zan_txt_1).text)
        assertEquals(R.drawable.ic_home_collect_press, icon(again.findViewById(R.id.audio_collect2)))
        assertEquals(R.drawable.ic_home_collect_normal, icon(again.findViewById(R.id.audio_collect1)))
        assertEquals(R.drawable.ic_home_zan_normal, icon(again.findViewById(R.id.audio_zan3)))
    }

    @Test
    fun moreNewsLoadsEachTabBehindTheDialogAndRefreshes() {
        login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.news_more_btn).performClick()
        val more = follow(main, NewsMoreActivity::class.java)
        // Opening the screen shows a loading dialog first.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog().window!!.decorView).innerText().contains("数据加载中"))
        val pager = more.findViewById<ViewPager>(R.id.viewpager)
        lateinit var page: TabFragment1
        lateinit var list: XRecyclerView
        for ((i, name) in listOf("dp", "ds", "gdgz").withIndex()) {
            val items = news(name)
            more.findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)!!.select()
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<index>", which
            // finds the fragment behind tab i.
            page = more.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:$i") as TabFragment1
            list = page.requireView() as XRecyclerView
            // Each tab loads its own file; the test waits until the first row shows that file's
            // first title, then checks the count and that the dialog has closed.
            idleUntil { list.childCount > 0 && (list.getChildAt(0).findViewById<TextView>(R.id.title).text == items[0].title) }
            assertEquals(items.size, list.adapter!!.itemCount)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
        // Selecting the last tab leaves the pager on index 2, the gdgz page that the refresh below
        // uses.
        assertEquals(2, pager.currentItem)
        // The list is emptied by hand so the refresh has to fill it again.
        page.list_data.clear()
        list.adapter!!.notifyDataSetChanged()
        idle()
        // A drag from y 10 to y 300 pulls the list down and starts a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 300f, 0))
        // The reply reaches list_data only on the main thread, where the adapter is told of it.
        val end = System.currentTimeMillis() + 10_000
        // Waits up to 10 s, sleeping on this thread, until the reply posts a task to the main
        // looper.
        while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < end) Thread.sleep(10)
        // list_data is still empty until the main looper runs that task.
        assertEquals(0, page.list_data.size)
        idleUntil { list.adapter!!.itemCount == news("gdgz").size && list.childCount > 0 }
        // Row 1 opens the article for item index 1 of the same file.
        list.getChildAt(1).performClick()
        assertEquals(news("gdgz")[1].title, follow(more, InfoDetailsActivity::class.java).findViewById<TextView>(R.id.title).text)

        // With every file answering 404 the load fails, yet the loading dialog must still close.
        withFeed(null) {
            main.findViewById<View>(R.id.news_more_btn).performClick()
            follow(main, NewsMoreActivity::class.java)
            idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        }
    }

    @Test
    fun newUserGuideShowsThreeTabs() {
        val opened = open(R.id.newuser)
        // A second host is rebuilt from the same intent and recreated, so each check runs once
        // more on restored fragments.
        val recreated = Robolectric.buildActivity(UniqueActivity::class.java, opened.intent).setup().recreate().get()
        for (host in listOf(opened, recreated)) {
            val guide = host.fragment<NewUserFragment>()
            val tabs = host.findViewById<TabLayout>(R.id.tab_layout)
            for ((i, text) in listOf(R.string.first_text, R.string.secend_text, R.string.third_text).withIndex()) {
                tabs.getTabAt(i)!!.select()
                idle()
                // Guide pages are children of the guide fragment and use the same pager tag
                // pattern.
                val page = guide.childFragmentManager.findFragmentByTag("android:switcher:${R.id.tab_viewpager}:$i")!!
                assertEquals(host.getString(text), page.requireView().findViewById<TextView>(R.id.newuser_txt).text.toString())
            }
            assertEquals(listOf("入门知识", "股票种类", "专业术语"), (0..2).map { tabs.getTabAt(it)!!.text })
        }
    }

    @Test
    fun audioLessonsToggleTheirRecordsPlaySwitchAndRefuseFastClicks() {
        val host = open(R.id.audio)
        host.fragment<AudioFragment>()
        val lv = host.findViewById<ListView>(R.id.audio_lv)
        val row = { i: Int, id: Int -> lv.getChildAt(i).findViewById<View>(id) }
        // Row i maps to record 12 + i; liking and collecting row 1 sets record 13 alone, leaving
        // records 12 and 14 at "0".
        assertEquals(8, lv.childCount)
        row(1, R.id.audio_zan).performClick()
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast())
        row(1, R.id.audio_collect).performClick()
        assertEquals(listOf("0" to "0", "1" to "1", "0" to "0"), (12..14).map { zan(it).zan to zan(it).sc })
        row(0, R.id.audio_play).performClick()
        assertEquals(listOf(asset("mp3_1.mp3")), playing())
        // A second play within the guard window is refused with a toast and the first track keeps
        // playing.
        row(1, R.id.audio_play).performClick()
        assertEquals("请勿频繁点击！", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(asset("mp3_1.mp3")), playing())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One second later the click is taken: the adapter reports one change, row 1's track plays
        // and row 0's icon returns to play.
        assertEquals(1, changes(lv) { row(1, R.id.audio_play).performClick() })
        assertEquals(listOf(asset("mp3_7.mp3")), playing())
        assertEquals(listOf(R.drawable.ic_play_btn, R.drawable.ic_pause), (0..1).map { icon(row(it, R.id.audio_play)) })
        // Removing the fragment stops playback.
        host.supportFragmentManager.beginTransaction().remove(host.fragment<AudioFragment>()).commitNow()
        assertEquals(emptyList<DataSource>(), playing())
        // Reopening the list shows row 1's like count and collect state read back from its record.
        val again = open(R.id.audio).findViewById<ListView>(R.id.audio_lv).getChildAt(1)
        assertEquals("1", again.findViewById<TextView>(R.id.audio_zanshu).text)
        assertEquals(R.drawable.ic_home_collect_press, icon(again.findViewById(R.id.audio_collect)))
    }

    @Test
    fun commentaryTogglesRecordsZeroToElevenAndPausesTheTrackThatPlays() {
        val host = open(R.id.audio_more_btn)
        host.fragment<AudioMoreFragment>()
        val lv = host.findViewById<ListView>(R.id.audio_more_lv)
        val row = { i: Int, id: Int -> lv.getChildAt(i).findViewById<View>(id) }
        // Row i maps to record i; of records 10 to 12 only record 11 keeps a collect, since its
        // like was switched on and off again.
        assertEquals(12, lv.childCount)
        row(11, R.id.audio_collect).performClick()
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast())
        row(11, R.id.audio_zan).performClick()
        row(11, R.id.audio_zan).performClick()
        assertEquals("取消点赞！", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("0" to "0", "0" to "1", "0" to "0"), (10..12).map { zan(it).zan to zan(it).sc })
        // Row 2 starts, row 5 takes over, and row 5 again pauses, so nothing plays and all 12
        // icons show play; each click waits a second to clear the click guard.
        for (i in listOf(2, 5, 5)) {
            row(i, R.id.audio_play).performClick()
            idle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals(emptyList<DataSource>(), playing())
        assertEquals(List(12) { R.drawable.ic_play_btn }, (0..11).map { icon(row(it, R.id.audio_play)) })
        // Row 5 plays mp3_yu_6, so track numbers run one above row indexes.
        row(5, R.id.audio_play).performClick()
        assertEquals(listOf(asset("mp3_yu_6.mp3")), playing())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Switching to row 2 reports one adapter change, plays mp3_yu_3 and moves the pause icon
        // from row 5 to row 2.
        assertEquals(1, changes(lv) { row(2, R.id.audio_play).performClick() })
        assertEquals(listOf(asset("mp3_yu_3.mp3")), playing())
        assertEquals(listOf(R.drawable.ic_pause, R.drawable.ic_play_btn), listOf(2, 5).map { icon(row(it, R.id.audio_play)) })
        host.supportFragmentManager.beginTransaction().remove(host.fragment<AudioMoreFragment>()).commitNow()
        assertEquals(emptyList<DataSource>(), playing())
    }

    @Test
    fun ecoCardsLoadCoversAndOpenTheirVideo() {
        val host = open(R.id.eco)
        host.fragment<EcoFragment>()
        // Covers load asynchronously; the test waits until the first and fifth hold decoded
        // bitmaps.
        for (id in listOf(R.id.video_img1, R.id.video_img5))
            idleUntil { host.findViewById<ImageView>(id).drawable is BitmapDrawable }
        // The third card opens SimpleDetailActivityMode1 with that card's title and video address.
        host.findViewById<View>(R.id.video_ll3).performClick()
        val player = follow(host, SimpleDetailActivityMode1::class.java)
        assertEquals("站在巨人的肩上，用巴菲特的视角看股票投资", player.findViewById<TextView>(R.id.title).text)
        assertEquals("http://vod.feheadline.com/vqq/1eb1e5e132bfacf7908a992c913a350e.mp4",
            shadowOf(player.findViewById<VideoView>(R.id.video)).videoURIString)
    }
}
