/*
 * Binds one UpDownData to an UpDownBinding row and forwards clicks on that row to the listener, if
 * there is one.
 */
package com.stock.blackstock.ui

import androidx.recyclerview.widget.RecyclerView
import com.stock.blackstock.databinding.UpDownBinding
import com.stock.blackstock.model.UpDownData

class UpViewHolder(val binding: UpDownBinding): RecyclerView.ViewHolder(binding.root) {

    fun bindData(upDownData: UpDownData, onItemClickListener: UpAdapter.OnItemClickListener?) {
        binding.run {
            data = upDownData
            root.setOnClickListener {
                onItemClickListener?.onItemClick(upDownData)
            }
            // Applies the binding at once, so a recycled row shows its new item before it is
            // drawn.
            executePendingBindings()
        }
    }
}
