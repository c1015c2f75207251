/*
 * A stock detail screen that reads the instrument's name, id, price text and list type from its
 * launch extras and shows a header of price fields built from that price or a random one, with
 * random offsets. A trend chart and a K-line chart share one area, and a tab row switches between
 * them; each switch loads the chosen series through Apic and draws it once the response arrives. A
 * handler reruns setData every 2000 ms until onDestroy removes it. onTimeUp reloads the visible
 * chart when a period boundary is reached, or sets a flag so the chart reloads once it is dragged
 * back to the right edge.
 */
package com.stock.blackstock.ui

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sbai.chart.domain.KlineViewData
import com.sbai.chart.domain.TrendData
import com.sbai.chart.kline.KlineChart
import com.sbai.chart.trend.InfiniteTrendChart
import com.songbai.apparms.utils.ToastUtil
import com.stock.blackstock.R
import com.stock.blackstock.kline.TabLayout
import com.stock.blackstock.kline.http.Apic
import com.stock.blackstock.kline.http.Callback2D
import com.stock.blackstock.kline.http.Resp
import com.stock.blackstock.model.MarketData
import com.stock.blackstock.model.MyStockData
import com.stock.blackstock.model.MyStockDatabase
import com.stock.blackstock.ui.base.UniqueActivity

import java.util.Collections

import kotlin.random.Random

import kotlinx.android.synthetic.main.fragment_stockdetail.*

class StockDetailFragment: UniqueActivity.UniFragment() , View.OnClickListener {
    // Main-thread handler that drives the 2000 ms refresh of runnable; onDestroy clears its
    // callback.
    private val handler = Handler()
    lateinit var titleName: String
    lateinit var bkName: String
    lateinit var updown: String
    lateinit var percent: String
    // Id from the extras, used as the key of the MyStockData row that is inserted or deleted.
    var mystockid:Int=0
    // Selects both the title's right-side label and the database action: 0 and 1 insert with
    // different fields, 3 shows the remove label, and any value other than 0 or 1 deletes.
    var type=0
    // Set by onTimeUp when a K-line refresh is due but the chart is scrolled; cleared after a
    // fresh full load.
    private var mRefreshKlineWhenArriveRight: Boolean = false
    private var mRefreshTrendWhenArriveRight: Boolean = false
    var mExchangeCode = "gate.io"
    lateinit var mMarketData: MarketData
    // Twelve instrument codes, indexes 0..11; requestKlineMarket picks one at random on every
    // call.
    var code=arrayOf("data_usdt","btg_usdt","eos_usdt","dgd_usdt","dash_usdt","ltc_usdt","btc_usdt","mkr_usdt",
        "eth_usdt","xmr_usdt","zec_usdt","neo_usdt")
    // One of the 12 codes, index 0..11, picked once so that every trend page shows the same instrument.
    private val trendCode = code[getRandom(0, 11).toInt()]
    // onPostActivityCreated reads these lateinit fields, so they must be set from the extras
    // before it runs.
    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {
        if(extras!=null) {
            titleName=extras.getString("name")
            mystockid=extras.getInt("id")
            bkName=extras.getString("bkname")
            updown=extras.getString("updown")
            percent=extras.getString("percent")
            type=extras.getInt("type")
        }
    }

    // Tab 0 is the trend chart, so the trend view is shown and loaded first to match the selected
    // tab.
    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        mMarketData=MarketData()
        initTabLayout()
        initCharts()
        requestSingleMarket()
        showTrendView()
        requestTrendData(null)
        if(type==3){
            title_name.setRightText("删除自选")
        }
        else{
            title_name.setRightText("加自选")
        }
        title_name.setTitle(titleName)
        title_name.setOnRightViewClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if(type==1){
                    // Type 1 stores bkName and leaves percent null; type 0 stores the reverse.
                    MyStockDatabase.getInstanceAllowMain(context!!).myStockDao.insert(MyStockData(mystockid, bkName, updown, titleName, null))
                    ToastUtil.showToast("添加成功!")
                }
                else if(type==0){
                    MyStockDatabase.getInstanceAllowMain(context!!).myStockDao.insert(MyStockData(mystockid, null, updown, titleName,percent))
                    ToastUtil.showToast("添加成功!")
                }
                else{
                    MyStockDatabase.getInstanceAllowMain(context!!).myStockDao.delete(MyStockData(mystockid, null, updown, titleName,percent))
                    ToastUtil.showToast("删除成功!")
                }

            }

        })
        // For type 0 the updown text is parsed as the current price. Example: updown "10.00" gives
        // the upper limit 10 + 10/10 = 11.00 and the lower limit 9.00; the open is 10 minus a
        // value in 0.0..5.6.
        if(type==0){
            nownum.text=updown

            todaynum.text="今开"+String.format("%.2f",updown.toDouble()-getRandom(0,56).toDouble()/10)

            maxnum.text="最高  "+String.format("%.2f",updown.toDouble()+getRandom(0,33).toDouble()/10)

            topnum.text="涨停  "+String.format("%.2f",updown.toDouble()+updown.toDouble()/10)

            minnum.text="最低  "+String.format("%.2f",updown.toDouble()-getRandom(0,33).toDouble()/10)

            lownum.text="跌停  "+String.format("%.2f",updown.toDouble()-updown.toDouble()/10)

            buynum.text=String.format("%.2f",updown.toDouble()-getRandom(0,22).toDouble()/10)

            sellnum.text=String.format("%.2f",updown.toDouble()+getRandom(0,22).toDouble()/10)

        }
        else{
            // getRandom(2333, 66666)/100 gives a price in 23.33..666.66, which the other fields
            // offset as in the type 0 branch.
            val num=getRandom(2333,66666).toDouble()/100
            nownum.text=String.format("%.2f",num)


            todaynum.text="今开    "+String.format("%.2f",num-getRandom(0,56).toDouble()/10)

            maxnum.text="最高  "+String.format("%.2f",num+getRandom(0,33).toDouble()/10)

            topnum.text="涨停  "+String.format("%.2f",num+num/10)

            minnum.text="最低  "+String.format("%.2f",num-getRandom(0,33).toDouble()/10)

            lownum.text="跌停  "+String.format("%.2f",num-num/10)

            buynum.text=String.format("%.2f",num-getRandom(0,22).toDouble()/10)

            sellnum.text=String.format("%.2f",num+getRandom(0,22).toDouble()/10)
        }

        change.text="换手    "+getRandom(12,136).toDouble()/10+"%"

        winnum.text="市盈率  "+getRandom(1,28)

        dochange.text="成交量  "+getRandom(1,55).toDouble()/100+"万"

        // Starts the periodic update; runnable re-posts itself, so this one post keeps it running.
        handler.postDelayed(runnable, 2000)
    }

    private fun initTabLayout() {
            tabLayout.addTab(tabLayout.newTab().setText(R.string.trend_chart))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.five_min_k))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.fifteen_min_k))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.thirty_min_k))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.sixty_min_k))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.day_k_line))
        tabLayout.addOnTabSelectedListener(mOnTabSelectedListener)

    }


    // Tabs 1 to 4 pass the K-line period in minutes as a string, and tab 5 passes "day". onTimeUp
    // later parses that string back from klineChart.tag.
    private val mOnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            when (tab.position) {
                0 -> {
                    showTrendView()
                    requestTrendData(null)
                }
                1 -> {
                    showKlineView(false)
                    requestKlineMarket("5", null)
                }
                2 -> {
                    showKlineView(false)
                    requestKlineMarket("15", null)
                }
                3 -> {
                    showKlineView(false)
                    requestKlineMarket("30", null)
                }
                4 -> {
                    showKlineView(false)
                    requestKlineMarket("60", null)
                }
                5 -> {
                    showKlineView(true)
                    requestKlineMarket("day", null)
                }
                else -> {
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    private fun showTrendView() {
        klineChart.visibility = View.GONE
        trendChart.visibility = View.VISIBLE
    }

    // dayLine is true only for the "day" tab.
    private fun showKlineView(dayLine: Boolean) {
        klineChart.visibility = View.VISIBLE
        klineChart.setDayLine(dayLine)
        trendChart.visibility = View.GONE
    }

    // Both charts get identical settings.
    private fun initCharts() {
        val settingsT = InfiniteTrendChart.Settings()
        settingsT.setBaseLines(5)
        settingsT.setNumberScale(2)
        settingsT.setXAxis(45)
        settingsT.setIndexesType(1)
        settingsT.setIndexesEnable(true)
        settingsT.setIndexesBaseLines(2)
        trendChart.setSettings(settingsT)
        trendChart.setOnDragListener(object : InfiniteTrendChart.OnDragListener {
            // Dragging to the oldest point asks for the page that ends at that point's time, which
            // takes the history branch of requestTrendData.
            override fun onArriveLeft(theLeft: TrendData) {
                requestTrendData(theLeft.time)
            }

            // Reloads only when onTimeUp has marked a refresh as pending while the chart was
            // scrolled away from the right edge.
            override fun onArriveRight(theRight: TrendData) {
                if (mRefreshTrendWhenArriveRight) {
                    requestTrendData(null)
                }
            }
        })

        val settingsK = KlineChart.Settings()
        settingsK.setBaseLines(5)
        settingsK.setNumberScale(2)
        settingsK.setXAxis(45)
        settingsK.setIndexesType(1)
        settingsK.setIndexesEnable(true)
        settingsK.setIndexesBaseLines(2)
        klineChart.setSettings(settingsK)
        klineChart.setOnTouchLinesAppearListener(object : KlineChart.OnTouchLinesAppearListener {
            // While the touch lines show, the tab row is hidden and klinePlane shows the touched
            // candle's open, high, low, close and time.
            override fun onAppear(data: KlineViewData, previousData: KlineViewData, isLeftArea: Boolean) {
                tabLayout.visibility = View.INVISIBLE
                klinePlane.visibility = View.VISIBLE
                klinePlane.setPrices(data.openPrice, data.maxPrice, data.minPrice, data.closePrice)
                klinePlane.setDate(data.timeStamp)
            }

            override fun onDisappear() {
                tabLayout.visibility = View.VISIBLE
                klinePlane.visibility = View.INVISIBLE
            }
        })
    }
    // Each run updates the live fields and schedules itself again after 2000 ms, so updates repeat
    // until handler.removeCallbacks.
    var runnable:Runnable  = object:Runnable{
        override fun run() {
            setData()
            handler.postDelayed(this, 2000)
        }
    }

    private fun setData() {
        // getRandom(-39, 29)/100 gives a change between -0.39 and 0.29.
        updownnum.text= String.format("%.2f",getRandom(-39, 29).toDouble()/100)

        updownper.text= String.format("%.2f",getRandom(-3, 3).toDouble()/10)+"%"

        // Builds the text by string concatenation, so getRandom returning "42" shows "4200".
        allbuy.text=getRandom(10,66)+"00"

        allsell.text=getRandom(10,66)+"00"

    }


    // Random integer in [min, max], as a string
    fun getRandom(min: Int, max: Int): String {
        return (Random.nextInt(max - min + 1) + min).toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stockdetail, container, false)
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroy() {
        super.onDestroy()
         handler.removeCallbacks(runnable)
    }
    // When the response arrives, a name already held in mMarketData is copied into the new data
    // before it replaces mMarketData.
    private fun requestSingleMarket() {
        val code = mMarketData.code
        val call = Apic.reqSingleMarket(code, mMarketData.exchangeCode)
        call.tag(TAG).callback(object : Callback2D<Resp<MarketData>, MarketData>() {
            override fun onRespSuccessData(data: MarketData) {
                if (mMarketData != null && !TextUtils.isEmpty(mMarketData.name)) {
                    data.name = mMarketData.name
                }
                mMarketData = data
            }
        }).fireFreely()
    }
    // Always uses trendCode, so paged history comes from the same instrument as the first load.
    private fun requestTrendData(endTime: String?) {
        val call = Apic.reqTrendData(trendCode, "gate.io", Uri.encode(endTime))
        call.tag("MarketDetailActivity").callback(object : Callback2D<Resp<List<TrendData>>, List<TrendData>>() {
            override fun onRespSuccessData(data: List<TrendData>) {
                // Sorts the points with their natural ordering before they are handed to the
                // chart.
                Collections.sort(data)
                // A null or empty endTime means a fresh load, which replaces the chart's data and
                // clears the pending-refresh flag. Otherwise the page is older history added to
                // the existing data, and an empty page only shows a toast.
                if (TextUtils.isEmpty(endTime)) {
                    trendChart.initWithData(data)
                    mRefreshTrendWhenArriveRight = false
                } else {
                    if (data.isEmpty()) {
                        ToastUtil.showToast("没有更多数据了")
                        return
                    }
                    trendChart.addHistoryData(data)
                }
            }
        }).fireFreely()
    }
    private fun requestKlineMarket(klineType: String, endTime: String?) {
        // Stores the period on the view so onTimeUp can tell which interval is displayed.
        klineChart.tag = klineType

        val call = Apic.reqKlineMarket(code[getRandom(0, 11).toInt()], mExchangeCode, klineType, Uri.encode(endTime))
        call.tag("MarketDetailActivity").callback(object : Callback2D<Resp<List<KlineViewData>>, List<KlineViewData>>() {
            override fun onRespSuccessData(data: List<KlineViewData>) {
                Collections.sort(data)
                if (TextUtils.isEmpty(endTime)) {
                    klineChart.initWithData(data)
                    mRefreshKlineWhenArriveRight = false
                } else {
                    if (data.isEmpty()) {
                        ToastUtil.showToast("没有更多数据了")
                        return
                    }
                    klineChart.addHistoryData(data)
                }
            }
        }).fireFreely()
    }
    fun onTimeUp(count: Int) {
        requestSingleMarket()
        // Each count is treated as 5 seconds. Example: count 12 gives period 60, which triggers a
        // trend reload.
        val period = count * 5
        if (trendChart.visibility == View.VISIBLE) {
            if (period % 60 == 0) {
                // A nonzero translation means the user has scrolled, so the reload is deferred to
                // onArriveRight so the view does not jump.
                if (trendChart.getTransactionX() != 0f) {
                    mRefreshTrendWhenArriveRight = true
                } else {
                    requestTrendData(null)
                }
            }
        }
        if (klineChart.visibility == View.VISIBLE) {
            val klineType = klineChart.tag as String
            // Day lines are never refreshed here, and the early return also keeps "day" from
            // reaching Integer.valueOf.
            if ("day" == klineType) {
                return
            }
            // The period in minutes times 60 gives seconds. Example: "15" needs period % 900 == 0,
            // which is reached at count 180.
            if (period % (Integer.valueOf(klineType) * 60) == 0) {
                if (klineChart.getTransactionX() != 0f) {
                    mRefreshKlineWhenArriveRight = true
                } else {
                    requestKlineMarket(klineType, null)
                }
            }
        }
    }


}
