// Stand-in for the maker's cookie persistor: cookies as tab-separated fields in SharedPreferences.
package com.songbai.network.persistentcookiejar.persistence

import android.content.Context
import okhttp3.Cookie

interface CookiePersistor {
    fun loadAll(): List<Cookie>
    fun saveAll(cookies: Collection<Cookie>)
    fun removeAll(cookies: Collection<Cookie>)
}

class SharedPrefsCookiePersistor(context: Context) : CookiePersistor {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    override fun loadAll(): List<Cookie> = prefs.all.values.mapNotNull { decode(it as? String) }

    override fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.putString(key(it), encode(it)) }
        editor.apply()
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.remove(key(it)) }
        editor.apply()
    }

    private fun key(c: Cookie) = "${c.name()}|${c.domain()}|${c.path()}"

    private fun encode(c: Cookie) = listOf(
        c.name(), c.value(), c.expiresAt(), c.domain(), c.path(), c.secure(), c.httpOnly(), c.hostOnly()
    ).joinToString("\t")

    private fun decode(s: String?): Cookie? = try {
        val f = s!!.split('\t')
        Cookie.Builder().name(f[0]).value(f[1]).expiresAt(f[2].toLong()).path(f[4]).apply {
            if (f[7].toBoolean()) hostOnlyDomain(f[3]) else domain(f[3])
            if (f[5].toBoolean()) secure()
            if (f[6].toBoolean()) httpOnly()
        }.build()
    } catch (e: Exception) {
        null
    }
}
