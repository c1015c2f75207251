/*
 * Wraps one inflated data-binding item. bind sets its viewModel and runs pending bindings at once,
 * so a recycled row shows the new position's data immediately.
 */
package com.stock.blackstock.ui

import androidx.recyclerview.widget.RecyclerView
import com.stock.blackstock.databinding.BlackFeedbackImageBinding

class FeedbackHolder(val binding: BlackFeedbackImageBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(feedbackImageViewModel: FeedbackImageViewModel) {
        with(binding) {
            viewModel = feedbackImageViewModel
            executePendingBindings()
        }
    }
}
