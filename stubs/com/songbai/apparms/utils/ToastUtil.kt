// Stand-in for the maker's ToastUtil: short toasts on the application context.
package com.songbai.apparms.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun showToast(text: String) {
        context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }
}
