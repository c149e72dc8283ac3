/*
 * Bottom drawer for picking two second counts, mainViewModel.frontSecond and
 * mainViewModel.afterSecond, on two horizontal number wheels. Each wheel position is an offset
 * from minValue. Every selection writes the new value back to the view model and then refreshes
 * the duration label from mainViewModel.captureSecond.
 */
package com.bravalin.insaitc3.view.dialog

import android.content.Context
import android.widget.TextView
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.ext.getStringById
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.view.wheel.HorizontalNumberWheelView
import com.bravalin.insaitc3.view.wheel.HorizontalWheelView
import com.bravalin.insaitc3.view.wheel.OnHorizontalWheelChangedListener
import com.lxj.xpopup.core.DrawerPopupView

class CapturePopup(context: Context) : DrawerPopupView(context), OnHorizontalWheelChangedListener {

    private var frontWheel: HorizontalNumberWheelView? = null
    private var afterWheel: HorizontalNumberWheelView? = null
    private var durationTv: TextView? = null
    /**
     * Smallest selectable value. Wheel position 0 maps to it, so value = minValue + position.
     */
    private val minValue = 5

    override fun onCreate() {
        super.onCreate()
        frontWheel = findViewById(R.id.frontWheel)
        afterWheel = findViewById(R.id.afterWheel)
        durationTv = findViewById(R.id.durationTv)

        frontWheel?.run {
            setRange(minValue, 60, 1)
            setOnWheelChangedListener(this@CapturePopup)
        }
        afterWheel?.run {
            setRange(minValue, 60, 1)
            setOnWheelChangedListener(this@CapturePopup)
        }

        // Converts the stored seconds to a wheel position, e.g. frontSecond 10 gives position 5.
        frontWheel?.setDefaultPosition(mainViewModel.frontSecond - minValue)
        afterWheel?.setDefaultPosition(mainViewModel.afterSecond - minValue)
        updateCaptureDuration()
    }

    /**
     * Any wheel other than frontWheel is treated as afterWheel. For example, position 7 stores 12
     * seconds.
     */
    override fun onWheelSelected(view: HorizontalWheelView, position: Int) {
        if (view == frontWheel) {
            mainViewModel.frontSecond = minValue + position
        } else{
            mainViewModel.afterSecond = minValue + position
        }
        updateCaptureDuration()
    }
    override fun onWheelLoopFinished(view: HorizontalWheelView) {}
    override fun onWheelScrolled(view: HorizontalWheelView, offset: Int) {}
    override fun onWheelScrollStateChanged(view: HorizontalWheelView, state: Int) {}

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_capture
    }

    /**
     * Shows mainViewModel.captureSecond followed by the title_second string. It reads the view
     * model rather than the wheels, so it must run after onWheelSelected has written the new
     * value.
     */
    private fun updateCaptureDuration() {
        durationTv?.text = StringBuilder().append(mainViewModel.captureSecond).append(getStringById(R.string.title_second)).toString()
    }


}
