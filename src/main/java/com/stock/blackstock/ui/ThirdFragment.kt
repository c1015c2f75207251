/*
 * Shows the layout of the first fragment but replaces the text of its newuser_txt view with the
 * third_text string after the activity is created.
 */
package com.stock.blackstock.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.stock.blackstock.R
import com.stock.blackstock.ui.base.UniqueActivity

class ThirdFragment : UniqueActivity.UniFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_first, container, false)
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        // view!! throws if onCreateView has not produced a view by this point.
        view!!.findViewById<TextView>(R.id.newuser_txt).setText(R.string.third_text)
    }

    override fun onClick(view: View?) {

    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {

    }
}
