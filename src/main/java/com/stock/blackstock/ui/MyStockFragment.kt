/*
 * Shows the user's saved stocks from MyStockDatabase in a RecyclerView, above a header of three
 * index figures that are regenerated at random on a repeating timer. onPostActivityCreated must
 * run first, because it creates the adapter and wires row clicks to open StockDetailFragment with
 * the row's fields as extras. onResume reloads the list, switches between the list and the empty
 * view, and starts the handler loop, and onStop cancels that loop. The runnable, setData and the
 * lifecycle methods share one Handler, and setData looks up the fragment's view each time it runs.
 */
package com.stock.blackstock.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.stock.blackstock.R
import com.stock.blackstock.model.MyStockData
import com.stock.blackstock.model.MyStockDatabase
import com.stock.blackstock.ui.base.UniqueActivity
import kotlin.random.Random

class MyStockFragment : UniqueActivity.UniFragment(), View.OnClickListener {
    lateinit var myStockAdapter: MyStockAdapter
    private val handler = Handler()
    // Refreshes the index figures every 2 seconds and reschedules itself
    var runnable: Runnable = object : Runnable {
        override fun run() {
            setData()
            handler.postDelayed(this, 2000)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mystock, container, false)
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        myStockAdapter = MyStockAdapter(context!!)
        val allStock = MyStockDatabase.getInstanceAllowMain(context!!).myStockDao.allMyStocks
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myStockAdapter
        myStockAdapter.setList(allStock as ArrayList<MyStockData>)

        myStockAdapter.setOnItemClickListener(object : MyStockAdapter.OnItemClickListener {
            override fun onItemClick(myStockData: MyStockData) {
                // Each field is non-null-asserted, so a row missing name, myid, percent or updown
                // throws here instead of opening the detail screen; bkname is always passed empty
                // and type is always 3.
                UniqueActivity.launcher(context!!, StockDetailFragment::class.java)
                    .putExtra("name", myStockData.name!!)
                    .putExtra("id", myStockData.myid!!.toInt())
                    .putExtra("percent", myStockData.percent!!)
                    .putExtra("updown", myStockData.updown!!)
                    .putExtra("bkname","")
                    .putExtra("type", 3)
                    .execute()
            }
        })

    }

    // Fills the index header with randomly varied values around fixed bases
    private fun setData() {
        // getRandom(0, 66) yields 0 to 65, so this shows 3018.66 up to 3019.31; the change below
        // adds 0.0 to 0.8, and the percent adds 0.10 to 0.19.
        requireView().findViewById<TextView>(R.id.shanghai_num).text = String.format("%.2f", 3018.66 + (getRandom(0, 66)).toDouble() / 100)
        requireView().findViewById<TextView>(R.id.shanghai_add).text = "+" + String.format("%.2f", 33.8 + getRandom(0, 9)
                .toDouble() / 10)
        requireView().findViewById<TextView>(R.id.shanghai_percent).text = "+" + String.format("%.2f", 1.12 + getRandom(10, 19).toDouble() / 100) + "%"

        requireView().findViewById<TextView>(R.id.shenzheng_num).text = String.format("%.2f", 9380.76 + (getRandom(0, 66)).toDouble() / 100)
        requireView().findViewById<TextView>(R.id.shenzheng_add).text = "+" + String.format("%.2f", 178.31 + getRandom(0, 9)
                .toDouble() / 10)
        // getRandom(10, 35) folds 0..34 onto 0..25, so this percent ranges from 1.99% to 2.24%.
        requireView().findViewById<TextView>(R.id.shenzheng_percent).text = "+" + String.format("%.2f", 1.89 + getRandom(10, 35).toDouble() / 100) + "%"

        requireView().findViewById<TextView>(R.id.chuangye_num).text = String.format("%.2f", 1619.71 + (getRandom(0, 66)).toDouble() / 100)
        requireView().findViewById<TextView>(R.id.chuangye_add).text = "+" + String.format("%.2f", 45.84 + getRandom(0, 9)
                .toDouble() / 10)
        requireView().findViewById<TextView>(R.id.chuangye_percent).text = "+" + String.format("%.2f", 2.05 + getRandom(10, 28).toDouble() / 100) + "%"
    }

    fun getRandom(min: Int, max: Int): String {
        return (Random.nextInt(max) % (max - min + 1) + min).toString()
    }

    override fun onStop() {
        super.onStop()
        // The runnable only reschedules itself when it runs, so removing the pending post ends the
        // loop; otherwise setData would keep calling requireView after the view may be gone.
        handler.removeCallbacks(runnable)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {}

    override fun onResume() {
        super.onResume()
        val allStock = MyStockDatabase.getInstanceAllowMain(context!!).myStockDao.allMyStocks
        myStockAdapter.setList(allStock as ArrayList<MyStockData>)
        myStockAdapter.notifyDataSetChanged()
        // The empty view follows the list loaded on each resume, so stocks added or removed while away show.
        if (myStockAdapter.getItemCount() > 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
        }
        // The first refresh comes 2 seconds after resume, not immediately. This uses
        // myStockAdapter, so onPostActivityCreated must already have run, or the lateinit access
        // throws.
        // A resume without a stop left the earlier post queued; only one loop may run.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 2000)
    }

    override fun onClick(v: View?) {}
}
