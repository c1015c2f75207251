/*
 * Feeds the image strip from a list it shares with the fragment. Each bind creates a fresh
 * FeedbackImageViewModel and passes it through FeedbackHolder. A position past the list's end
 * renders as the add slot, and onItemClickListener is handed to every view model, which calls it
 * only for that slot.
 */
package com.stock.blackstock.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.stock.blackstock.databinding.BlackFeedbackImageBinding
import java.util.ArrayList

class FeedbackImageAdapter(var imageList: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = BlackFeedbackImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeedbackHolder(binding)
    }

    // One extra slot for the "add image" item while below three images
    override fun getItemCount(): Int {
        // With two images the count is 3 and position 2 is the add slot; with three images the
        // count stays 3 and no add slot is shown.
        return if (imageList.size < 3) imageList.size + 1 else imageList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FeedbackHolder -> holder.bind(FeedbackImageViewModel(onItemClickListener, imageList, position))
        }
    }

}
