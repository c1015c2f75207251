/*
 * Checks that MainActivity opens on HomeFragment and that each of its four tabs shows the expected
 * fragment with a visible root view. Each test starts from fresh databases and running servers.
 */
package com.stock.blackstock

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.stock.blackstock.ui.HomeFragment
import com.stock.blackstock.ui.MineFragment
import com.stock.blackstock.ui.MyStockFragment
import com.stock.blackstock.ui.StockFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServers

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() {
        resetSingletons()
        StandInServers.start()
    }

    @Test
    fun opensOnMainActivityAndTheTabsSwitchScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        val expected = listOf(HomeFragment::class.java, StockFragment::class.java, MyStockFragment::class.java, MineFragment::class.java)
        assertEquals(HomeFragment::class.java, activity.fragment<Fragment>().javaClass)
        // Going in reverse means tab 0, selected at launch, is selected last after another tab, so
        // the switch back to HomeFragment is tested too.
        for (i in expected.indices.reversed()) {
            tabs.getTabAt(i)!!.select()
            idle()
            assertEquals(expected[i], activity.fragment<Fragment>().javaClass)
            // fragment() returns the first visible fragment, so this also requires its root view
            // to be VISIBLE.
            assertTrue(activity.fragment<Fragment>().requireView().visibility == View.VISIBLE)
        }
    }
}
