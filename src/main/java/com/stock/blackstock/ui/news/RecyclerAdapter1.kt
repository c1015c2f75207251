package com.stock.blackstock.ui.news

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.songbai.apparms.Launcher
import com.stock.blackstock.R
import com.stock.blackstock.model.dapan_data

/**
 * Rows of the given list, which the caller refills in place; a row opens its article.
 */
class RecyclerAdapter1(private val activity: Activity?, private val list: List<dapan_data>) :
    RecyclerView.Adapter<RecyclerAdapter1.NewsHolder>() {

    class NewsHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val content: TextView = view.findViewById(R.id.content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: NewsHolder, position: Int) {
        val news = list[position]
        holder.title.text = news.title
        holder.content.text = news.content
        holder.itemView.setOnClickListener {
            activity?.let {
                Launcher.with(it, InfoDetailsActivity::class.java).putExtra("title", news.title)
                    .putExtra("content", news.content).execute()
            }
        }
    }
}
