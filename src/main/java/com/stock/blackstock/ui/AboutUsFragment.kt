package com.stock.blackstock.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.stock.blackstock.R
import com.stock.blackstock.ui.base.UniqueActivity

/**
 * Says what the app is.
 */
class AboutUsFragment : UniqueActivity.UniFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_about_us, container, false)

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {}

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {}
}
