// Stand-in for the options picker: lists the first-level options in a platform AlertDialog.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class OptionsPickerView<T>(private val context: Context?, private val listener: OnOptionsSelectListener) {
    private var options: List<T> = emptyList()

    /**
     * This stub drops the second and third levels, which the library shows as linked wheels.
     */
    fun setPicker(options1: List<T>, options2: List<List<T>>?, options3: List<List<List<T>>>?) {
        options = options1
    }

    fun show() {
        val items = options.map { it.toString() }.toTypedArray()
        AlertDialog.Builder(context ?: return).setItems(items) { dialog, which ->
            listener.onOptionsSelect(which, 0, 0, (dialog as AlertDialog).listView)
        }.show()
    }
}
