/*
 * Drives the market screens under Robolectric against the servers StandInServers starts. It covers
 * the index figures, the rising and falling lists, the stock detail page with its quote,
 * watch-list button, trend chart and candle charts, and the watch list itself. setUp clears the
 * database and click-guard singletons before the servers start, so rows stored by one test never
 * reach another. Screens are reached by building MainActivity on a chosen tab, clicking a row and
 * following the started intent into a UniqueActivity, whose visible fragment is then read.
 * Background loads are awaited by draining the main looper, either for a fixed clock advance
 * (tick) or until a condition holds (idleUntil).
 */
package com.stock.blackstock

import android.content.Intent
import android.os.Parcel
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sbai.chart.ChartView
import com.sbai.chart.domain.KlineViewData
import com.sbai.chart.domain.TrendData
import com.stock.blackstock.model.MyStockData
import com.stock.blackstock.model.MyStockDatabase
import com.stock.blackstock.model.UpDownData
import com.stock.blackstock.model.UpDownDatabase
import com.stock.blackstock.ui.DownFragment
import com.stock.blackstock.ui.MyStockAdapter
import com.stock.blackstock.ui.MyStockFragment
import com.stock.blackstock.ui.MyStockHolder
import com.stock.blackstock.ui.StockDetailFragment
import com.stock.blackstock.ui.StockFragment
import com.stock.blackstock.ui.UpFragment
import com.stock.blackstock.ui.base.UniqueActivity
import kotlinx.android.synthetic.main.fragment_stockdetail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.StandInServers
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MarketTest {
    /**
     * The Robolectric application, on which every database and intent in these tests is built.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each read goes through getInstanceAllowMain after
     * resetSingletons has cleared the old instance, and returns the DAO of the database this test
     * created.
     */
    private val myStocks get() = MyStockDatabase.getInstanceAllowMain(app).myStockDao

    @Before
    fun setUp() {
        // Must run before any activity opens; otherwise a database instance from an earlier test
        // would be reused along with its stored rows.
        resetSingletons()
        StandInServers.start()
    }

    /**
     * Creates, starts and resumes MainActivity with ExtraKeys.MAIN_INDEX set to tab; the tests
     * expect tab 1 to show StockFragment and tab 2 to show MyStockFragment.
     */
    private fun main(tab: Int): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra(ExtraKeys.MAIN_INDEX, tab)).setup()

    /**
     * Advances the main looper's clock by two seconds and runs every task due in that time, so
     * refreshes posted on a delay get to run; unlike idleUntil, it does not wait for a condition.
     */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Scrolls first because a RecyclerView only has holders for rows it has laid out; for an
     * off-screen position, findViewHolderForAdapterPosition would give null and the !! would
     * throw.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads ChartView's private data field by reflection, so the tests can check what the chart
     * holds rather than what it draws; the cast throws if the field is not a List.
     */
    private fun ChartView<*>.held(): List<*> =
        ChartView::class.java.getDeclaredField("data").apply { isAccessible = true }.get(this) as List<*>

    /**
     * Sends a down, a move and an up event at the chart's horizontal centre, 10 ms apart, shifting
     * the finger by dx pixels; the paging test passes 100 000 px so that one drag crosses any
     * visible range.
     */
    private fun ChartView<*>.drag(dx: Float) {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width / 2f, 10f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, width / 2f + dx, 10f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, width / 2f + dx, 10f, 0))
    }

    /** Every trend price the market stand-in keeps for [code], oldest first, fetched page by page as the chart pages. */
    private fun trendSeries(code: String): List<Float> {
        var prices = emptyList<Float>()
        // An empty endTime asks for the newest page; each later request passes the time of the
        // first point fetched so far.
        var end = ""
        while (true) {
            val page = Gson().fromJson(URL("http://api.market.example/api/market/trend?code=$code&endTime=${URLEncoder.encode(end, "UTF-8")}")
                .readText(), JsonObject::class.java).getAsJsonArray("data").map { Gson().fromJson(it, TrendData::class.java) }
            // An empty page ends the walk and returns everything gathered, oldest first.
            if (page.isEmpty()) return prices
            // Each older page goes in front, which keeps the list oldest first; for example, pages
            // [c, d] and then [a, b] give [a, b, c, d].
            prices = page.map { it.lastPrice } + prices
            end = page.first().time
        }
    }

    /**
     * Opens MainActivity on tab 1, clicks the first row of the rising list and returns the detail
     * fragment of the UniqueActivity that the click started.
     */
    private fun openDetailFromUpList(): StockDetailFragment {
        val main = main(1).get()
        val up = main.fragment<StockFragment>().childFragmentManager.fragments.filterIsInstance<UpFragment>().single()
        up.requireView().findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        return follow(main, UniqueActivity::class.java).fragment()
    }

    /**
     * The nine figures must change on each two-second tick, both lists must add a row stored in
     * UpDownDatabase after their fixed rows, and clicking that stored row must open a detail
     * showing its own price.
     */
    @Test
    fun marketIndexTicksAndBothListsShowFixedAndStoredRowsThatOpenTheirDetail() {
        // Inserted before the activity opens, so that both lists read this row when they first
        // load.
        UpDownDatabase.getInstanceAllowMain(app).upDownDao.insert(UpDownData(null, "自存股", "12.34", "+5.00%"))
        val main = main(1).get()
        val stock = main.fragment<StockFragment>()
        val ids = listOf(R.id.shanghai_num, R.id.shanghai_add, R.id.shanghai_percent, R.id.shenzheng_num,
            R.id.shenzheng_add, R.id.shenzheng_percent, R.id.chuangye_num, R.id.chuangye_add, R.id.chuangye_percent)
        fun figures() = ids.map { stock.requireView().findViewById<TextView>(it).text.toString() }
        // Reads the figures three times, two seconds apart, and requires each pair to differ; a
        // single change that never repeats fails the second check.
        val first = figures()
        tick()
        val second = figures()
        tick()
        assertNotEquals(first, second)
        assertNotEquals(second, figures())
        // The first figure must stay inside this band even after it has changed.
        assertTrue(second[0].toDouble() in 3018.66..3019.32)

        val pages = stock.childFragmentManager.fragments
        val up = pages.filterIsInstance<UpFragment>().single().upAdapter.list
        // 19 rows: the 18 fixed rows plus the stored one, which comes last at index 18.
        assertEquals(19, up.size)
        assertEquals(listOf("N海油发", "汇中股份", "自存股"), listOf(up[0].name, up[17].name, up[18].name))
        // Selecting the second tab brings the falling list on screen so that its rows can be laid
        // out and clicked.
        stock.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        idle()
        val down = pages.filterIsInstance<DownFragment>().single()
        assertEquals(listOf("新纶科技", "软控股份", "自存股"), down.downAdapter.list.let { listOf(it[0].name, it[17].name, it[18].name) })
        // Row 18 starts off screen, and row() scrolls to it; the cast and getChildAt(0) expect the
        // name to be the row's first child.
        val row = down.requireView().findViewById<RecyclerView>(R.id.recyclerView).row(18) as ViewGroup
        assertEquals("自存股", (row.getChildAt(0) as TextView).text)
        row.performClick()
        // The click starts a UniqueActivity; follow builds it from that intent and checks its
        // class.
        val detail = follow(main, UniqueActivity::class.java).fragment<StockDetailFragment>()
        assertEquals("自存股", detail.titleName)
        // The detail shows the stored price rather than a server quote, and its right button
        // offers adding, because the watch list is still empty.
        assertEquals("12.34", detail.nownum.text)
        assertEquals("加自选", detail.title_name.rightView.text)
    }

    /**
     * Opens the detail from the rising list, checks its first quote and the values after one tick,
     * adds the stock to the watch list, and returns to MainActivity to find it there. It then
     * waits for the trend chart to hold 50 points in time order.
     */
    @Test
    fun stockDetailShowsTheQuoteRefreshesAddsToTheWatchListAndChartsTheServersData() {
        val controller = main(2)
        val main = controller.get()
        // Launches on tab 2 and then moves to tab 1, so StockFragment is reached by a tab switch
        // rather than at launch.
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        idle()
        val up = main.fragment<StockFragment>().childFragmentManager.fragments.filterIsInstance<UpFragment>().single()
        up.requireView().findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        // Pauses and stops MainActivity as Android does when the detail covers it;
        // restart().resume() below brings it back before the watch list is checked.
        controller.pause().stop()
        val detail = follow(main, UniqueActivity::class.java).fragment<StockDetailFragment>()
        // The expected limit values equal 24.30 × 1.1 = 26.73 and 24.30 × 0.9 = 21.87.
        assertEquals(listOf("24.30", "涨停  26.73", "跌停  21.87"), listOf(detail.nownum.text, detail.topnum.text, detail.lownum.text).map { it.toString() })
        // The total stays empty until a refresh has run; after one tick it must be four digits
        // ending in 00, and the change must be a signed amount below one.
        assertEquals("", detail.allbuy.text.toString())
        tick()
        assertTrue(detail.allbuy.text.matches(Regex("\\d\\d00")))
        assertTrue(detail.updownnum.text.matches(Regex("-?0\\.\\d\\d")))

        detail.title_name.rightView.performClick()
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast())
        // The stored row has id 18, no board name, and the quote the detail showed.
        assertEquals(listOf(MyStockData(18, null, "24.30", "N海油发", "+44.12%")), myStocks.allMyStocks)
        controller.restart().resume()
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        idle()
        val watch = main.fragment<MyStockFragment>().requireView()
        // With one stored stock, the list shows and the empty view hides.
        assertEquals(View.VISIBLE, watch.findViewById<View>(R.id.recyclerView).visibility)
        assertEquals(View.GONE, watch.findViewById<View>(R.id.emptyView).visibility)
        assertEquals("N海油发", (watch.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<TextView>(R.id.name)).text)

        // 50 is one page of trend points; their times must already be strictly increasing, so the
        // sorted, de-duplicated list equals the list itself.
        idleUntil { detail.trendChart.held().size == 50 }
        val trend = detail.trendChart.held().map { (it as TrendData).time }
        assertEquals(trend.sorted().distinct(), trend)
    }

    /**
     * Clicks each candle tab in turn and waits until consecutive candles are exactly that period
     * apart. It then presses on the last candle to show its values, releases, and returns to the
     * trend view.
     */
    @Test
    fun eachKlineTabFetchesItsPeriodAndTheTouchLinesShowTheCandle() {
        val detail = openDetailFromUpList()
        // Waits for the trend chart's first load before switching away from it.
        idleUntil { detail.trendChart.held().isNotEmpty() }
        // Pairs of tab index and candle period in minutes; tab 0 is the trend chart.
        for ((tab, minutes) in listOf(1 to 5L, 2 to 15L, 3 to 30L, 4 to 60L, 5 to 1440L)) {
            detail.tabLayout.getChildAt(tab).performClick()
            // The set of gaps holds a single value only when every candle is one period apart; for
            // tab 2, every gap must be 15 × 60 000 = 900 000 ms. Waiting on this, rather than on
            // any data at all, keeps the previous tab's candles from passing the check.
            idleUntil { detail.klineChart.held().map { (it as KlineViewData).timeStamp }.zipWithNext { a, b -> b - a }.toSet() == setOf(minutes * 60_000) }
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(detail.klineChart.visibility, detail.trendChart.visibility))
        }
        val chart = detail.klineChart
        val t = SystemClock.uptimeMillis()
        // Touches one pixel inside the right edge, so the press lands on the last candle.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, chart.width - 1f, 10f, 0))
        // Keeps the finger down for one second of looper time before the values panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val last = chart.held().last() as KlineViewData
        assertEquals(View.INVISIBLE, detail.tabLayout.visibility)
        assertEquals(View.VISIBLE, detail.klinePlane.visibility)
        // The panel's child 4 shows the close price of the last candle, with two decimals.
        assertEquals(String.format("收 %.2f", last.closePrice), (detail.klinePlane.getChildAt(4) as TextView).text)
        // Lifting the finger after 1100 ms must bring the tabs back.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, chart.width - 1f, 10f, 0))
        assertEquals(View.VISIBLE, detail.tabLayout.visibility)
        detail.tabLayout.getChildAt(0).performClick()
        assertEquals(View.VISIBLE, detail.trendChart.visibility)
        assertEquals(View.GONE, detail.klineChart.visibility)
    }

    /**
     * Drags the trend chart until it has fetched every older page. It checks where the second page
     * joins, and that the final price list equals the full server series for one of the detail's
     * codes.
     */
    @Test
    fun draggingTheTrendChartToItsLeftEdgeFetchesOlderPagesUntilAnEmptyOneToasts() {
        val detail = openDetailFromUpList()
        val chart = detail.trendChart
        idleUntil { chart.held().size == 50 }
        // Oldest time in the first page, used to check where the next page is joined.
        val oldest = (chart.held().first() as TrendData).time
        chart.drag(100_000f)
        idleUntil { chart.held().size == 100 }
        // After one older page the chart holds 100 points: indices 0–49 are the new, older page,
        // and index 50 is the former first point.
        assertTrue((chart.held()[49] as TrendData).time < oldest)
        assertEquals((chart.held()[50] as TrendData).time, oldest)
        var drags = 0
        // Allows at most five more drags, and stops as soon as the no-more-data toast is the
        // latest; short-circuiting means the counter only grows while that toast is absent.
        while (ShadowToast.getTextOfLatestToast() != "没有更多数据了" && drags++ < 5) {
            val size = chart.held().size
            chart.drag(100_000f)
            // Any toast ends the wait, so the loop condition then decides whether it was the final
            // one.
            idleUntil { chart.held().size > size || ShadowToast.getTextOfLatestToast() != null }
        }
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast())
        // At least three full pages arrived before the empty one.
        assertTrue(chart.held().size >= 150)
        val prices = chart.held().map { (it as TrendData).lastPrice }
        // detail.code may list several codes; the chart must equal the whole series of one of
        // them, which also shows that no page was skipped or repeated.
        assertTrue(detail.code.any { trendSeries(it) == prices })
    }

    /**
     * Checks the empty watch list, a MyStockData parcel round trip, and a stored falling stock
     * shown in green whose detail deletes it. It also checks how MyStockHolder binds a second row
     * after a first.
     */
    @Test
    fun watchListShowsTheEmptyViewOrStoredStocksWhoseDetailRemovesThem() {
        // The databases are fresh, so the watch list starts empty.
        val empty = main(2).get().fragment<MyStockFragment>().requireView()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.recyclerView).visibility)

        val falling = MyStockData(7, null, "8.00", "存股", "-3.00%")
        // Writes the stock and rewinds the parcel so CREATOR reads from the start; the round trip
        // must give an equal object.
        val parcel = Parcel.obtain().apply { falling.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals(falling, MyStockData.CREATOR.createFromParcel(parcel))
        // Stored before the second MainActivity is built, so that its list loads this row.
        myStocks.insert(falling)
        val controller = main(2)
        val main = controller.get()
        val list = main.fragment<MyStockFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(View.VISIBLE, list.visibility)
        val row = list.row(0)
        assertEquals("存股", row.findViewById<TextView>(R.id.name).text)
        // A negative change is drawn in the stock_green colour.
        assertEquals(app.getColor(R.color.stock_green), row.findViewById<TextView>(R.id.percent).currentTextColor)
        row.performClick()
        controller.pause().stop()
        val detail = follow(main, UniqueActivity::class.java).fragment<StockDetailFragment>()
        // Opened from the watch list, the detail must report type 3 and offer deletion.
        assertEquals(3, detail.type)
        assertEquals("删除自选", detail.title_name.rightView.text)
        detail.title_name.rightView.performClick()
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<MyStockData>(), myStocks.allMyStocks)
        // After the return, the same RecyclerView must have no rows and the empty view must show
        // again.
        controller.restart().resume()
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.fragment<MyStockFragment>().requireView().findViewById<View>(R.id.emptyView).visibility)

        // A row that showed the falling stock is reused for a rising one with a board name.
        val adapter = MyStockAdapter(main).apply { setList(arrayListOf(falling, MyStockData(8, "白酒", "20.00", "涨股", null))) }
        // One holder bound to two rows in turn, as a recycled row would be.
        val holder = adapter.onCreateViewHolder(list, 0) as MyStockHolder
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        // The second row has a board name and a null change, so the board label shows and the
        // percent text hides.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(holder.binding.bkname.visibility, holder.binding.percent.visibility))
        // The updown text turns red for the second row, so this bind does not keep what the first
        // row set.
        assertEquals(app.getColor(android.R.color.holo_red_dark), holder.binding.updown.currentTextColor)
    }
}
