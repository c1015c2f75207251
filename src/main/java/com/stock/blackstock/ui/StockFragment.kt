/*
 * Stock screen with two tabs, UpFragment and DownFragment, shown in a pager linked to a TabLayout.
 * It also has three index rows whose numbers refresh every two seconds while the fragment is
 * visible. initView fills the fragment and title arrays before the adapter reads them. A
 * self-reposting Runnable on a Handler drives setData. onResume starts it and onStop cancels it,
 * so updates never touch the view outside that window.
 */
package com.stock.blackstock.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.stock.blackstock.R
import com.stock.blackstock.ui.base.UniqueActivity
import com.stock.blackstock.utils.MyViewPageExtendsScrollview

import kotlin.random.Random

class StockFragment : UniqueActivity.UniFragment(),View.OnClickListener{
    /**
     * The slots are filled in initView. getItem asserts they are non-null, so the adapter must not
     * be attached before they are set.
     */
    private val mFragmentArrays = arrayOfNulls<Fragment>(2)
    private val mTabTitles = arrayOfNulls<String>(2)

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the posted runnable runs there too.
     */
    private val handler = Handler()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        
        return inflater.inflate(R.layout.fragment_stock, container, false)
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        initView()
    }
    private fun initView(){
        mTabTitles[0] = "涨幅榜"
        mTabTitles[1] = "跌幅榜"
        requireView().findViewById<TabLayout>(R.id.tab_layout).setTabMode(TabLayout.MODE_FIXED)
        mFragmentArrays[0] = UpFragment()
        mFragmentArrays[1] = DownFragment()
        // childFragmentManager keeps the tab pages nested under this fragment rather than under
        // the activity.
        val adapter = MyViewPagerAdapter(childFragmentManager)
        requireView().findViewById<MyViewPageExtendsScrollview>(R.id.tab_viewpager).adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById<MyViewPageExtendsScrollview>(R.id.tab_viewpager))
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {
        
    }

    override fun onClick(v: View?) {
        
    }
    var runnable: Runnable = object : Runnable {
        override fun run() {
            setData()
            // Reposting itself keeps the loop going until removeCallbacks in onResume or onStop
            // clears it.
            handler.postDelayed(this, 2000);// 2s执行
        }
    }

    private fun setData(){
        // Each value is a base plus a random step. For example, shanghai_num gets 3018.66 plus
        // 0..65 hundredths, giving 3018.66 to 3019.31. shanghai_percent gets 1.12 plus 0.10..0.19,
        // shown as +1.22% to +1.31%. String.format uses the default locale, so the decimal
        // separator can vary.
        requireView().findViewById<TextView>(R.id.shanghai_num).setText(
            String.format("%.2f", 3018.66 + getRandom(0, 66).toDouble()/100.0))
        requireView().findViewById<TextView>(R.id.shanghai_add).setText(
        "+" + String.format("%.2f", 33.8 + getRandom(0, 9).toDouble()/10.0))
        requireView().findViewById<TextView>(R.id.shanghai_percent).setText(
            "+" + String.format("%.2f", 1.12 + getRandom(10, 19).toDouble()/100.0) + "%")

        requireView().findViewById<TextView>(R.id.shenzheng_num).setText(
            String.format("%.2f", 9380.76 + getRandom(0, 66).toDouble()/100.0))
        requireView().findViewById<TextView>(R.id.shenzheng_add).setText("+" +
                String.format("%.2f", 178.31 + getRandom(0, 9).toDouble()/10.0))
        requireView().findViewById<TextView>(R.id.shenzheng_percent).setText("+" +
                String.format("%.2f", 1.89 + getRandom(10, 35).toDouble()/100.0) + "%")

        requireView().findViewById<TextView>(R.id.chuangye_num).setText(
            String.format("%.2f", 1619.71 + getRandom(0, 66).toDouble()/100.0))
        requireView().findViewById<TextView>(R.id.chuangye_add).setText("+" +
                String.format("%.2f", 45.84 + getRandom(0, 9).toDouble()/10.0))
        requireView().findViewById<TextView>(R.id.chuangye_percent).setText("+" +
                String.format("%.2f", 2.05 + getRandom(10, 28).toDouble()/100.0) + "%")
    }

    /**
     * Returns min plus nextInt(max) mod (max - min + 1), as a String. For (10, 19), nextInt gives
     * 0..18, the mod gives 0..9, so the result is 10..19. For (0, 66) it is 0..65, and for (10,
     * 35) it is 0..25 shifted to 10..35. max must be positive or nextInt throws.
     */
    fun getRandom(min: Int, max: Int): String {
        return ((Random.nextInt(max) % (max - min + 1) + min).toString())
    }


    override fun onResume() {
        super.onResume()
        // A resume without a stop left the earlier post queued; only one loop may run.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 2000)//每两秒执行一次runnable.
    }

    override fun onStop() {
        super.onStop()
        // Removing the callback here happens before the view is destroyed, so setData's
        // requireView() calls cannot run without a view.
        handler.removeCallbacks(runnable)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    inner class MyViewPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Position is only 0 or 1, since getCount returns the array size of 2.
            return mFragmentArrays[position]!!
        }

        override fun getCount(): Int {
            return mFragmentArrays.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTabTitles[position]
        }
    }


}
