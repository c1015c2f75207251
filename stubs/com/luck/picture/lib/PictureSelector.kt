// Stand-in for the picture selector: starts the request and turns the system's result into local files.
package com.luck.picture.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class PictureSelector private constructor(private val activity: Activity, private val fragment: Fragment?) {
    fun openGallery(mimeType: Int) = PictureSelectionModel(activity, fragment, false)
    fun openCamera(mimeType: Int) = PictureSelectionModel(activity, fragment, true)

    companion object {
        private const val TAG = "PictureSelector"
        private var context: Context? = null
        private var capture: File? = null
        private var compress = false
        private var maxSelectNum = 9

        @JvmStatic
        fun create(fragment: Fragment) = PictureSelector(fragment.requireActivity(), fragment)

        @JvmStatic
        fun create(activity: Activity) = PictureSelector(activity, null)

        internal fun remember(context: Context, capture: File?, compress: Boolean, maxSelectNum: Int) {
            this.context = context
            this.capture = capture
            this.compress = compress
            this.maxSelectNum = maxSelectNum
        }

        // The last request comes from static fields set by forResult, so one request is tracked at
        // a time, and before any request the result is empty; the library reads its selection from
        // the result intent.
        @JvmStatic
        fun obtainMultipleResult(data: Intent?): List<LocalMedia> {
            val context = context ?: return emptyList()
            val uris = mutableListOf<Uri>()
            data?.clipData?.let { clip -> for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let(uris::add) }
            if (uris.isEmpty()) data?.data?.let(uris::add)
            // The system picker cannot cap a multiple pick; keep at most maxSelectNum, as the selector's own screen does.
            while (uris.size > maxSelectNum.coerceAtLeast(1)) uris.removeAt(uris.size - 1)
            val paths = if (uris.isEmpty()) listOfNotNull(capture?.path) else uris.mapNotNull { pathOf(context, it) }
            return paths.map { media(context, it) }
        }

        private fun cacheFile(context: Context, prefix: String) =
            File(context.externalCacheDir ?: context.cacheDir, "$prefix${System.nanoTime()}.jpg")

        private fun pathOf(context: Context, uri: Uri): String? = try {
            if (uri.scheme == "content") {
                context.contentResolver.openInputStream(uri)?.use { input ->
                    cacheFile(context, "pick_").also { f -> f.outputStream().use { input.copyTo(it) } }.path
                }
            } else uri.path
        } catch (e: Exception) {
            Log.e(TAG, "cannot read $uri", e)
            null
        }

        // Compression here is one JPEG at quality 80 into the cache, and on any failure the
        // original path comes back with no compressed copy.
        private fun media(context: Context, path: String): LocalMedia {
            if (!compress) return LocalMedia(path)
            try {
                val bitmap = BitmapFactory.decodeFile(path) ?: return LocalMedia(path)
                val out = cacheFile(context, "compress_")
                if (out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }) {
                    return LocalMedia(path, out.path, true)
                }
            } catch (e: Exception) {
                Log.e(TAG, "cannot compress $path", e)
            }
            return LocalMedia(path)
        }
    }
}
