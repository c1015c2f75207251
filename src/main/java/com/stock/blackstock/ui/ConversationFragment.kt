/*
 * Shows a discussion list built from three fixed sample posts followed by every stored post, and
 * sends taps to the detail, my-posts, publish or login screens. onActivityCreated wires the list,
 * adapter and handlers and must run before onResume, which reads the lateinit adapter and reloads
 * the data each time the screen returns. Whether the phone in Preference is non-blank decides both
 * whether the title bar's right view shows and whether publishing opens the editor or the login
 * screen.
 */
package com.stock.blackstock.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.songbai.apparms.Launcher
import com.songbai.apparms.widget.TitleBar
import com.stock.blackstock.Preference
import com.stock.blackstock.R
import com.stock.blackstock.model.DiscussData
import com.stock.blackstock.model.DiscussDatabase
import com.stock.blackstock.ui.base.UniqueActivity

class ConversationFragment : UniqueActivity.UniFragment() {
    /**
     * Assigned in onActivityCreated; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var discussAdapter: DiscussAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gxt_fragment_conversation, container, false)
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        discussAdapter = DiscussAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = discussAdapter
        // A tapped row opens PostDetailFragment with that row's DiscussData under the key "data";
        // context!! throws if the fragment is detached when the tap arrives.
        discussAdapter.setOnItemClickListener(object :
            DiscussAdapter.OnItemClickListener {
            override fun onItemClick(discussData: DiscussData) {
                UniqueActivity.launcher(context!!, PostDetailFragment::class.java)
                    .putExtra("data", discussData)
                    .execute()
            }

        })
        discussAdapter.setData(getData())
        // Chooses between the list and the empty state once, from the data loaded just above;
        // onResume reloads the data but does not revisit this choice.
        if (discussAdapter.itemCount > 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.publish).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.publish).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
        }

        requireView().findViewById<TitleBar>(R.id.titleBar)
            .setOnRightViewClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    UniqueActivity.launcher(this@ConversationFragment, MyPostFragment::class.java)
                        .execute()
                }

            })

        requireView().findViewById<ImageView>(R.id.publish).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // A non-blank stored phone counts as signed in here; otherwise the tap goes to
                // LoginActivity, and onResume refreshes the title bar when the user comes back.
                if (Preference.get().phone.isNotBlank()) {
                    UniqueActivity.launcher(
                        this@ConversationFragment,
                        PublishPost::class.java
                    )
                        .execute()
                } else {
                    Launcher.with(this@ConversationFragment, LoginActivity::class.java).execute()
                }
            }

        })

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy is positive while the list scrolls toward later items, which hides the
                // publish button; a zero or negative delta shows it again.
                if (dy > 0) {
                    requireView().findViewById<ImageView>(R.id.publish).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.publish).visibility = View.VISIBLE
                }
            }

        })
    }

    /**
     * Builds a new list on each call: three hard-coded posts with ids 0 to 2, then all rows from
     * discussDao.getAllUsers in the DAO's order, so stored posts always follow the samples. The
     * query runs synchronously on the caller's thread, and context!! throws if the fragment is not
     * attached.
     */
    fun getData(): ArrayList<DiscussData> {
        val dataList = ArrayList<DiscussData>()
        dataList.add(
            DiscussData(
                0,
                "",
                "http://b-ssl.duitang.com/uploads/item/201712/15/20171215221023_KiYWM.jpeg",
                "小团子",
                "2019-02-23",
                "请问一下最近那支股票会涨啊？"
            )
        )
        dataList.add(
            DiscussData(
                1,
                "",
                "http://b-ssl.duitang.com/uploads/item/201810/18/20181018145851_nvmka.thumb.700_0.jpg",
                "吹雪",
                "2019-02-31",
                "涨停和跌停的原理是什么？"
            )
        )
        dataList.add(
            DiscussData(
                2,
                "",
                "http://b-ssl.duitang.com/uploads/item/201712/23/20171223005610_YuHRc.thumb.700_0.jpeg",
                "全新的一天",
                "2019-02-31",
                "新人入股市，各位大佬们多给点建议……"
            )
        )
        dataList.addAll(DiscussDatabase.getInstanceAllowMain(context!!).discussDao.getAllUsers())
        return dataList
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<TitleBar>(R.id.titleBar)
            .setRightVisible(Preference.get().phone.isNotBlank())

        discussAdapter.setData(getData())
        // setData only swaps the adapter's backing list without notifying, so this call is what
        // redraws the RecyclerView with the reloaded rows.
        discussAdapter.notifyDataSetChanged()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the fragment is attached, so the title bar is touched only
        // once isAdded is true; onResume covers the case where it was skipped.
        if (isVisibleToUser) {
            if (isAdded) {
                requireView().findViewById<TitleBar>(R.id.titleBar)
                    .setRightVisible(Preference.get().phone.isNotBlank())
            }
        }
    }
}
