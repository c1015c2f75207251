/*
 * Shows a list of MyStockData rows, each inflated from MyStockBinding into a MyStockHolder.
 * Binding hands the holder its row, the context and the current click listener.
 */
package com.stock.blackstock.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.stock.blackstock.databinding.MyStockBinding
import com.stock.blackstock.model.MyStockData

class MyStockAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null
    val list = ArrayList<MyStockData>()
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = MyStockBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return MyStockHolder(binding)
    }

    /**
     * Replaces the contents in place without notifying, so callers must call a notify method
     * afterwards.
     */
    fun setList(l: ArrayList<MyStockData>) {
        list.clear()
        list.addAll(l)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener is read at bind time, so rows bound before setOnItemClickListener receive
        // null.
        if (holder is MyStockHolder) holder.bindData(list[position], context, onItemClickListener)
    }

    fun setOnItemClickListener(l: OnItemClickListener) {
        onItemClickListener = l
    }


    interface OnItemClickListener {

        fun onItemClick(myStockData: MyStockData)

    }
}
