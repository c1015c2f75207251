/*
 * Shows a pull-to-refresh vertical list as one page of a ViewPager that lives in the host
 * activity's layout, and loads an article listing chosen by the pager's current page. onCreateView
 * finds the views, attaches the adapter and starts a load for index 0. Later loads come from a
 * pull-to-refresh or from the base class reporting a visibility change, and both read
 * viewPager.currentItem to choose the index. setData fetches the page with Jsoup on a background
 * thread and walks its list entries. Every other method relies on initView having set recyclerView
 * and viewPager first.
 */
package com.stock.blackstock.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jcodecraeer.xrecyclerview.ProgressStyle
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.stock.blackstock.R
import com.stock.blackstock.ui.base.BaseTabFragment
import org.jetbrains.anko.custom.async
import org.jetbrains.anko.uiThread
import org.jsoup.Jsoup

class TabFragment: BaseTabFragment(), XRecyclerView.LoadingListener {

    private var recyclerView: XRecyclerView? = null
    /**
     * Found in the host activity's layout, not this fragment's, so it reports which page the
     * activity's pager shows.
     */
    private var viewPager: ViewPager? = null

    private var path_data: String = ""
    private val path_newuser = "https://www.licaimima.cn/article/jibengainian/6-1.html"
    private val path_stock = "https://www.licaimima.cn/article/gupiaozhonglei/7-1.html"
    private val path_pro = "https://www.licaimima.cn/article/changgongshuyu/14-1.html"

    /**
     * Assigned in initAdapter during onCreateView; reading it earlier throws.
     */
    lateinit var recyclerAdapter: RecyclerAdapter

    /**
     * No further items are loaded, so the load-more state ends as soon as it starts.
     */
    override fun onLoadMore() {
        recyclerView!!.loadMoreComplete()
    }

    override fun onRefresh() {

        //获取当前Fragment的索引，并调用相应索引
        val position = viewPager!!.currentItem
        getData(position)
        setData(position)

        recyclerView!!.refreshComplete()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:Bundle?): View? {
        // initView must run before initAdapter, because initAdapter sets the adapter on the
        // recyclerView that initView looks up.
        val root = inflater.inflate(R.layout.fragment_tab, container, false)

        // 初始化控件
        initView(root)

        // 初始化Adapter
        initAdapter()

        // 初始化提示框
        loadDialog()

        // Loads index 0 on creation whatever page the pager shows; later pages are loaded through
        // onFragmentVisibleChange or onRefresh.
        setData(0)

        return root
    }

    private fun loadDialog(){

    }

    private fun initView(rootView: View){
        // activity!! throws if the fragment is detached, and the cast throws if the activity has
        // no view with R.id.pager.
        viewPager = activity!!.findViewById<View>(R.id.pager) as ViewPager
        recyclerView = rootView.findViewById(R.id.recycler)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.addItemDecoration(DividerItemDecoration(activity!!, RecyclerView.VERTICAL))
        // Pull and load-more events arrive at onRefresh and onLoadMore of this fragment.
        recyclerView!!.setLoadingListener(this)
        recyclerView!!.setPullRefreshEnabled(true)
        recyclerView!!.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader)
    }

    private fun initAdapter(){
        recyclerAdapter = RecyclerAdapter(activity)
        recyclerView!!.adapter = recyclerAdapter
    }

    fun setData(type: Int) {
        // Jsoup's get() blocks on network I/O, so the fetch runs inside Anko's background task.
        async(this){
            // Tab 1 lists the stock kinds and tab 2 the terms; any other index gives the new-user page.
            val doc = Jsoup.connect(if (type == 1) path_stock else if (type == 2) path_pro else path_newuser).get()
            // Matches each li of the list inside the left main column; for each one it reads the
            // link text, the link's href and the span text.
            doc.select("div.mainbox>div.container>div.row>div.col-sm-12.col-md-8.mainbox-left>div.listbox>ul>li").forEach {
                it.select("a").text()
                it.select("a").attr("href")
                it.select("span").text()
            }
            uiThread {

            }
        }

    }

    fun getData(type: Int) {
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        // 获取当前Fragment的索引，并调用相应索引
        val position = viewPager!!.currentItem
        // Only becoming visible triggers a load, and only for pages 0 to 2; hiding the page, or
        // showing any higher index, does nothing.
        if (isVisible) {
            if (position == 0) {
                setData(0)
            } else if (position == 1) {
                setData(1)
            } else if (position == 2) {
                setData(2)
            }
        }
    }

    companion object {
        /**
         * Each call returns a new instance with no arguments set.
         */
        fun newInstance(): Fragment {
            return TabFragment()
        }
    }
}
