package com.bravalin.insaitlib.ext

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

private val lastClickTimes = WeakHashMap<View, Long>()

/**
 * Sets (or replaces) the click handler; clicks within [interval] ms of the last accepted one
 * on the same view are dropped.
 */
fun <T : View> T.clickNoRepeat(interval: Long = 500, onClick: (View) -> Unit) {
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTimes[it]
        if (last == null || now - last >= interval) {
            lastClickTimes[it] = now
            onClick(it)
        }
    }
}
