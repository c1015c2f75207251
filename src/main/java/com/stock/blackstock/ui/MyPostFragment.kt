/*
 * Lists the posts stored for the current phone number and opens a post's detail screen on tap.
 * Setup attaches a PostAdapter to the RecyclerView and fills it from DiscussDatabase within the
 * same call. It then shows either the list or the empty view, depending on whether any rows came
 * back. Two buttons, a text view and the title bar's right view, both open PublishPost. onResume
 * reloads the same query and refreshes the adapter, so a post published there appears on return.
 */
package com.stock.blackstock.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.songbai.apparms.widget.TitleBar
import com.stock.blackstock.Preference
import com.stock.blackstock.R
import com.stock.blackstock.model.DiscussData
import com.stock.blackstock.model.DiscussDatabase
import com.stock.blackstock.ui.base.UniqueActivity

class MyPostFragment : UniqueActivity.UniFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mypost, container, false)
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        // A new adapter is built on each setup call and stored in postAdapter, which onResume
        // later reuses.
        postAdapter = PostAdapter()
        postAdapter.setOnItemClickListener(object : PostAdapter.OnItemClickListener {
            override fun onItemClick(discussData: DiscussData) {
                // The tapped row's DiscussData travels to PostDetailFragment under the extra key
                // "data".
                UniqueActivity.launcher(requireContext(), PostDetailFragment::class.java)
                    .putExtra("data", discussData)
                    .execute()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
            postAdapter//加载recyclerview
        // The query runs synchronously inside this call, and the cast requires the DAO's result to
        // be an ArrayList at runtime.
        postAdapter.setData(
            DiscussDatabase.getInstanceAllowMain(requireContext())
                .discussDao.getUserByPhone(Preference.get().phone) as ArrayList
        )

        // Exactly one of the list or the empty view is visible; zero rows shows the empty view.
        if (postAdapter.itemCount > 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.post).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                UniqueActivity.launcher(
                    this@MyPostFragment,
                    PublishPost::class.java
                ).execute()
            }

        })

        requireView().findViewById<TitleBar>(R.id.titleBar).setOnRightViewClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                UniqueActivity.launcher(
                    this@MyPostFragment,
                    PublishPost::class.java
                ).execute()
            }
        })

    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {


    }

    /**
     * Reads postAdapter, so onPostActivityCreated must have assigned it before this runs;
     * otherwise the lateinit access throws UninitializedPropertyAccessException.
     */
    override fun onResume() {
        super.onResume()
        postAdapter.setData(
            DiscussDatabase.getInstanceAllowMain(requireContext())
                .discussDao.getUserByPhone(Preference.get().phone) as ArrayList
        )
        // Forces a full rebind after the data swap so rows added or removed elsewhere are drawn.
        postAdapter.notifyDataSetChanged()
        if (postAdapter.itemCount > 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
        }
    }

    /**
     * Has no value until onPostActivityCreated assigns it; every later use depends on that call
     * having happened.
     */
    lateinit var postAdapter: PostAdapter

}
