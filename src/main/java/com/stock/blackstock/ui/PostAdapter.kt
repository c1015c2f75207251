/*
 * Shows a list of DiscussData items as RecyclerView rows, each inflated from PostBinding and
 * wrapped in a PostViewHolder. setData replaces the held items, and onBindViewHolder hands each
 * item plus the optional click listener to its holder, which passes row taps back through
 * OnItemClickListener.
 */
package com.stock.blackstock.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.stock.blackstock.databinding.PostBinding
import com.stock.blackstock.model.DiscussData

class PostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * The adapter keeps its own list: setData empties it and copies in the caller's elements, so
     * later changes to the caller's list don't alter what is shown.
     */
    private var list = arrayListOf<DiscussData>()

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = PostBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PostViewHolder(binding)
    }

    fun setData(list: ArrayList<DiscussData>) {
        this.list.clear()
        this.list.addAll(list)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PostViewHolder) {
            holder.bindData(list[position], onItemClickListener)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(discussData: DiscussData)
    }
}
