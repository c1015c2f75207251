// Stand-in for the maker's SecurityUtil: MD5 as lower-case hex.
package com.songbai.apparms.utils

import java.security.MessageDigest

object SecurityUtil {
    @JvmStatic
    fun md5Encrypt(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
