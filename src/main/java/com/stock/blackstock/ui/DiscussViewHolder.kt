/*
 * Binds one DiscussData to its DiscussBinding row, loads the avatar as a circle-cropped image and
 * forwards row taps to the adapter's listener.
 */
package com.stock.blackstock.ui

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.songbai.apparms.utils.Utils
import com.stock.blackstock.R
import com.stock.blackstock.databinding.DiscussBinding
import com.stock.blackstock.model.DiscussData

import java.io.File

class DiscussViewHolder(val binding: DiscussBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindData(discussData: DiscussData, onItemClickListener: DiscussAdapter.OnItemClickListener?) {
        binding.data = discussData
        val avatar = discussData.avatar
        // Any avatar string containing "http" is loaded as remote; any other string is treated as
        // a local file path, and a path with no file behind it falls back to the default drawable.
        if (avatar.contains("http")) {
            Glide.with(Utils.getContext())
                .setDefaultRequestOptions(RequestOptions.circleCropTransform())
                .load(avatar)
                .into(binding.avatar)
        } else {
            if (File(avatar).exists()) {
                Glide.with(Utils.getContext())
                    .setDefaultRequestOptions(RequestOptions.circleCropTransform())
                    .load(avatar)
                    .into(binding.avatar)
            } else {
                binding.avatar.setImageResource(R.drawable.ic_default_avatar)
            }
        }

        // Set again on every bind so a recycled row reports the item it now shows; a null listener
        // makes the tap do nothing.
        binding.root.setOnClickListener { onItemClickListener?.onItemClick(discussData) }

        // Applies pending binding changes now, so the row is laid out with this item's values.
        binding.executePendingBindings()
    }
}
