package com.bravalin.insaitlib.ble.dic

enum class BleConnectState {
    Success,

    // The pen dropped before it was ready (connection or service discovery failed).
    Failure,

    // A ready connection ended: disconnected by the user, by the pen or by Bluetooth going off.
    Disconnect
}
