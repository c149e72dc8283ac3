package com.bravalin.insaitlib.ble.model

import android.bluetooth.BluetoothDevice

/**
 * A pen found by scanning. firmwareVersion is read while connecting, batteryInfo follows the pen's
 * battery level once battery notifications are started.
 */
class ScanBleDevice(
    val bluetoothDevice: BluetoothDevice,
    val deviceName: String,
    var firmwareVersion: String = "",
    var batteryInfo: BatteryInfo? = null,
)
