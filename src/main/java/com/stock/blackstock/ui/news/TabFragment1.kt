/*
 * Shows a pull-to-refresh list of dapan_data rows from one of three sources, chosen by the host
 * activity's pager position. onCreateView sets up the list and adapter and shows a loading dialog.
 * Becoming visible or a pull-to-refresh then calls getData with the pager's current item. getData
 * picks a URL and reads the first line of the reply on a background thread, parsing it as a JSON
 * array. Back on the UI thread it swaps the rows into list_data, which the adapter shares, then
 * dismisses the dialog and ends the refresh indicator.
 */
package com.stock.blackstock.ui.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.jcodecraeer.xrecyclerview.ProgressStyle
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.songbai.apparms.widget.dialog.SmartDialog
import com.stock.blackstock.R
import com.stock.blackstock.model.dapan_data
import com.stock.blackstock.ui.base.BaseTabFragment
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.jetbrains.anko.custom.async
import org.jetbrains.anko.uiThread

class TabFragment1 : BaseTabFragment(), XRecyclerView.LoadingListener {
    override fun onLoadMore() {
        // Load-more ends at once without fetching, so rows only ever come from getData.
        recyclerView!!.loadMoreComplete()
    }

    override fun onRefresh() {
        // getData stops the refresh indicator once its load has ended.
        getData(viewPager!!.currentItem)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,  savedInstanceState:Bundle?): View? {
        val rootView=inflater.inflate(R.layout.fragment_tab, container,false)
        // initView must run first because initAdapter dereferences recyclerView, which initView
        // assigns.
        initView(rootView)
        initAdapter()
        loadDialog()
        return rootView
    }


    private var viewPager: ViewPager? =null
    private var recyclerView :XRecyclerView? =null
    lateinit var recyclerAdapter:RecyclerAdapter1

    private fun initView(rootView:View){
        // The pager is looked up in the host activity, not in this fragment's layout. Its current
        // item selects the data source.
        viewPager =activity!!.findViewById(R.id.viewpager)
        recyclerView=rootView.findViewById(R.id.recycler)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = OrientationHelper.VERTICAL
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.addItemDecoration(DividerItemDecoration(activity!!, DividerItemDecoration.VERTICAL))
        recyclerView!!.setLoadingListener(this)
        recyclerView!!.setPullRefreshEnabled(true)
        recyclerView!!.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader)
    }

     private fun initAdapter(){
        recyclerAdapter= RecyclerAdapter1(activity, list_data)
        recyclerView!!.adapter = recyclerAdapter
     }

    private fun loadDialog(){
        // The dialog cannot be closed by an outside touch; getData dismisses it when its load
        // ends.
        SmartDialog.solo(activity!!,"数据加载中").setCancelableOnTouchOutside(false).show()
    }


    /**
     * The adapter holds this same list, so it is changed in place rather than reassigned.
     */
    var list_data:MutableList<dapan_data> = mutableListOf()
    var path_data:String=""
    val path_dapan:String="http://data.example/packdown/vestatic/dp.txt"
    val path_dashen:String="http://data.example/packdown/vestatic/ds.txt"
    val path_gudong:String="http://data.example/packdown/vestatic/gdgz.txt"
    // Loads the list for the given tab in the background and refreshes the adapter on the UI thread
    fun getData(num:Int){
        async {
            // For a num outside 0..2, path_data keeps its last value. Before any load it is empty,
            // so URL throws and the catch yields null.
            when(num){
                0->{ path_data=path_dapan}
                1->{ path_data=path_dashen}
                2->{path_data=path_gudong}
            }
            // A failed request or an unreadable reply counts as no data.
            val data = try {
                val url= URL(path_data)
                val urlConnection=url.openConnection() as HttpURLConnection
                urlConnection.requestMethod="GET"
                val reader=BufferedReader(InputStreamReader(urlConnection.inputStream))
                val sStr= StringBuffer()
                // Only the first line of the reply is read, so the whole JSON array must arrive on
                // one line.
                sStr.append(reader.readLine())
                reader.close()
                urlConnection.disconnect()
                JSON.parseArray(sStr.toString(), dapan_data::class.java)
            } catch (e: Exception) {
                null
            }
            uiThread {
                // Rows are replaced only when the parse yields at least one item; otherwise the
                // previous rows stay. The adapter reads list_data, so it changes only here.
                if(data!=null&&data.size>0){
                    list_data.clear()
                    list_data.addAll(data)
                }
                // The load has ended, with or without rows.
                SmartDialog.dismiss(activity!!)
                recyclerView!!.refreshComplete()
                // When both the old and new rows are empty, the adapter is not notified.
                if(list_data.size>0){
                    recyclerAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        // The pager position is read before the visibility check. For example, item 1 becoming
        // visible loads path_dashen, and an item beyond 2 loads nothing.
        val num=viewPager!!.currentItem
        if(isVisible){
           when(num){
               0->{getData(0)}
               1->{getData(1)}
               2->{getData(2)}
           }
        }
    }

    companion object{
        /**
         * Takes no arguments. The data source comes later from the pager's position, not from a
         * bundle.
         */
        fun newInstance():Fragment{
            return TabFragment1()
        }
    }
}
