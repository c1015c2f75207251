// Stand-in for the picture selector's request: hands gallery or camera over to the system's own activity.
package com.luck.picture.lib

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.fragment.app.Fragment
import java.io.File

class PictureSelectionModel internal constructor(
    private val activity: Activity, private val fragment: Fragment?, private val camera: Boolean
) {
    private var maxSelectNum = 9
    private var compress = false

    fun maxSelectNum(num: Int) = apply { maxSelectNum = num }
    fun compress(compress: Boolean) = apply { this.compress = compress }
    // The system picker is asked for image/* and is not filtered further.
    fun isGif(gif: Boolean) = this

    fun forResult(requestCode: Int) {
        val context = activity.applicationContext
        val capture = if (camera) File(context.externalCacheDir ?: context.cacheDir, "capture_${System.currentTimeMillis()}.jpg") else null
        PictureSelector.remember(context, capture, compress, maxSelectNum)
        val intent = if (capture != null) {
            val uri = Uri.fromFile(capture)
            // Own ClipData keeps the platform from rewriting the file Uri into a MediaStore one.
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .apply { clipData = ClipData.newRawUri("", uri) }
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .apply { if (maxSelectNum > 1) putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true) }
        }
        try {
            if (fragment != null) fragment.startActivityForResult(intent, requestCode)
            else activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            Log.e("PictureSelector", "no activity for $intent", e)
        }
    }
}
