/*
 * Binds one DiscussData to a post row and forwards taps on the whole row to the adapter's
 * listener; with a null listener, taps do nothing.
 */
package com.stock.blackstock.ui

import androidx.recyclerview.widget.RecyclerView

import com.stock.blackstock.databinding.PostBinding
import com.stock.blackstock.model.DiscussData

class PostViewHolder(val binding: PostBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(discussData: DiscussData, onItemClickListener: PostAdapter.OnItemClickListener?) {
        binding.setData(discussData)
        binding.root.setOnClickListener {
            onItemClickListener?.onItemClick(discussData)
        }
        binding.executePendingBindings()
    }
}
