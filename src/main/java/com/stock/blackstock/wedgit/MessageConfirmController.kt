package com.stock.blackstock.wedgit

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.songbai.apparms.widget.dialog.SmartDialog

/**
 * A dialog body with a title, a custom content view and a confirm button that works only while enabled.
 */
class MessageConfirmController(activity: Activity) : SmartDialog.CustomViewController(activity) {
    private val title = TextView(activity).apply { textSize = 17f; setTextColor(Color.BLACK) }
    private val content = FrameLayout(activity)
    private val confirm = TextView(activity).apply {
        id = android.R.id.button1
        gravity = Gravity.END
        setPadding(0, 32, 0, 0)
        setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(Color.rgb(0x21, 0x6f, 0xd6), Color.LTGRAY)))
    }
    private val root = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(48, 48, 48, 32)
        addView(title)
        addView(content)
        addView(confirm)
    }
    private var dialog: SmartDialog? = null

    var contentView: View? = null
        set(value) {
            field = value
            content.removeAllViews()
            value?.let { content.addView(it) }
        }

    fun confirmEnable(enable: Boolean) = apply { confirm.isEnabled = enable }

    fun titleText(text: String) = apply { title.text = text }

    fun setPositive(text: String, listener: OnConfirmClickListener) {
        confirm.text = text
        confirm.setOnClickListener { dialog?.let { listener.onConfirm(it) } }
    }

    override fun onCreateView(): View = root

    override fun onInitView(view: View, dialog: SmartDialog) {
        this.dialog = dialog
    }

    interface OnConfirmClickListener {
        fun onConfirm(dialog: SmartDialog)
    }
}
