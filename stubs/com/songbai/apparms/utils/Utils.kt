// Stand-in for the maker's Utils: holds the application context.
package com.songbai.apparms.utils

import android.content.Context

object Utils {
    @get:JvmName("context")
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getContext(): Context = checkNotNull(context) { "Utils.init not called" }
}
