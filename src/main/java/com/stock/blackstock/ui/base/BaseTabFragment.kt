package com.stock.blackstock.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A ViewPager page that is told when it is shown or hidden, once its view exists.
 */
abstract class BaseTabFragment : Fragment() {
    private var shown = false

    abstract fun onFragmentVisibleChange(isVisible: Boolean)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (userVisibleHint) changeVisibility(true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (view != null) changeVisibility(isVisibleToUser)
    }

    private fun changeVisibility(visible: Boolean) {
        if (visible != shown) {
            shown = visible
            onFragmentVisibleChange(visible)
        }
    }
}
