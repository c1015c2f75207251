// Stand-in for the options picker builder; the wheel styling has no counterpart in the plain list dialog.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(private val context: Context?, private val listener: OnOptionsSelectListener) {
    fun setCyclic(cyclic1: Boolean, cyclic2: Boolean, cyclic3: Boolean) = this
    fun setTextColorCenter(color: Int) = this
    fun setTextColorOut(color: Int) = this
    fun setDividerColor(color: Int) = this
    fun setLineSpacingMultiplier(multiplier: Float) = this
    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(context, listener)
}
