/*
 * Shows the fragment_first layout and replaces its newuser_txt label with the secend_text string
 * once the activity is created. It reads no extras and reacts to no clicks.
 */
package com.stock.blackstock.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.stock.blackstock.R
import com.stock.blackstock.ui.base.UniqueActivity

class SecendFragment : UniqueActivity.UniFragment(),View.OnClickListener{
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        
        return inflater.inflate(R.layout.fragment_first, container, false)
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        // This runs after the view exists, so requireView() does not throw, and any text set in
        // the layout file is overwritten.
        requireView().findViewById<TextView>(R.id.newuser_txt).setText(R.string.secend_text)
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {
        
    }

    override fun onClick(v: View?) {
        
    }
}
