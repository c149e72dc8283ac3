package com.bravalin.insaitlib.ble

import java.util.UUID

/**
 * The pen advertises a name starting with PEN_NAME_PREFIX and its own button service, whose
 * characteristic notifies each press. Battery and firmware use the standard GATT services.
 */
object BleUuid {
    const val PEN_NAME_PREFIX = "Insait"
    val PEN_SERVICE: UUID = UUID.fromString("b5a0e001-4c1d-4f5e-9a3b-7f2c1e0d8a61")
    val PEN_BUTTON: UUID = UUID.fromString("b5a0e002-4c1d-4f5e-9a3b-7f2c1e0d8a61")
    val BATTERY_SERVICE = sig(0x180F)
    val BATTERY_LEVEL = sig(0x2A19)
    val DEVICE_INFO_SERVICE = sig(0x180A)
    val FIRMWARE_REVISION = sig(0x2A26)
    val CLIENT_CONFIG = sig(0x2902)

    private fun sig(id: Int): UUID = UUID.fromString("%08x-0000-1000-8000-00805f9b34fb".format(id))
}
