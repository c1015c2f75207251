/*
 * Shows one discussion post with its comments and lets a logged-in user add a comment.
 * onCreateWithExtras takes the DiscussData from the "data" extra. onPostActivityCreated fills in
 * the avatar, nick, time and content, loads the comment list from CommitDatabase and wires the two
 * buttons that open PublishCommit or LoginActivity. onResume reloads the comments for the post's
 * id, so a comment published on another screen appears on return, and it shows either the list or
 * the empty view.
 */
package com.stock.blackstock.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.songbai.apparms.Launcher
import com.songbai.apparms.widget.TitleBar
import com.stock.blackstock.Preference
import com.stock.blackstock.R
import com.stock.blackstock.model.CommitData
import com.stock.blackstock.model.CommitDatabase
import com.stock.blackstock.model.DiscussData
import com.stock.blackstock.ui.base.UniqueActivity

import java.io.File

class PostDetailFragment : UniqueActivity.UniFragment() {
    /**
     * This is set only from the "data" extra, and every later method reads it and its id with !!,
     * so the fragment expects that parcelable with a non-null id.
     */
    lateinit var discussData: DiscussData
    lateinit var commentsAdapter: CommentsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_post_detail, container, false)
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {
        if (extras != null) {
            discussData = extras.getParcelable<DiscussData>("data")!!
        }
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        // The avatar source is chosen in three steps: a value containing "http" is loaded as a
        // URL; otherwise it is treated as a local file path and loaded if that file exists;
        // anything else falls back to the default drawable. Both Glide loads are circle-cropped.
        if (discussData.avatar.contains("http")) {
            Glide.with(this)
                .setDefaultRequestOptions(RequestOptions.circleCropTransform())
                .load(discussData.avatar)
                .into(requireView().findViewById<ImageView>(R.id.avatar))
        } else {
            if (File(discussData.avatar).exists()) {
                Glide.with(this)
                    .setDefaultRequestOptions(RequestOptions.circleCropTransform())
                    .load(discussData.avatar)
                    .into(requireView().findViewById<ImageView>(R.id.avatar))
            } else {
                requireView().findViewById<ImageView>(R.id.avatar)
                    .setImageResource(R.drawable.ic_default_avatar)
            }
        }

        requireView().findViewById<TextView>(R.id.nick).text = discussData.nick
        requireView().findViewById<TextView>(R.id.time).text = discussData.time
        requireView().findViewById<TextView>(R.id.content).text = discussData.content

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        commentsAdapter = CommentsAdapter(context!!)
        val list =
            CommitDatabase.getInstanceAllowMain(context!!).commitDao.getCommitByDiscussId(
                discussData.id!!
            )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = commentsAdapter
        commentsAdapter.setList(list as ArrayList<CommitData>)
        requireView().findViewById<TextView>(R.id.post).setOnClickListener {
            // A non-blank stored phone counts as logged in. The discussion id is passed as "id",
            // which PublishCommit reads into discussId.
            if (Preference.get().phone.isNotBlank()) {
                UniqueActivity.launcher(this, PublishCommit::class.java).putExtra(
                    "id",
                    discussData.id!!
                ).execute()
            } else {
                Launcher.with(this, LoginActivity::class.java).execute()
            }
        }

        // The title bar's right button does the same as the post button above.
        requireView().findViewById<TitleBar>(R.id.titleBar).onRightViewClickListener =
            View.OnClickListener {
                if (Preference.get().phone.isNotBlank()) {
                    UniqueActivity.launcher(this, PublishCommit::class.java).putExtra(
                        "id",
                        discussData.id!!
                    ).execute()
                } else {
                    Launcher.with(this, LoginActivity::class.java).execute()
                }
            }

        // This runs after the card has been laid out, because measuredHeight is zero before that.
        // The background is sized to half the card plus 20dp. For example, a 400px card at density
        // 2 gives 200 + 40 = 240px.
        requireView().findViewById<CardView>(R.id.card).post {
            val lp = requireView().findViewById<View>(R.id.bg).layoutParams
            lp.height = (requireView().findViewById<CardView>(R.id.card).measuredHeight / 2 +
                    TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                resources.displayMetrics
            )).toInt()
            requireView().findViewById<View>(R.id.bg).layoutParams = lp

        }
    }

    override fun onResume() {
        super.onResume()
        // Comments are reloaded from the database rather than reused, so ones inserted while
        // another screen was open show up. This relies on commentsAdapter having been created in
        // onPostActivityCreated first.
        val list =
            CommitDatabase.getInstanceAllowMain(context!!).commitDao.getCommitByDiscussId(
                discussData.id!!
            )
        commentsAdapter.setList(list as ArrayList<CommitData>)
        commentsAdapter.notifyDataSetChanged()
        // The list and the empty view are shown exclusively of each other, decided from the count
        // loaded on each resume.
        if (commentsAdapter.itemCount > 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
        }
    }
}
