// Stand-in for the maker's cookie cache: one cookie per name, domain and path; the newer one wins.
package com.songbai.network.persistentcookiejar.cache

import okhttp3.Cookie

interface CookieCache : MutableIterable<Cookie> {
    fun addAll(cookies: Collection<Cookie>)
}

class SetCookieCache : CookieCache {
    private val cookies = LinkedHashMap<String, Cookie>()

    override fun addAll(cookies: Collection<Cookie>) {
        cookies.forEach { this.cookies["${it.name()}|${it.domain()}|${it.path()}"] = it }
    }

    override fun iterator(): MutableIterator<Cookie> = cookies.values.iterator()
}
