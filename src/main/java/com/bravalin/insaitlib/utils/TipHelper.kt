/*
 * Shows a short toast; runOnUiThread lets callers use it from any thread.
 */
package com.bravalin.insaitlib.utils

import android.app.Activity
import android.widget.Toast

object TipHelper {
    fun showWarnTip(activity: Activity, msg: String) {
        activity.runOnUiThread { Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show() }
    }
}
