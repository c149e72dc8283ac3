/*
 * Drawer that shows either a connect prompt or the connected pen's name and battery level,
 * switching between the two view groups by visibility. setupStatus may be called before the popup
 * is created. In that case it only records the state, and onCreate replays it once the views
 * exist. When connected, the device details come from MyApp.instance().penDevice. The connect and
 * disconnect buttons both invoke the single callback given to setupClick, so the caller decides
 * what a tap means from its own connection state.
 */
package com.bravalin.insaitc3.view.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravalin.insaitc3.MyApp
import com.bravalin.insaitc3.R
import com.bravalin.insaitlib.ble.model.BatteryInfo
import com.bravalin.insaitlib.ble.model.ScanBleDevice
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.ui.view.BatteryBar
import com.lxj.xpopup.core.DrawerPopupView

class PenConnectPopup(context: Context) : DrawerPopupView(context) {

    private var batteryBar: BatteryBar? = null
    /**
     * Guards view access in setupStatus. It stays false until onCreate has run.
     */
    private var isCreated = false
    private var mCallback: (() -> Unit)? = null
    private var mBleDevice: ScanBleDevice? = null
    private var isConnected = false

    override fun onCreate() {
        super.onCreate()
        isCreated = true
        batteryBar = findViewById(R.id.batteryBar)
        batteryBar?.run {
            // Volume values passed to setProcess are measured against a maximum of 100.
            setLightType(true)
            setMax(100f)
            setStartLeft(true)
        }
        setupStatus(isConnected)
    }

    fun setupClick(callback: () -> Unit) {
        mCallback = callback
    }

    /**
     * Each call re-registers the click handlers on the buttons through the visibility helpers.
     */
    fun setupStatus(isConnected: Boolean) {
        this.isConnected = isConnected
        if (!isCreated) {
            return
        }
        if (isConnected) {
            setConnectVisibility(View.GONE)
            setInfoVisibility(View.VISIBLE)
            setupInfo(MyApp.instance().penDevice)
        } else {
            setConnectVisibility(View.VISIBLE)
            setInfoVisibility(View.GONE)
        }
    }

    /**
     * Before onCreate, batteryBar is still null, so the update is dropped. The level is read again
     * from penDevice when setupStatus shows the connected view.
     */
    fun updateBattery(batteryInfo: BatteryInfo) {
        updateBatteryInfo(batteryInfo)
    }


    private fun setConnectVisibility(visibility: Int) {
        findViewById<TextView>(R.id.titleTv).visibility = visibility
        findViewById<ImageView>(R.id.connectTipView).visibility = visibility
        findViewById<Button>(R.id.connectBtn).run {
            this.visibility = visibility
            clickNoRepeat {
                mCallback?.invoke()
            }
        }

    }

    /**
     * 设置已连接设备信息的可见性
     */
    private fun setInfoVisibility(visibility: Int) {
        findViewById<ConstraintLayout>(R.id.panInfoLayout).visibility = visibility
        findViewById<ImageView>(R.id.connectedImgV).visibility = visibility
        findViewById<Button>(R.id.disconnectBtn).run {
            this.visibility = visibility
            clickNoRepeat {
                mCallback?.invoke()
            }
        }
    }

    /**
     * 设置已连接设备的信息
     */
    private fun setupInfo(bleDevice: ScanBleDevice?) {
        // A null device leaves the previous name and battery level on screen.
        bleDevice?.let {
            findViewById<TextView>(R.id.deviceNameTv).text = it.deviceName
            it.batteryInfo?.let {
                updateBatteryInfo(it)
            }
        }

    }

    private fun updateBatteryInfo(info: BatteryInfo) {
        batteryBar?.setProcess(info.volume)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_pen_connect

}
