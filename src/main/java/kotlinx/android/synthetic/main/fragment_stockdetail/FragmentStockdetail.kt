// Stand-in for the view accessors the Kotlin Android Extensions plugin generates for fragment_stockdetail.xml.
package kotlinx.android.synthetic.main.fragment_stockdetail

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sbai.chart.kline.KlineChart
import com.sbai.chart.trend.InfiniteTrendChart
import com.songbai.apparms.widget.TitleBar
import com.stock.blackstock.R
import com.stock.blackstock.kline.KlinePlane
import com.stock.blackstock.kline.TabLayout

val Fragment.title_name: TitleBar get() = requireView().requireViewById(R.id.title_name)
val Fragment.tabLayout: TabLayout get() = requireView().requireViewById(R.id.tabLayout)
val Fragment.trendChart: InfiniteTrendChart get() = requireView().requireViewById(R.id.trendChart)
val Fragment.klineChart: KlineChart get() = requireView().requireViewById(R.id.klineChart)
val Fragment.klinePlane: KlinePlane get() = requireView().requireViewById(R.id.klinePlane)
val Fragment.nownum: TextView get() = requireView().requireViewById(R.id.nownum)
val Fragment.todaynum: TextView get() = requireView().requireViewById(R.id.todaynum)
val Fragment.maxnum: TextView get() = requireView().requireViewById(R.id.maxnum)
val Fragment.topnum: TextView get() = requireView().requireViewById(R.id.topnum)
val Fragment.minnum: TextView get() = requireView().requireViewById(R.id.minnum)
val Fragment.lownum: TextView get() = requireView().requireViewById(R.id.lownum)
val Fragment.buynum: TextView get() = requireView().requireViewById(R.id.buynum)
val Fragment.sellnum: TextView get() = requireView().requireViewById(R.id.sellnum)
val Fragment.change: TextView get() = requireView().requireViewById(R.id.change)
val Fragment.winnum: TextView get() = requireView().requireViewById(R.id.winnum)
val Fragment.dochange: TextView get() = requireView().requireViewById(R.id.dochange)
val Fragment.updownnum: TextView get() = requireView().requireViewById(R.id.updownnum)
val Fragment.updownper: TextView get() = requireView().requireViewById(R.id.updownper)
val Fragment.allbuy: TextView get() = requireView().requireViewById(R.id.allbuy)
val Fragment.allsell: TextView get() = requireView().requireViewById(R.id.allsell)
