/*
 * Hosts three settings pages in a ViewPager2 with tabs and passes Bluetooth connection and battery
 * events on to the device page. loadData fills the fragment list and only then builds the pager,
 * so the list is complete before initPagers reads its size. The device page is held in a lazy
 * field, so the instance shown in the pager is the same one that gets the events.
 */
package com.bravalin.insaitc3.ui.setting

import android.view.View
import androidx.fragment.app.Fragment
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.databinding.FragmentSettingBinding
import com.bravalin.insaitc3.ext.init
import com.bravalin.insaitlib.ble.model.BatteryInfo
import com.bravalin.insaitlib.ui.base.BaseFragment
import com.google.android.material.tabs.TabLayoutMediator

class SettingFragment : BaseFragment<FragmentSettingBinding>() {

    private val deviceFragment by lazy { SettingDeviceFragment() }

    private val fragments: ArrayList<Fragment> = ArrayList()
    private var mediator: TabLayoutMediator? = null

    override fun bindView() = FragmentSettingBinding.inflate(layoutInflater)

    /**
     * The order of these adds sets the tab order, and it must match tabTitles.
     */
    override fun loadData() {
        // 初始化TabLayout
        fragments.add(deviceFragment)
        fragments.add(SettingCaptureFragment())
        fragments.add(SettingAboutFragment())
        initPagers()
    }

    override fun initEvent() {

    }

    override fun initView(view: View) {
    }

    private fun initPagers() {
        // With the limit equal to the page count (3 here), every page stays alive, so the device
        // page is not torn down while another tab is shown.
        mBinding.viewPager2.offscreenPageLimit = fragments.size
        mBinding.viewPager2.init(this, fragments, false)
        val tabTitles =
            listOf<Int>(
                R.string.setting_tab_1,
                R.string.setting_tab_2,
                R.string.setting_tab_3
            )
        // Titles are looked up by page position, so position 0 gets setting_tab_1; a fourth
        // fragment without a fourth title would throw IndexOutOfBoundsException.
        mediator = TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager2)
        { tab, position ->
            tab.setText(tabTitles[position])
        }
        mediator?.attach()
    }

    // 蓝牙连接状态更新的回调
    fun bleConnectStateUpdated(isConnected: Boolean) {
        deviceFragment.bleConnectStateUpdated(isConnected)
    }

    // 蓝牙电量更新
    fun bleBatteryUpdated(battery: BatteryInfo) {
        deviceFragment.bleBatteryUpdated(battery)
    }
}
