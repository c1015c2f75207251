/*
 * RecyclerView adapter that keeps its own copy of the comment list and shows each entry in a
 * CommentHolder inflated from CommitBinding.
 */
package com.stock.blackstock.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.stock.blackstock.databinding.CommitBinding
import com.stock.blackstock.model.CommitData

import java.util.ArrayList

class CommentsAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list; setList copies into it, so later changes to the caller's list
     * are not seen.
     */
    val list = ArrayList<CommitData>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView attaches the row view itself.
        val binding = CommitBinding.inflate(inflater, parent, false)
        return CommentHolder(binding)
    }

    /**
     * No change notification is sent here, so the RecyclerView shows the new contents only after
     * the caller notifies the adapter.
     */
    fun setList(l: ArrayList<CommitData>) {
        list.clear()
        list.addAll(l)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any other holder type is left unbound.
        if (holder is CommentHolder) {
            val data = list[position]
            holder.bindData(data, context)
        }
    }
}
