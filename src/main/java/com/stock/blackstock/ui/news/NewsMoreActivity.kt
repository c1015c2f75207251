package com.stock.blackstock.ui.news

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.stock.blackstock.R

/**
 * Three news lists (dp, ds, gdgz), one TabFragment1 page each; a page loads its list when it is shown.
 */
class NewsMoreActivity : AppCompatActivity() {
    private val titles = arrayOf("大盘", "大神", "股东")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_more)
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = TabFragment1.newInstance()
            override fun getCount() = titles.size
            override fun getPageTitle(position: Int) = titles[position]
        }
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
    }
}
