// Stand-in for the picture selector's picked file; compressPath is "" when no compressed copy was made.
package com.luck.picture.lib.entity

class LocalMedia(val path: String, val compressPath: String = "", val isCompressed: Boolean = false)
