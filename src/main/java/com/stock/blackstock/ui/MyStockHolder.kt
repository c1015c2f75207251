/*
 * Binds one MyStockData to a data-bound row: it sets the data, attaches the click callback, picks
 * which of name, bkname and percent are visible, and colours updown and percent by the sign of
 * percent.
 */
package com.stock.blackstock.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.stock.blackstock.R
import com.stock.blackstock.databinding.MyStockBinding
import com.stock.blackstock.model.MyStockData

class MyStockHolder(val binding: MyStockBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(myStockData: MyStockData, context: Context, onItemClickListener: MyStockAdapter.OnItemClickListener?) {
        binding.setData(myStockData)
        // A null listener makes the click do nothing; reattaching on every bind keeps the callback
        // on the current item.
        binding.root.setOnClickListener { if (onItemClickListener != null) onItemClickListener.onItemClick(myStockData) }

        // A recycled row may have hidden either field for the item it showed before.
        binding.bkname.visibility = View.VISIBLE
        binding.percent.visibility = View.VISIBLE
        // A null percent hides only percent, even if bkname is also null; with both set, every
        // field stays visible.
        if (myStockData.percent == null) {
            binding.percent.visibility = View.GONE
            binding.name.visibility = View.VISIBLE
        } else if (myStockData.bkname == null) {
            binding.bkname.visibility = View.GONE
            binding.name.visibility = View.VISIBLE
            binding.percent.visibility = View.VISIBLE
        }
        // Falling stocks are shown in green, the others in the row's red
        if (myStockData.percent != null && myStockData.percent!!.subSequence(0, 1)
                .equals("-")
        ) {
            binding.updown.setTextColor(binding.updown.resources.getColor(R.color.stock_green))
            binding.percent.setTextColor(binding.updown.resources.getColor(R.color.stock_green))
        } else {
            binding.updown.setTextColor(binding.updown.resources.getColor(android.R.color.holo_red_dark))
            binding.percent.setTextColor(binding.updown.resources.getColor(android.R.color.holo_red_dark))
        }
        // Applies the bindings now rather than on the next frame, so a recycled row never shows
        // the previous item's data.
        binding.executePendingBindings()
    }
}
