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
        binding.root.setOnClickListener { if (onItemClickListener != null) onItemClickListener.onItemClick(myStockData) }

        // When percent is null, bkname visibility is left as it is.
        if (myStockData.percent == null) {
            binding.percent.visibility = View.GONE
            binding.name.visibility = View.VISIBLE
        } else if (myStockData.bkname == null) {
            binding.bkname.visibility = View.GONE
            binding.name.visibility = View.VISIBLE
            binding.percent.visibility = View.VISIBLE
        }
        // Falling stocks are shown in green
        if (myStockData.percent != null && myStockData.percent!!.subSequence(0, 1)
                .equals("-")
        ) {
            binding.updown.setTextColor(binding.updown.resources.getColor(R.color.stock_green))
            binding.percent.setTextColor(binding.updown.resources.getColor(R.color.stock_green))
        }
        // Applies the binding right away so the row is drawn with this item's data.
        binding.executePendingBindings()
    }
}
