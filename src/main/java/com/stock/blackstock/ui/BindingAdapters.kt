/*
 * Data-binding adapters that let layout XML load an image from a URL, render a millisecond
 * timestamp as text, and switch a view between visible and invisible or gone.
 */
package com.stock.blackstock.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import java.text.SimpleDateFormat
import java.util.Date

@BindingAdapter("imageFromUrl")
fun bindImageFromUrl(view: ImageView, imageUrl: String?) {
    // With a null or empty URL, the view's current drawable is left untouched.
    if (!imageUrl.isNullOrEmpty()) {
        Glide.with(view.context)
            .load(imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(view)
    }
}

/**
 * Because requireAll is false, either attribute alone triggers this; if only formatPattern is set,
 * time arrives as 0 and the epoch is shown.
 */
@BindingAdapter(value = ["time", "formatPattern"], requireAll = false)
fun formatTime(view: TextView, time: Long, pattern: String?) {

    val format = if (pattern.isNullOrEmpty()) "yyyy/MM/dd HH:mm:ss" else pattern

    // Without an explicit locale, SimpleDateFormat uses the device's default locale and time zone.
    val sdf = SimpleDateFormat(format)
    val date = Date(time)
    view.text = sdf.format(date)
}

@BindingAdapter("invisible")
fun bindViewInvisible(view: View, invisible: Boolean?) {
    // A null value is treated as false, so the view is shown.
    view.visibility = if (invisible != null && invisible) View.INVISIBLE else View.VISIBLE
}

@BindingAdapter("isGone")
fun bindViewIsGone(view: View, isGone: Boolean?) {
    // GONE also frees the view's layout space, unlike INVISIBLE; null leaves the view visible.
    view.visibility = if (isGone != null && isGone) View.GONE else View.VISIBLE
}
