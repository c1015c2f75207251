/*
 * Holds one UpDownBinding row, fills it from an UpDownData and forwards taps on it to the
 * adapter's listener.
 */
package com.stock.blackstock.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.stock.blackstock.R
import com.stock.blackstock.databinding.UpDownBinding
import com.stock.blackstock.model.UpDownData

class DownViewHolder : RecyclerView.ViewHolder {
    val binding: UpDownBinding

    constructor(binding: UpDownBinding) : super(binding.root) {
        this.binding = binding
    }

    fun bindData(upDownData: UpDownData, onItemClickListener: DownAdapter.OnItemClickListener?) {
        binding.data = upDownData
        // The listener and the item are captured on each bind, so a recycled holder reports the
        // item it currently shows; a null listener makes taps do nothing.
        binding.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(upDownData)
                }
            }
        })
        binding.updown.setTextColor(binding.updown.resources.getColor(R.color.stock_green))
        binding.percent.setTextColor(binding.updown.resources.getColor(R.color.stock_green))
        // Applies the new data immediately rather than on the next frame, so a recycled row does
        // not draw stale values.
        binding.executePendingBindings()
    }
}
