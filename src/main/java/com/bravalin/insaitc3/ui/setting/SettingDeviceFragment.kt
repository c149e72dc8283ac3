/*
 * Shows the pen's connection state on a settings page: while a pen is connected it shows the
 * device name, firmware version and battery level from the app-wide pen device, otherwise a tip
 * with a connect button. Connection and battery events arrive through the two public callbacks.
 * These act only between onResume and onPause. onResume reads the connection from the activity
 * again, so events dropped while the page was paused are made up for.
 */
package com.bravalin.insaitc3.ui.setting

import android.view.View
import com.bravalin.insaitc3.MyApp
import com.bravalin.insaitc3.databinding.FragmentSettingDeviceBinding
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitlib.ble.model.BatteryInfo
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.ui.base.BaseFragment

class SettingDeviceFragment : BaseFragment<FragmentSettingDeviceBinding>() {

    /**
     * Cast on first use, so the hosting activity must be MainActivity or a ClassCastException is
     * thrown.
     */
    private val mActivity by lazy {
        requireActivity() as MainActivity
    }

    /**
     * True only between onResume and onPause; it keeps the callbacks from touching views while the
     * page is not in the foreground.
     */
    private var mShowing = false

    override fun bindView() = FragmentSettingDeviceBinding.inflate(layoutInflater)

    override fun loadData() {

    }

    override fun initView(view: View) {
        // Sets the battery bar up for percent values from 0 to 100, filled from the left.
        mBinding.batteryBar.lightType = true
        mBinding.batteryBar.max = 100f
        mBinding.batteryBar.startLeft = true
    }

    override fun onResume() {
        super.onResume()
        mShowing = true
        if (mActivity.isPenConnected()) {

            showDeviceInfo()

        } else {

            showTipView()
        }
    }

    override fun onPause() {
        super.onPause()
        mShowing = false
    }

    // 蓝牙连接状态更新的回调
    fun bleConnectStateUpdated(isConnected: Boolean) {
        if (!mShowing) return
        if (isConnected) {
            showDeviceInfo()
        } else {
            showTipView()
        }
    }

    // 蓝牙电量更新
    fun bleBatteryUpdated(battery: BatteryInfo) {
        if (!mShowing) return
        mBinding.batteryBar.process = battery.volume
    }

    override fun initEvent() {
        mBinding.connectBtn.clickNoRepeat {
            (requireActivity() as MainActivity).connectPen()
        }
        mBinding.disconnectBtn.clickNoRepeat {
            (requireActivity() as MainActivity).disconnectPen()
        }
    }

    /**
     * Switches the layouts and buttons first, so the view changes even when MyApp holds no pen
     * device; the name, version and battery then keep whatever they showed before.
     */
    private fun showDeviceInfo() {
        mBinding.panInfoLayout.visibility = View.VISIBLE
        mBinding.tipLayout.visibility = View.GONE
        mBinding.connectBtn.visibility = View.GONE
        mBinding.disconnectBtn.visibility = View.VISIBLE

        MyApp.instance().penDevice?.let {
            mBinding.deviceNameTv.text = it.deviceName
            mBinding.versionTv.text = "当前随芯笔固件版本：${it.firmwareVersion}"

            it.batteryInfo?.let { battery ->
                mBinding.batteryBar.process = battery.volume
            }
        }
    }

    private fun showTipView() {
        mBinding.panInfoLayout.visibility = View.GONE
        mBinding.tipLayout.visibility = View.VISIBLE
        mBinding.connectBtn.visibility = View.VISIBLE
        mBinding.disconnectBtn.visibility = View.GONE
    }
}
