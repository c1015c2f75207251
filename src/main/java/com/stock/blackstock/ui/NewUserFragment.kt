/*
 * Shows three tabs with fixed titles in a TabLayout linked to a custom ViewPager, whose adapter
 * makes a new page fragment for each position. The titles must be filled in before
 * setupWithViewPager runs, because it reads them through getPageTitle.
 */
package com.stock.blackstock.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.stock.blackstock.R
import com.stock.blackstock.ui.base.UniqueActivity
import com.stock.blackstock.utils.MyViewPageExtendsScrollview

class NewUserFragment : UniqueActivity.UniFragment() {
    private val mFragmentArrays = arrayOfNulls<Fragment>(3)
    private val mTabTitles = arrayOfNulls<String>(3)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_user, container, false)
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        mTabTitles[0] = "入门知识"
        mTabTitles[1] = "股票种类"
        mTabTitles[2] = "专业术语"
        requireView().findViewById<TabLayout>(R.id.tab_layout).tabMode = TabLayout.MODE_FIXED
        mFragmentArrays[0] = FirstFragment()
        mFragmentArrays[1] = SecendFragment()
        mFragmentArrays[2] = ThirdFragment()
        // childFragmentManager makes the pages children of this fragment rather than of the
        // activity.
        val adapter = MyViewPagerAdapter(childFragmentManager)
        requireView().findViewById<MyViewPageExtendsScrollview>(R.id.tab_viewpager).setAdapter(adapter)
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById<MyViewPageExtendsScrollview>(R.id.tab_viewpager))
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {}

    inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Any position other than 0 or 1 yields ThirdFragment; the instances stored in
            // mFragmentArrays are not the ones shown.
            return if (position == 0) FirstFragment() else if (position == 1) SecendFragment() else ThirdFragment()
        }

        override fun getCount(): Int {
            // The page count, 3, comes from the array's size, which is fixed at creation whether
            // or not its slots are filled.
            return mFragmentArrays.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTabTitles[position]
        }
    }
}
