// Stand-in for the picture selector's media types.
package com.luck.picture.lib.config

object PictureMimeType {
    @JvmStatic
    fun ofImage(): Int = 1
}
