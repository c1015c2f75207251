package com.stock.blackstock.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * JSON array parsing for the news lists; "null" gives null, malformed JSON throws JsonSyntaxException.
 */
object FAST {
    fun <T> parseArray(json: String, clazz: Class<T>): List<T>? =
        Gson().fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type)
}
