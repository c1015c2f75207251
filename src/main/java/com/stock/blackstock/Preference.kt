/*
 * Stores two strings in a private SharedPreferences file behind a process-wide singleton; init
 * must run before get, or reading the lateinit instance throws.
 */
package com.stock.blackstock

import android.content.Context
import android.content.SharedPreferences

/**
 * The signed-in phone ("" when logged out) and the channel code, kept in SharedPreferences.
 */
class Preference private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE)

    /**
     * A missing key reads as the empty string; writes use apply, which saves in the background
     * while the new value reads back at once.
     */
    var phone: String
        get() = prefs.getString(PHONE, "")!!
        set(value) = prefs.edit().putString(PHONE, value).apply()

    var code: String
        get() = prefs.getString(CODE, "")!!
        set(value) = prefs.edit().putString(CODE, value).apply()

    companion object {
        private const val PHONE = "phone"
        private const val CODE = "code"
        private lateinit var instance: Preference

        fun init(context: Context) {
            // The application context is kept so the singleton does not hold on to an Activity.
            instance = Preference(context.applicationContext)
        }

        fun get(): Preference = instance
    }
}
