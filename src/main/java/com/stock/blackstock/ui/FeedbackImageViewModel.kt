/*
 * Turns one strip position into cell state. A position inside the list yields that image path and
 * hides the placeholder text. The position just past the end yields an empty path, visible text,
 * and a click that asks for the picker.
 */
package com.stock.blackstock.ui

import android.view.View
import androidx.lifecycle.ViewModel
import java.util.ArrayList

class FeedbackImageViewModel(onItemClickListener: FeedbackImageAdapter.OnItemClickListener?,
                             imageList: ArrayList<String>,
                             position: Int) : ViewModel() {

    val imageUrl: String = if (imageList.size > position)
        imageList[position]
    else ""

    val textVisible: Int = if (imageList.size > position) View.GONE else View.VISIBLE

    val listener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // An empty path marks the add slot, so taps on filled thumbnails do nothing.
            if (imageUrl.isEmpty()) {
                onItemClickListener?.onItemClick()
            }
        }
    }
}
