/*
 * Keeps four fragments in one container and switches screens by hiding all but one, driven by a
 * Material tab strip. onCreate first makes sure each fragment exists, then adds the tabs, then
 * attaches the listener and shows the start tab.
 */
package com.stock.blackstock

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.stock.blackstock.ui.HomeFragment
import com.stock.blackstock.ui.MineFragment
import com.stock.blackstock.ui.MyStockFragment
import com.stock.blackstock.ui.StockFragment

/**
 * Hosts the four top-level screens, one tab each; ExtraKeys.MAIN_INDEX picks the first tab shown.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var fragments: List<Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val transaction = supportFragmentManager.beginTransaction()
        // Each fragment is looked up by its tag first, so after the activity is recreated the
        // restored fragments are reused rather than added a second time.
        fragments = arrayOf(::HomeFragment, ::StockFragment, ::MyStockFragment, ::MineFragment).mapIndexed { i, create ->
            supportFragmentManager.findFragmentByTag("tab$i")
                ?: create().also { transaction.add(R.id.container, it, "tab$i") }
        }
        // commitNow adds the fragments at once, before show queues its own transaction on them.
        transaction.commitNow()

        val index = intent.getIntExtra(ExtraKeys.MAIN_INDEX, 0)
        val tabs = findViewById<TabLayout>(R.id.tabs)
        arrayOf("首页", "行情", "自选", "我的").forEachIndexed { i, title ->
            tabs.addTab(tabs.newTab().setText(title), i == index)
        }
        // The listener is attached after the tabs are added, so the initial selection never
        // reaches it; the explicit show(index) below covers the start tab.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        show(index)
    }

    private fun show(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // An index outside 0..3 hides every fragment.
        fragments.forEachIndexed { i, fragment -> if (i == index) transaction.show(fragment) else transaction.hide(fragment) }
        transaction.commit()
    }
}
