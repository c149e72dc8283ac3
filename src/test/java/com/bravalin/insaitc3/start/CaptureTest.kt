package com.bravalin.insaitc3.start

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPUtils
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.tags.popup
import com.bravalin.insaitc3.tags.tap
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.MainViewModel
import com.bravalin.insaitc3.ui.home.recording.RecordingActivity
import com.bravalin.insaitc3.ui.setting.SettingCaptureFragment
import com.bravalin.insaitc3.ui.setting.SettingFragment
import com.bravalin.insaitc3.view.dialog.CapturePopup
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Settings › [index] of a started MainActivity. */
internal inline fun <reified T : Fragment> MainActivity.settingsPage(index: Int): T {
    mBinding.tabLayout.getTabAt(3)!!.select()
    shadowOf(Looper.getMainLooper()).idle()
    val settings = supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
    settings.mBinding.tabLayout.getTabAt(index)!!.select()
    shadowOf(Looper.getMainLooper()).idle()
    return settings.childFragmentManager.fragments.filterIsInstance<T>().single()
}

@RunWith(RobolectricTestRunner::class)
class CaptureTest {
    // SPUtils keeps its preferences from earlier tests
    @Before
    fun setUp() = SPUtils.getInstance().clear()

    /** A slow drag by [dx] px (one item is 50 px) that rests before lifting, then the wheel settles. */
    private fun drag(wheel: View, dx: Float) {
        shadowOf(Looper.getMainLooper()).idle()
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }

    @Test
    fun settingsWheelsSetTheCaptureWindowAndItSurvivesARestart() {
        val page = Robolectric.buildActivity(MainActivity::class.java).setup().get().settingsPage<SettingCaptureFragment>(1)
        assertEquals("10秒", page.mBinding.durationTv.text.toString())
        drag(page.mBinding.frontWheel, -110f)
        assertEquals("12秒", page.mBinding.durationTv.text.toString())
        // past the end: 60 s
        drag(page.mBinding.afterWheel, -5000f)
        assertEquals("67秒", page.mBinding.durationTv.text.toString())

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get().settingsPage<SettingCaptureFragment>(1)
        assertEquals("67秒", again.mBinding.durationTv.text.toString())
        val stored = MainViewModel(RuntimeEnvironment.getApplication())
        assertEquals(7 to 60, stored.frontSecond to stored.afterSecond)
    }

    @Test
    fun recordingsCapturePopupSetsTheWindow() {
        val recording = Robolectric.buildActivity(RecordingActivity::class.java).setup().get()
        tap(recording.mBinding.filterBtn)
        val popup = recording.popup<CapturePopup>()
        val total = popup.findViewById<TextView>(R.id.durationTv)
        assertEquals("10秒", total.text.toString())
        drag(popup.findViewById(R.id.afterWheel), -110f)
        assertEquals("12秒", total.text.toString())
        assertEquals(5 to 7, mainViewModel.frontSecond to mainViewModel.afterSecond)

        tap(popup)
        assertEquals("12", recording.mBinding.filterDurationTv!!.text.toString())
    }
}
