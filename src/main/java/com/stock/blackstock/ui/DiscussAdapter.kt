/*
 * Holds DiscussData rows for a RecyclerView, inflating one DiscussBinding per row and giving each
 * bound holder its item plus the current click listener.
 */
package com.stock.blackstock.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.stock.blackstock.databinding.DiscussBinding
import com.stock.blackstock.model.DiscussData

class DiscussAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Holders get the listener at bind time, so rows that are already bound keep the old one until
     * they are rebound.
     */
    fun setOnItemClickListener(l: OnItemClickListener) {
        onItemClickListener = l
    }

    interface OnItemClickListener {
        fun onItemClick(discussData: DiscussData)
    }

    val list = ArrayList<DiscussData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DiscussViewHolder(
            DiscussBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DiscussViewHolder) {
            holder.bindData(list[position], onItemClickListener)
        }
    }

    /**
     * Replaces the contents by copying the given items in, but notifies no observers; the caller
     * must call notifyDataSetChanged or the view keeps showing stale rows.
     */
    fun setData(list: ArrayList<DiscussData>) {
        this.list.clear()
        this.list.addAll(list)
    }
}
