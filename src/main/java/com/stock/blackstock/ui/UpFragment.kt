/*
 * Shows a list of UpDownData entries and opens StockDetailFragment for the one that is tapped.
 * onActivityCreated gives the RecyclerView a vertical LinearLayoutManager and an UpAdapter,
 * registers the click handler and fills the adapter from getData. onResume fills it again and
 * notifies the adapter, so each return to the screen reloads the current database rows. getData
 * joins a fixed list with every row the upDownDao returns. onResume depends on upAdapter, which
 * only onActivityCreated assigns.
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

class UpFragment : UniqueActivity.UniFragment(), View.OnClickListener {

    /**
     * Assigned in onActivityCreated; onResume reads it, which works because the fragment lifecycle
     * runs onActivityCreated before onResume.
     */
    lateinit var upAdapter: UpAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_up, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Inside run the receiver is the RecyclerView, so layoutManager below sets the layout
        // manager of that view.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@UpFragment.context)
            upAdapter = UpAdapter()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = upAdapter
            upAdapter.setOnItemClickListener(object : UpAdapter.OnItemClickListener {
                override fun onItemClick(upDownData: UpDownData) {
                    // Passes the tapped item's fields as extras; id!! throws for an item with a
                    // null id, and context!! throws if the fragment has been detached.
                    UniqueActivity.launcher(this@UpFragment.context!!, StockDetailFragment::class.java)
                        .putExtra("name", upDownData.name)
                        .putExtra("id", upDownData.id!!)
                        .putExtra("percent", upDownData.percent)
                        .putExtra("updown", upDownData.updown)
                        .putExtra("bkname", "")
                        .putExtra("type", 0)
                        .execute()
                }
            })
            // This first fill happens once; onResume repeats the same reload on every resume.
            upAdapter.setData(getData())
            if (upAdapter.itemCount > 0)
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            else
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
    }

    /**
     * Builds a new list on each call, so the adapter never shares it with a caller.
     */
    fun getData(): ArrayList<UpDownData> {
        val datas = ArrayList<UpDownData>()
        // The fixed entries come first, with ids rising by one from 18 to 35, eighteen in all.
        datas.add(
            UpDownData(
                18,
                "N海油发",
                "24.30",
                "+44.12%"
            )
        )
        datas.add(
            UpDownData(
                19,
                "摩登大道",
                "5.20",
                "+43.94%"
            )
        )
        datas.add(
            UpDownData(
                20,
                "聚龙股份",
                "8.90",
                "+32.08%"
            )
        )
        datas.add(
            UpDownData(
                21,
                "晨鑫科技",
                "5.37",
                "+28.07%"
            )
        )
        datas.add(
            UpDownData(
                22,
                "神奇制药",
                "8.99",
                "+28.06%"
            )
        )
        datas.add(
            UpDownData(
                23,
                "中国天楹",
                "19.20",
                "+27.04%"
            )
        )
        datas.add(
            UpDownData(
                24,
                "N永冠",
                "14.40",
                "+25.00%"
            )
        )
        datas.add(
            UpDownData(
                25,
                "N青农",
                "5.70",
                "+23.94%"
            )
        )
        datas.add(
            UpDownData(
                26,
                "漫步者",
                "7.10",
                "+21.08%"
            )
        )
        datas.add(
            UpDownData(
                27,
                "大港股份",
                "8.31",
                "+20.04%"
            )
        )
        datas.add(
            UpDownData(
                28,
                "多伦科技",
                "8.64",
                "+10.06%"
            )
        )
        datas.add(
            UpDownData(
                29,
                "凯发电气",
                "9.43",
                "+10.04%"
            )
        )
        datas.add(
            UpDownData(
                30,
                "贵州茅台",
                "774.89",
                "+1.60%"
            )
        )
        datas.add(
            UpDownData(
                31,
                "工商银行",
                "5.46",
                "+1.54%"
            )
        )
        datas.add(
            UpDownData(
                32,
                "中国平安",
                "72.57",
                "+1.44%"
            )
        )
        datas.add(
            UpDownData(
                33,
                "苹果",
                "188.74",
                "+1.32%"
            )
        )
        datas.add(
            UpDownData(
                34,
                "腾讯控股",
                "349.40",
                "+1.28%"
            )
        )
        datas.add(
            UpDownData(
                35,
                "汇中股份",
                "80.76",
                "+1.07%"
            )
        )
        // The query runs synchronously on the calling thread, which is the main thread from both
        // onActivityCreated and onResume; context!! throws if the fragment is not attached.
        // Nothing removes duplicates, so a stored row with an id from 18 to 35 appears as a
        // separate item after the fixed ones.
        datas.addAll(UpDownDatabase.getInstanceAllowMain(context!!).upDownDao.getAllUpDowns())
        return datas
    }

    override fun onResume() {
        super.onResume()
        // Replaces every row with a fresh getData result; notifyDataSetChanged is needed because
        // UpAdapter.setData does not notify.
        upAdapter.setData(getData())
        upAdapter.notifyDataSetChanged()
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View?) {

    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {

    }
}
