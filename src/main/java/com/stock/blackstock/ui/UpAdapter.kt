/*
 * Shows UpDownData items as UpViewHolder rows and gives each row the registered click listener
 * when it is bound.
 */
package com.stock.blackstock.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.stock.blackstock.databinding.UpDownBinding
import com.stock.blackstock.model.UpDownData

class UpAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val list = ArrayList<UpDownData>()

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * The listener is read at bind time, so rows bound before this call keep a null listener until
     * they are bound again.
     */
    fun setOnItemClickListener(l: OnItemClickListener) {
        onItemClickListener = l
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = UpDownBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return UpViewHolder(binding)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? UpViewHolder)?.run {
            bindData(list[position], onItemClickListener)
        }
    }

    /**
     * Clears, then copies, without notifying; callers must call notifyDataSetChanged once the list
     * is shown. Passing this.list itself leaves it empty.
     */
    fun setData(list: ArrayList<UpDownData>) {
        this.list.clear()
        this.list.addAll(list)
    }

    interface OnItemClickListener {
        fun onItemClick(upDownData: UpDownData)
    }
}
