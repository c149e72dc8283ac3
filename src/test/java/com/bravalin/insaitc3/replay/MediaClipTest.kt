package com.bravalin.insaitc3.replay

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.ext.uuid
import com.bravalin.insaitc3.ui.media.clip.MediaClipActivity
import com.bravalin.insaitc3.utils.StorageHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaClipTest {
    private fun touch(view: View, action: Int, x: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10f, 0))

    @Test
    fun editorOpensOnTheClipAndSavesTheSpanAsANewClip() {
        val clip = storeClip(uuid(), "clip", seconds = 6.0)
        val path = StorageHelper.eventFullPath(clip.recordId, clip.eventId)
        // a frame at each of the 15 thumbnail times, as a real retriever gives
        val step = probeDurationMs(path) / 15 * 1000
        (0 until 15).forEach { addFrame(path, it * step) }
        val (host, popup) = openClip(clip)
        popup.findViewById<View>(R.id.clipBtn).performClick()
        val intent = shadowOf(host).nextStartedActivity
        val activity = setUpActivity<MediaClipActivity>(intent)
        val b = activity.mBinding
        waitFor { b.recyclerView.adapter!!.itemCount == 15 && b.playerView.mediaPlayer.isPlaying }
        b.playBtn.performClick(); idle()
        assertEquals(R.drawable.ic_play_clip, iconOf(b.playBtn))

        idle(100)
        val strip = b.recyclerView.computeHorizontalScrollRange()
        // the left handle moves to a quarter of the strip; the right one stays at the end
        touch(b.thumbView, MotionEvent.ACTION_DOWN, 0f)
        touch(b.thumbView, MotionEvent.ACTION_MOVE, strip / 4f)
        touch(b.thumbView, MotionEvent.ACTION_UP, strip / 4f)
        b.saveBtn.performClick()
        waitFor { activity.isFinishing }
        val saved = db { fetchEvents(clip.recordId, false) }.single { it.eventId != clip.eventId }
        // from 1.5 s (a quarter) to 1.5 s + 4 whole seconds
        assertEquals(4000.0, probeDurationMs(StorageHelper.eventFullPath(clip.recordId, saved.eventId)).toDouble(), 200.0)
        assertEquals(true, mainViewModel.eventUpdated.value)
    }
}
