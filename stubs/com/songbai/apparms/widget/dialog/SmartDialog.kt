// Stand-in for the maker's SmartDialog: one dialog per activity showing a message or a custom view.
package com.songbai.apparms.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class SmartDialog private constructor(private val activity: Activity) {
    private var message: String? = null
    private var controller: CustomViewController? = null
    private var cancelableOnTouchOutside = true
    private var dialog: Dialog? = null
    private var view: View? = null

    fun setCustomViewController(controller: CustomViewController): SmartDialog {
        this.controller = controller
        view = null
        return this
    }

    fun setCancelableOnTouchOutside(b: Boolean): SmartDialog {
        cancelableOnTouchOutside = b
        return this
    }

    fun show() {
        val d = dialog ?: Dialog(activity).also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setOnDismissListener { forget() }
            dialog = it
        }
        if (view == null) {
            val c = controller
            val v = if (c != null) c.onCreateView().also { c.onInitView(it, this) } else messageView()
            view = v
            d.setContentView(v)
        }
        d.setCanceledOnTouchOutside(cancelableOnTouchOutside)
        d.show()
    }

    fun dismiss() {
        forget()
        dialog?.dismiss()
    }

    private fun forget() {
        if (dialogs[activity] === this) dialogs.remove(activity)
    }

    private fun messageView(): View {
        val pad = (20 * activity.resources.displayMetrics.density).toInt()
        return LinearLayout(activity).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(activity, null, android.R.attr.progressBarStyleSmall))
            addView(TextView(activity).apply {
                text = message
                setPadding(pad / 2, 0, 0, 0)
            })
        }
    }

    abstract class CustomViewController(val context: Context) {
        abstract fun onCreateView(): View

        open fun onInitView(view: View, dialog: SmartDialog) {}
    }

    companion object {
        private val dialogs = HashMap<Activity, SmartDialog>()

        @JvmStatic
        fun solo(activity: Activity): SmartDialog = dialogs.getOrPut(activity) { SmartDialog(activity) }

        @JvmStatic
        fun solo(activity: Activity, message: String): SmartDialog = solo(activity).apply {
            this.message = message
            controller = null
            view = null
        }

        @JvmStatic
        fun dismiss(activity: Activity) {
            dialogs[activity]?.dismiss()
        }
    }
}
