/*
 * Tests the clip editor under Robolectric. From a stored clip's popup it opens MediaClipActivity,
 * frames part of the clip on the thumbnail strip and saves it. It then checks the new clip in the
 * database, in the length of its file on disk and in its folder's list. Touches are built by hand
 * with MotionEvent.obtain and sent straight to the views. Frames are registered in advance so the
 * strip can load its 15 thumbnails.
 */
package com.bravalin.insaitc3.replay

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.ext.uuid
import com.bravalin.insaitc3.ui.media.clip.MediaClipActivity
import com.bravalin.insaitc3.ui.media.groups.VideoFileGroupActivity
import com.bravalin.insaitc3.utils.StorageHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MediaClipTest {
    /**
     * Sends one touch at x and a fixed y of 10, with down time 0 and the current uptime as the
     * event time.
     */
    private fun touch(view: View, action: Int, x: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10f, 0))

    @Test
    fun editorOpensOnTheClipAndSavesTheFramedSpanAsANewClipOfItsFolder() {
        val clip = storeClip(uuid(), "clip", seconds = 9.0)
        val path = StorageHelper.eventFullPath(clip.recordId, clip.eventId)
        // a frame at each of the 15 thumbnail times, as a real retriever gives
        val step = probeDurationMs(path) / 15 * 1000
        (0 until 15).forEach { addFrame(path, it * step) }
        val (host, popup) = openClip(clip)
        popup.findViewById<View>(R.id.clipBtn).performClick()
        val intent = shadowOf(host).nextStartedActivity
        val activity = setUpActivity<MediaClipActivity>(intent)
        val b = activity.mBinding
        // The editor is ready once all 15 thumbnails are bound and playback has started; the click
        // then pauses it and shows the play icon.
        waitFor { b.recyclerView.adapter!!.itemCount == 15 && b.playerView.mediaPlayer.isPlaying }
        b.playBtn.performClick(); idle()
        assertEquals(R.drawable.ic_play_clip, iconOf(b.playBtn))

        idle(100)
        // the strip shows 30 s a screen width, as the frame's formulas read it
        val strip = b.recyclerView.computeHorizontalScrollRange()
        // 9 s at 30 s a screen width gives 0.3 screen widths, within 2 px.
        assertEquals(ScreenUtils.getScreenWidth() * 9 / 30f, strip.toFloat(), 2f)
        // the frame from a quarter to three quarters of the strip: 2.25 s to 6.75 s
        drag(b.thumbView, 0f, strip / 4f)
        drag(b.thumbView, b.thumbView.width.toFloat(), strip * 3 / 4f)
        idle()
        assertEquals("已选取4秒", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text)
        b.saveBtn.performClick()
        waitFor { activity.isFinishing }
        // The saved clip is the record's one event other than the original; its point is its start
        // in ms, within 30.
        val saved = db { fetchEvents(clip.recordId, false) }.single { it.eventId != clip.eventId }
        // from 2.25 s for 4 whole seconds
        assertEquals(2250.0, saved.point.toDouble(), 30.0)
        assertEquals(4000.0, probeDurationMs(StorageHelper.eventFullPath(clip.recordId, saved.eventId)).toDouble(), 200.0)
        assertEquals(true, mainViewModel.eventUpdated.value)

        // the folder lists the new clip at once, with its duration
        val folder = setUpActivity<VideoFileGroupActivity>(Intent().putExtra("recordId", clip.recordId).putExtra("folderName", ""))
        val list = folder.mBinding.recyclerView
        waitFor { saved.displayName in list.texts(R.id.nameTv) }
        assertEquals("00:04", list.row(saved.displayName).findViewById<TextView>(R.id.durationTv).text.toString())
    }

    /**
     * Down, one move and up at the target: the whole drag happens in a single jump, with no steps
     * in between.
     */
    private fun drag(view: View, from: Float, to: Float) {
        touch(view, MotionEvent.ACTION_DOWN, from)
        touch(view, MotionEvent.ACTION_MOVE, to)
        touch(view, MotionEvent.ACTION_UP, to)
    }
}
