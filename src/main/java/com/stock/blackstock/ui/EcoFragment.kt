/*
 * Presents eight fixed video tiles, each with a cover image, and opens a player screen for the
 * tapped one. Three parallel arrays hold titles, video addresses and cover addresses, and index i
 * of each belongs to the layout tile numbered i+1 (ids video_ll1..8 and video_img1..8).
 * onPostActivityCreated registers the fragment as the click listener on the eight tile containers,
 * then loads the covers with Glide. onClick maps the tapped container's id back to its index and
 * starts SimpleDetailActivityMode1 with that tile's address and title.
 */
package com.stock.blackstock.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.stock.blackstock.R
import com.stock.blackstock.ui.base.UniqueActivity

class EcoFragment : UniqueActivity.UniFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_eco, container, false)
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {

    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        // The fragment itself listens on all eight containers, so onClick must tell them apart by
        // view id; requireView throws if the view has not been created yet.
        requireView().findViewById<LinearLayout>(R.id.video_ll1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.video_ll2).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.video_ll3).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.video_ll4).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.video_ll5).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.video_ll6).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.video_ll7).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.video_ll8).setOnClickListener(this)
        // Covers load after the listeners are set, and both steps need the inflated fragment_eco
        // views.
        initView()
    }

    /**
     * Titles are passed as the "text" extra. Their order must match url_list and img_list, because
     * onClick pairs the arrays by the same index.
     */
    var title_list = arrayOf(
        "扣非后连续四年亏损，这家卖房“求生”的医疗企业怎么了？",
        "跑马圈地后的租赁市场:需求分化加剧 租金涨势减弱",
        "站在巨人的肩上，用巴菲特的视角看股票投资",
        "避险：这1个工具帮你避开99%风险股，铐牢优质股",
        "将于香港第二上市？阿里巴巴要回家了！",
        "从人均赚10万到八成陷亏损！这一个月，你和A股都经历了什么？",
        "全球经济增长正在放缓，对我国经济有何影响？",
        "来黑科技CEO：人类的心理和生理 距离无人驾驶有多远？"
    )
    /**
     * Video addresses are passed as the "url" extra; for example, url_list[3] belongs to the
     * container video_ll4.
     */
    var url_list = arrayOf(
        "http://vod.feheadline.com/vqq/z0877wu9pot.mp4",
        "http://vod.feheadline.com/vqq/a08775t5e7e.mp4",
        "http://vod.feheadline.com/vqq/1eb1e5e132bfacf7908a992c913a350e.mp4",
        "http://vod.feheadline.com/vqq/24b589698f1b9983b41c6dff0a45706e.mp4",
        "http://qn-media.feheadline.com/20190528172531823268.mp4",
        "http://vod.feheadline.com/vqq/a0876tp5sjh.mp4",
        "http://vod.feheadline.com/vqq/d08762w5n3g.mp4",
        "http://vod.feheadline.com/vqq/f087642br9s.mp4"
    )

    /**
     * Cover images: initView loads img_list[i] into video_img(i+1). Adding a tile therefore means
     * extending all three arrays and the layout.
     */
    var img_list = arrayOf(
        "http://qn-cover.feheadline.com/usup/2019053017564446921.jpg",
        "http://qn-cover.feheadline.com/usup/2019053011290526702.jpg",
        "http://qn-cover.feheadline.com/usup/2019052918031314879.jpg",
        "http://qn-cover.feheadline.com/usup/2019052917254418647.jpg",
        "http://qn-cover.feheadline.com/usup/201905281726211990931.png",
        "http://qn-cover.feheadline.com/usup/2019052717420418315.jpg",
        "http://qn-cover.feheadline.com/usup/20190527151037929674.jpg",
        "http://qn-cover.feheadline.com/usup/2019052711104338792.jpg"
    )

    private fun initView() {
        // Glide.with(this) ties each request to this fragment's lifecycle, so loads pause or clear
        // along with it; fitCenterTransform scales the picture to fit inside the ImageView while
        // keeping its aspect ratio.
        Glide.with(this)
            .applyDefaultRequestOptions(RequestOptions.fitCenterTransform())
            .load(img_list[0])
            .into(requireView().findViewById<ImageView>(R.id.video_img1))
        Glide.with(this)
            .applyDefaultRequestOptions(RequestOptions.fitCenterTransform())
            .load(img_list[1])
            .into(requireView().findViewById<ImageView>(R.id.video_img2))
        Glide.with(this)
            .applyDefaultRequestOptions(RequestOptions.fitCenterTransform())
            .load(img_list[2])
            .into(requireView().findViewById<ImageView>(R.id.video_img3))
        Glide.with(this)
            .applyDefaultRequestOptions(RequestOptions.fitCenterTransform())
            .load(img_list[3])
            .into(requireView().findViewById<ImageView>(R.id.video_img4))
        Glide.with(this)
            .applyDefaultRequestOptions(RequestOptions.fitCenterTransform())
            .load(img_list[4])
            .into(requireView().findViewById<ImageView>(R.id.video_img5))
        Glide.with(this)
            .applyDefaultRequestOptions(RequestOptions.fitCenterTransform())
            .load(img_list[5])
            .into(requireView().findViewById<ImageView>(R.id.video_img6))
        Glide.with(this)
            .applyDefaultRequestOptions(RequestOptions.fitCenterTransform())
            .load(img_list[6])
            .into(requireView().findViewById<ImageView>(R.id.video_img7))
        Glide.with(this)
            .applyDefaultRequestOptions(RequestOptions.fitCenterTransform())
            .load(img_list[7])
            .into(requireView().findViewById<ImageView>(R.id.video_img8))
    }

    override fun onClick(v: View?) {
        // An explicit intent that names SimpleDetailActivityMode1 directly, so no intent filter is
        // involved.
        val intent = Intent()
        intent.setClass(context, SimpleDetailActivityMode1::class.java)
        // Example: tapping video_ll5 selects index 4, so url_list[4] and title_list[4] become the
        // extras. An id outside the eight falls through the when and starts the activity without
        // extras, although only these eight containers are registered.
        when (v?.id) {
            R.id.video_ll1 -> {
                intent.putExtra("url", url_list[0])
                intent.putExtra("text", title_list[0])
            }
            R.id.video_ll2 -> {
                intent.putExtra("url", url_list[1])
                intent.putExtra("text", title_list[1])
            }
            R.id.video_ll3 -> {
                intent.putExtra("url", url_list[2])
                intent.putExtra("text", title_list[2])
            }
            R.id.video_ll4 -> {
                intent.putExtra("url", url_list[3])
                intent.putExtra("text", title_list[3])
            }
            R.id.video_ll5 -> {
                intent.putExtra("url", url_list[4])
                intent.putExtra("text", title_list[4])
            }
            R.id.video_ll6 -> {
                intent.putExtra("url", url_list[5])
                intent.putExtra("text", title_list[5])
            }
            R.id.video_ll7 -> {
                intent.putExtra("url", url_list[6])
                intent.putExtra("text", title_list[6])
            }
            R.id.video_ll8 -> {
                intent.putExtra("url", url_list[7])
                intent.putExtra("text", title_list[7])
            }
        }
        // The chosen tile's data travels under the keys "url" and "text".
        startActivity(intent)
    }

}
