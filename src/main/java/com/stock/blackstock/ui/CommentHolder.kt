/*
 * Row holder that binds one CommitData to a CommitBinding and fills the avatar. A string
 * containing "http" or naming an existing file is loaded circle-cropped; anything else gets the
 * default drawable.
 */
package com.stock.blackstock.ui

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.stock.blackstock.R
import com.stock.blackstock.databinding.CommitBinding
import com.stock.blackstock.model.CommitData

import java.io.File

class CommentHolder(val binding: CommitBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindData(commitData: CommitData, context: Context) {
        binding.data = commitData

//        加载头像
        val avatar = commitData.avatar
        // This is a plain substring test, so any value containing "http" anywhere, including https
        // URLs, is treated as remote.
        if (avatar.contains("http")) {
            Glide.with(context)
                .setDefaultRequestOptions(RequestOptions.circleCropTransform())
                .load(avatar)
                .into(binding.avatar)
        } else if (File(avatar).exists()) {
            Glide.with(context)
                .setDefaultRequestOptions(RequestOptions.circleCropTransform())
                .load(avatar)
                .into(binding.avatar)
        } else {
            binding.avatar.setImageResource(R.drawable.ic_default_avatar)
        }

        // Forces the binding to apply now rather than on the next frame, so the row is measured
        // with its new content.
        binding.executePendingBindings()
    }
}
