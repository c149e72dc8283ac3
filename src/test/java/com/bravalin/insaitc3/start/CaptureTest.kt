/*
 * Tests the capture window, the seconds kept before and after a mark, under Robolectric. The
 * window is set by two wheels on the settings page and in the recording screen's popup. The drag
 * helper sends a slow, scripted touch to a wheel and idles until it settles. The tests then read
 * the label with the summed duration and mainViewModel's frontSecond and afterSecond. One test
 * opens MainActivity a second time and builds a fresh MainViewModel to show the values are stored.
 */
package com.bravalin.insaitc3.start

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.MainViewModel
import com.bravalin.insaitc3.ui.home.recording.RecordingActivity
import com.bravalin.insaitc3.ui.setting.SettingCaptureFragment
import com.bravalin.insaitc3.view.dialog.CapturePopup
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CaptureTest {
    @Before
    fun setUp() = resetSharedState()

    /** A slow drag by [dx] px (one item is 50 px) that rests before lifting, then the wheel settles. */
    private fun drag(wheel: View, dx: Float) {
        idle()
        // All events share one down time; the event time moves 100 ms per move, and ten moves
        // reach dx, then 500 ms more pass before the up at dx.
        val down = SystemClock.uptimeMillis()
        val x = wheel.width / 2f
        var time = down
        fun send(action: Int, offset: Float) =
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, time, action, x + offset, wheel.height / 2f, 0))
        send(MotionEvent.ACTION_DOWN, 0f)
        for (step in 1..10) {
            time += 100
            send(MotionEvent.ACTION_MOVE, dx * step / 10)
        }
        time += 500
        send(MotionEvent.ACTION_UP, dx)
        // Ten seconds of idling let the wheel finish settling before any label is read.
        idle(10_000)
    }

    @Test
    fun settingsWheelsSetTheCaptureWindowAndItSurvivesARestart() {
        val page = setUpActivity<MainActivity>().settingsPage<SettingCaptureFragment>(1)
        // Both sides start at 5 s, so the total reads 10.
        assertEquals("10秒", page.mBinding.durationTv.text.toString())
        // −110 px at 50 px an item is 2.2 items; the wheel settles two items on, so front goes
        // from 5 to 7 and the total to 12.
        drag(page.mBinding.frontWheel, -110f)
        assertEquals("12秒", page.mBinding.durationTv.text.toString())
        // past the end: 60 s
        drag(page.mBinding.afterWheel, -5000f)
        assertEquals("67秒", page.mBinding.durationTv.text.toString())

        val again = setUpActivity<MainActivity>().settingsPage<SettingCaptureFragment>(1)
        assertEquals("67秒", again.mBinding.durationTv.text.toString())
        val stored = MainViewModel(app)
        assertEquals(7 to 60, stored.frontSecond to stored.afterSecond)
    }

    @Test
    fun recordingsCapturePopupSetsTheWindow() {
        val recording = setUpActivity<RecordingActivity>()
        // The filter button opens CapturePopup, where the same −110 px drag on the after wheel
        // moves it from 5 to 7.
        tap(recording.mBinding.filterBtn)
        val popup = recording.popup<CapturePopup>()
        val total = popup.findViewById<TextView>(R.id.durationTv)
        assertEquals("10秒", total.text.toString())
        drag(popup.findViewById(R.id.afterWheel), -110f)
        assertEquals("12秒", total.text.toString())
        assertEquals(5 to 7, mainViewModel.frontSecond to mainViewModel.afterSecond)

        // After the tap on the popup, the recording screen's filter label shows the new total.
        tap(popup)
        assertEquals("12", recording.mBinding.filterDurationTv.text.toString())
    }
}
