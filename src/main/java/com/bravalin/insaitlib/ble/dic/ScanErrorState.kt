/*
 * Lists the causes a scan can be reported to fail with.
 */
package com.bravalin.insaitlib.ble.dic

enum class ScanErrorState {
    Timeout,
    Permission,
    BleClose
}
