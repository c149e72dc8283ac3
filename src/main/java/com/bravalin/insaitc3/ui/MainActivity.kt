/*
 * Hosts a four-page tabbed screen and routes Bluetooth pen events from the view model to the home
 * and settings pages. initView registers this activity on the app singleton and starts the view
 * model before it builds the pager and tabs. initEvent wires LiveData observers so that a found
 * device stops the scan and connects, while errors, connection states and battery readings are
 * pushed to both fragments. connectPen requests scan permission before scanning, and onDestroy
 * stops, disconnects and unregisters the view model.
 */
package com.bravalin.insaitc3.ui

import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.PermissionUtils
import com.bravalin.insaitc3.MyApp
import com.bravalin.insaitc3.PenViewModel
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.databinding.ActivityMainBinding
import com.bravalin.insaitc3.ext.init
import com.bravalin.insaitc3.ext.setSelected
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.ui.home.HomeFragment
import com.bravalin.insaitc3.ui.media.folder.VideoFolderFragment
import com.bravalin.insaitc3.ui.setting.SettingFragment
import com.bravalin.insaitc3.ui.tags.TagsFragment
import com.bravalin.insaitc3.utils.PermissionUtil
import com.bravalin.insaitlib.ble.dic.BleConnectState
import com.bravalin.insaitlib.ble.dic.ScanErrorState
import com.bravalin.insaitlib.ble.model.BatteryInfo
import com.bravalin.insaitlib.ui.base.BaseVmActivity
import com.bravalin.insaitlib.utils.TipHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MainActivity : BaseVmActivity<ActivityMainBinding, PenViewModel>() {

    /**
     * Held as a field so the instance placed in the pager is the same one that
     * changeBleConnectState and batteryUpdated call into.
     */
    private val homeFragment: HomeFragment by lazy { HomeFragment() }

    private val settingFragment: SettingFragment by lazy { SettingFragment() }

    private lateinit var mediator: TabLayoutMediator

    private val fragments = ArrayList<Fragment>()

    override fun bindView(): ActivityMainBinding =
        ActivityMainBinding.inflate(layoutInflater)

    /**
     * The add order fixes the page indexes: 0 home, 1 video folders, 2 tags, 3 settings. The icon
     * and title lists in initPagers and the getTabAt(1) call rely on these positions.
     */
    override fun prepareData(intent: Intent?) {
        fragments.add(homeFragment)
        fragments.add(VideoFolderFragment())
        fragments.add(TagsFragment())
        fragments.add(settingFragment)
    }

    override fun initView() {
        MyApp.instance().mainActivity = this
        viewModel.configure(this)
        viewModel.registerBroadcast()
        viewModel.onStart(this)

        initPagers()
        initTabs()
    }

    override fun initData() {

    }

    override fun initEvent() {
        mainViewModel.showMore.observe(this) {
            // Index 1 is the video folder page, so a showMore event switches to the media tab.
            mBinding.tabLayout.getTabAt(1)?.select()
        }

        viewModel.scanUpdated.observe(this) { device ->
            viewModel.stopScan()
            viewModel.connectDevice(device)
        }

        viewModel.scanErrorUpdated.observe(this) {
            // Any scan error hides the loading shown by connectPen and reports the pen as
            // disconnected to both fragments before the specific tip is shown.
            dismissLoading()
            changeBleConnectState(false)
            viewModel.stopScan()
            when (it) {
                ScanErrorState.Timeout ->
                    TipHelper.showWarnTip(this, "未找到设备")

                ScanErrorState.Permission ->
                    TipHelper.showWarnTip(this, "连接失败，请检查蓝牙权限")

                ScanErrorState.BleClose ->
                    TipHelper.showWarnTip(this, "蓝牙未打开，请打开蓝牙")
                else -> {}
            }
        }

        viewModel.connectStateUpdated.observe(this) {
            dismissLoading()
            when (it) {
                BleConnectState.Success -> {
                    // Battery notifications start only after a successful connection;
                    // batteryStateUpdated then feeds batteryUpdated.
                    viewModel.startBatteryNotify()
                }
                else -> {}
            }
            // Every state other than Success is passed on as disconnected.
            changeBleConnectState(it == BleConnectState.Success)
        }

        viewModel.batteryStateUpdated.observe(this) {
            batteryUpdated(it)
        }
    }

    override fun onStart() {
        super.onStart()

        // Forces portrait each time the activity becomes visible; the check skips the assignment
        // when the orientation is already portrait.
        if (requestedOrientation != SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }

        // If the app singleton already holds a pen device, the listener is registered for its
        // Bluetooth device on every start.
        MyApp.instance().penDevice?.let { penDevice ->
            viewModel.registerListener(bluetoothDevice = penDevice.bluetoothDevice)
        }

    }

    override fun onDestroy() {
        // Ends the view model's session, connection and broadcast registration before the base
        // class is destroyed.
        viewModel.onStop(this)
        viewModel.disconnect()
        viewModel.unRegisterBroadcast()
        super.onDestroy()
    }

    private fun initPagers() {
        // The limit equals the page count, so all four pages stay alive offscreen and the home and
        // settings fragments can receive updates while hidden.
        mBinding.pager.offscreenPageLimit = fragments.size
        mBinding.pager.init(this, fragments, false)

        val normals = listOf(
            R.drawable.sl_tab_home,
            R.drawable.sl_tab_media,
            R.drawable.sl_tab_tags,
            R.drawable.sl_tab_setting
        )
        val titles = listOf(
            "首页",
            "媒体库",
            "标签库",
            "设置"
        )

        // Each tab gets a custom view inflated from home_item_layout; position indexes both
        // normals and titles, so those lists must match fragments in length and order.
        mediator = TabLayoutMediator(mBinding.tabLayout, mBinding.pager) { tab, position ->
            val view = LayoutInflater.from(this).inflate(R.layout.home_item_layout, null)
            val itemIcon: ImageView = view.findViewById(R.id.item_icon)
            val itemName: TextView = view.findViewById(R.id.item_name)
            itemIcon.setImageResource(normals[position])
            itemName.text = titles[position]
            tab.customView = view
        }
        mediator.attach()


        mBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The setSelected extension marks the custom view, and the pager jumps to the
                // tab's page without a smooth scroll.
                tab?.setSelected(true)

                if (null != tab) {
                    mBinding.pager.setCurrentItem(tab.position, false);
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.setSelected(false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

    }

    private fun initTabs() {

    }

    fun isPenConnected(): Boolean {
        return viewModel.isConnected();
    }

    fun connectPen() {
        // The loading indicator and scan start only after BLE scan permission is granted.
        PermissionUtil.bleScanPermission(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                showLoading()
                viewModel.startScan()
            }

            override fun onDenied() {

            }

        })
    }

    fun disconnectPen() {
        viewModel.disconnect()
    }

    /**
     * Only the home and settings fragments receive connection and battery updates; the media and
     * tags pages get none.
     */
    private fun changeBleConnectState(isConnected: Boolean) {
        homeFragment.bleConnectStateUpdated(isConnected)
        settingFragment.bleConnectStateUpdated(isConnected)
    }

    private fun batteryUpdated(battery: BatteryInfo) {
        homeFragment.bleBatteryUpdated(battery)
        settingFragment.bleBatteryUpdated(battery)
    }

}
