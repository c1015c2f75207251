/*
 * Shows a vertical list of falling stocks: eighteen fixed sample rows followed by the rows
 * UpDownDatabase returns, bound through DownAdapter. onActivityCreated wires the RecyclerView, the
 * adapter and the tap handler, then loads the list once. onResume reloads the list so that rows
 * saved elsewhere appear when the user returns. A row tap opens StockDetailFragment through
 * UniqueActivity.launcher, passing the row's fields as extras.
 */
package com.stock.blackstock.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.stock.blackstock.R
import com.stock.blackstock.model.UpDownData
import com.stock.blackstock.model.UpDownDatabase
import com.stock.blackstock.ui.base.UniqueActivity

class DownFragment : UniqueActivity.UniFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_up, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        downAdapter = DownAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = downAdapter
        // The tap listener receives the bound UpDownData. id is forced non-null with !!, so
        // tapping a row whose id is null throws instead of opening the detail screen.
        downAdapter.setOnItemClickListener(object : DownAdapter.OnItemClickListener {
            override fun onItemClick(upDownData: UpDownData) {
                UniqueActivity.launcher(context!!, StockDetailFragment::class.java)
                    .putExtra("name", upDownData.name)
                    .putExtra("id", upDownData.id!!)
                    .putExtra("percent", upDownData.percent)
                    .putExtra("updown", upDownData.updown)
                    .putExtra("bkname", "")
                    .putExtra("type", 0)
                    .execute()
            }
        })
        downAdapter.setData(getData())
        // Visibility is decided once here, from the first load; onResume reloads the data but does
        // not set visibility again.
        if (downAdapter.itemCount > 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
    }

    // Fixed sample entries followed by the ones stored in the database
    fun getData(): ArrayList<UpDownData> {
        // Builds a fresh list on every call, so onResume replaces the rows rather than appending
        // to them. The samples come first, ordered from the largest loss (-10.60%) to the smallest
        // (-0.80%), followed by database rows in the order the DAO returns them.
        var list = ArrayList<UpDownData>()
        list.add(UpDownData(0, "新纶科技", "7.63", "-10.60%"))
        list.add(UpDownData(1, "新日股份", "3.14", "-10.31%"))
        list.add(UpDownData(2, "XD龙马环", "10.37", "-10.08%"))
        list.add(UpDownData(3, "华林证券", "5.10", "-9.37%"))
        list.add(UpDownData(4, "海印股份", "10.18", "-8.20%"))
        list.add(UpDownData(5, "永福股份", "8.68", "-8.19%"))
        list.add(UpDownData(6, "宝鼎科技", "5.64", "-7.60%"))
        list.add(UpDownData(7, "华胜天成", "7.97", "-7.48%"))
        list.add(UpDownData(8, "易世达", "9.60", "-6.37%"))
        list.add(UpDownData(9, "闽东电力", "12.38", "-6.20%"))
        list.add(UpDownData(10, "航天通信", "10.68", "-5.19%"))
        list.add(UpDownData(11, "三峡水利", "23.45", "-4.87%"))
        list.add(UpDownData(12, "实丰文化", "18.33", "-4.03%"))
        list.add(UpDownData(13, "天壕环境", "27.95", "-4.00%"))
        list.add(UpDownData(14, "誉衡药业", "9.47", "-2.99%"))
        list.add(UpDownData(15, "世纪天鸿", "23.46", "-1.89%"))
        list.add(UpDownData(16, "新农开发", "7.97", "-0.84%"))
        list.add(UpDownData(17, "软控股份", "6.26", "-0.80%"))
        // The read runs on the thread that calls getData, which here is the main thread via
        // lifecycle callbacks; context!! throws if the fragment is detached.
        list.addAll(
            UpDownDatabase.getInstanceAllowMain(context!!).upDownDao.getAllUpDowns()
        )
        return list
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onActivityCreated in the fragment lifecycle, so downAdapter is
        // already assigned; the explicit notify rebinds every row from the new list.
        downAdapter.setData(getData())
        downAdapter.notifyDataSetChanged()
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {

    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View?) {
    }

    /**
     * lateinit: assigned only in onActivityCreated, and any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var downAdapter: DownAdapter
}
