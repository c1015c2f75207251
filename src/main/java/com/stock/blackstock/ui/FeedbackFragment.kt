/*
 * Runs a feedback form with a text box capped at 100 characters and a horizontal strip of up to
 * three picked images. The strip's adapter holds the same imageList instance as this fragment, so
 * changes made here appear after notifyDataSetChanged. Tapping the strip's add slot opens the
 * gallery picker with request code 188. onActivityResult then merges the picked paths into the
 * list. Submit is enabled only while the text is non-empty, and feedback() clears the form, shows
 * a toast and closes the screen without sending anything.
 */
package com.stock.blackstock.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.songbai.apparms.utils.ToastUtil
import com.songbai.apparms.utils.ValidationWatcher
import com.songbai.permission.Permission
import com.stock.blackstock.R
import com.stock.blackstock.ui.base.UniqueActivity
import java.util.ArrayList

class FeedbackFragment : UniqueActivity.UniFragment() {

    /**
     * Paths shown by the adapter: the compressed path when the picker produced one, else the
     * original. The list must be changed in place, not reassigned, because the adapter keeps this
     * exact instance.
     */
    private var imageList = ArrayList<String>()
    /**
     * Original paths of every image picked so far, used to skip repeats and to work out how many
     * more the picker may return.
     */
    private var originImage = ArrayList<String>()

    lateinit var feedbackImageAdapter: FeedbackImageAdapter

    private val contentLimit = 100
    /**
     * The adapter decides whether to show the add slot with its own literal 3, so changing this
     * value alone does not change when that slot disappears.
     */
    private val imageLimit = 3

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.contentNum).text = "0/$contentLimit"
        requireView().findViewById<TextView>(R.id.imageNum).text = "0/$imageLimit"
        // A staggered grid with one span and horizontal orientation lays the thumbnails out as a
        // single scrolling row.
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        feedbackImageAdapter = FeedbackImageAdapter(imageList)
        // Only the add slot ever fires this callback, because the item view model ignores taps on
        // cells that already hold an image.
        feedbackImageAdapter.onItemClickListener = object : FeedbackImageAdapter.OnItemClickListener {
            override fun onItemClick() {
                openPicSelector()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = feedbackImageAdapter

        // The length filter truncates input at contentLimit, so the counter tops out at 100/100.
        requireView().findViewById<EditText>(R.id.content).filters = arrayOf(InputFilter.LengthFilter(contentLimit))

        requireView().findViewById<EditText>(R.id.content).addTextChangedListener(object : ValidationWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including the setText("") in feedback(), so clearing the
                // form also resets the counter and disables submit.
                requireView().findViewById<TextView>(R.id.contentNum).text = ("${s?.length}/$contentLimit")
                requireView().findViewById<TextView>(R.id.submit).isEnabled = (s != null && s.isNotEmpty())
            }
        })

        requireView().findViewById<TextView>(R.id.submit).setOnClickListener {
            feedback()
        }
    }

    @Permission(permissions = [Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE])
    private fun openPicSelector() {
        // The selection cap is imageLimit minus the images already picked; for example, after two
        // picks the gallery allows one more.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(imageLimit - originImage.size)
                .compress(true)
                .isGif(false)
                .forResult(188)
    }

    /**
     * Clearing the text goes through the watcher above, which disables submit before the screen
     * closes.
     */
    private fun feedback() {
        requireView().findViewById<EditText>(R.id.content).setText("")
        imageList.clear()
        feedbackImageAdapter.notifyDataSetChanged()
        ToastUtil.showToast("反馈成功")
        finish()
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // 结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)

            for (media in selectList) {
                // Repeats are detected by original path, so picking the same photo again in a
                // later session adds it only once.
                if (originImage.contains(media.path)) continue
                originImage.add(media.path)
                // Compression is requested in openPicSelector, so the compressed file is preferred
                // whenever the picker marks one.
                if (media.isCompressed) {
                    imageList.add(media.compressPath)
                } else {
                    imageList.add(media.path)
                }
            }
            // The counter follows imageList, the same list the adapter counts.
            requireView().findViewById<TextView>(R.id.imageNum).text = ("${imageList.size}/$imageLimit")
            feedbackImageAdapter.notifyDataSetChanged()
        }
    }
}
