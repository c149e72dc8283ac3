/*
 * Checks MainActivity's four bottom tabs under Robolectric: their custom views with labels and
 * selector icons, which fragment is resumed for the selected tab, and the home page's more link,
 * which switches to the media tab.
 */
package com.bravalin.insaitc3.start

import android.widget.TextView
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.home.HomeFragment
import com.bravalin.insaitc3.ui.media.folder.VideoFolderFragment
import com.bravalin.insaitc3.ui.setting.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @Test
    fun fourTabsSwitchPagesAndHomesMoreOpensTheMediaTab() {
        val main = setUpActivity<MainActivity>()
        val tabs = main.mBinding.tabLayout
        // Each tab has a custom view whose selected state follows the selected tab.
        val views = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!! }
        assertEquals(listOf("首页", "媒体库", "标签库", "设置"), views.map { it.findViewById<TextView>(R.id.item_name).text.toString() })
        assertEquals(
            listOf(R.drawable.sl_tab_home, R.drawable.sl_tab_media, R.drawable.sl_tab_tags, R.drawable.sl_tab_setting),
            views.map { iconOf(it.findViewById(R.id.item_icon)) }
        )
        // Only one fragment may be resumed at a time; single throws otherwise.
        fun shown() = main.supportFragmentManager.fragments.single { it.isResumed }
        assertTrue(shown() is HomeFragment)
        assertEquals(listOf(true, false, false, false), views.map { it.isSelected })

        tabs.getTabAt(3)!!.select()
        idle()
        assertTrue(shown() is SettingFragment)
        assertEquals(listOf(false, false, false, true), views.map { it.isSelected })

        tabs.getTabAt(0)!!.select()
        idle()
        // More on the home page selects tab 1, whose page is VideoFolderFragment.
        tap((shown() as HomeFragment).mBinding.moreTv)
        assertTrue(shown() is VideoFolderFragment)
        assertEquals(1, tabs.selectedTabPosition)
    }
}
