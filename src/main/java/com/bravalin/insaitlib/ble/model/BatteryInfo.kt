package com.bravalin.insaitlib.ble.model

/**
 * volume is the battery level in percent (0 to 100).
 */
data class BatteryInfo(val volume: Float)
