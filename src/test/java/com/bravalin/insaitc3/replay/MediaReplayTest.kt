/*
 * Tests the full-recording replay screen and EventInfo's window arithmetic under Robolectric.
 * Replays are opened through MediaReplayActivity.startActivity from a plain host activity, and the
 * intent it records then builds the real activity. Each test waits until the player is playing.
 * The tests drive the seek bar, the step buttons, the play rate and add-event. They read back the
 * player position, the labels, the stored event and the length of the clip file written for it.
 */
package com.bravalin.insaitc3.replay

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.bean.EventInfo
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.ui.media.replay.MediaReplayActivity
import com.bravalin.insaitc3.utils.StorageHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaReplayTest {
    private fun open(record: RecordEntity): MediaReplayActivity {
        val host = setUpActivity<Activity>()
        // init is run blocking, so the FileEntity is filled from the record before the intent is
        // built.
        MediaReplayActivity.startActivity(host, FileEntity().apply { runBlocking { init(record) } })
        val activity = setUpActivity<MediaReplayActivity>(shadowOf(host).nextStartedActivity)
        waitFor { activity.mBinding.playerView.mediaPlayer.isPlaying }
        return activity
    }

    @Test
    fun replaysMainVideoAndAddsAnEventAtThePosition() {
        // A window of 2 s before and 3 s after the mark, so the added event's file should last 5
        // s.
        mainViewModel.frontSecond = 2
        mainViewModel.afterSecond = 3
        val record = storeRecord(seconds = 10.0)
        val activity = open(record)
        val b = activity.mBinding
        val player = b.playerView.mediaPlayer
        assertEquals(R.drawable.ic_pause, iconOf(b.playBtn))
        drag(b.seekBar, 80)
        assertEquals(player.duration * 0.8, player.currentPosition.toDouble(), 100.0)
        b.playBtn.performClick(); idle()
        assertFalse(player.isPlaying)
        assertEquals(R.drawable.ic_play, iconOf(b.playBtn))

        // Setting progress in code does not call the listener's stop-tracking method, so it is
        // called by hand to seek to 30 %.
        b.seekBar.progress = 30
        shadowOf(b.seekBar).onSeekBarChangeListener.onStopTrackingTouch(b.seekBar); idle()
        // The next-second button steps 3000 ms: on a 10000 ms record, 3000 + 3000 = 6000, which
        // gives seek bar 60 and the label 00:06/00:10.
        b.nextSecondTv.performClick(); idle()
        val mark = player.duration * 3 / 10 + 3000
        assertEquals(mark, player.currentPosition)
        assertEquals(60f, b.seekBar.progress.toFloat(), 1f)
        assertEquals("00:06/00:10", b.timeTv.text.toString())

        b.playRateTv.performClick(); idle()
        (topPopup(activity).getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        assertEquals("2.0x", b.playRateTv.text.toString())

        // Adding an event stores one event at the current position, shows 1 on the count badge and
        // puts it in the event list popup.
        b.addEventBtn.performClick()
        waitFor { b.eventCountTv.text == "1" }
        assertEquals(View.VISIBLE, b.eventCountTv.visibility)
        val event = db { fetchEvents(record.recordId, false) }.single()
        assertEquals(mark.toInt(), event.point)
        // 2 s before to 3 s after the mark
        assertEquals(5000.0, probeDurationMs(StorageHelper.eventFullPath(record.recordId, event.eventId)).toDouble(), 200.0)
        b.eventListBtn.performClick(); idle()
        assertEquals(1, topPopup(activity).findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun anEventWindowListsEveryPartItTouches() {
        val info = EventInfo().apply { recordId = "r" }
        // 70 - 15 to 70 + 60 with parts of 60: the end lies 10 into part 2
        info.setupEventOffset(70, 60, 15, 60)
        assertEquals((0..2).map { "${StorageHelper.videoDefaultFolder("r")}/r-$it.mp4" }, info.fragmentPaths)
        assertEquals(10.0, info.relativeEndPoint, 0.0)
        // an event nearer the start than its front offset: the sound begins at the start
        info.setupEventOffset(10, 60, 15, 5)
        assertEquals(10.0, info.voiceOffsetPoint, 0.0)
    }

    @Test
    fun stepsStopAtBothEnds() {
        // On a 4000 ms record a frame step is 10 ms and a second step 3000 ms, and no step moves
        // past 0 or the duration.
        val b = open(storeRecord(seconds = 4.0)).mBinding
        val player = b.playerView.mediaPlayer
        // Playback is running after open, so this click pauses it before the stepping begins.
        b.playBtn.performClick()
        b.toStartBtn.performClick(); idle()
        b.lastSecondTv.performClick(); idle()
        assertEquals(0L, player.currentPosition)
        b.lastFrameTv.performClick(); idle()
        assertEquals(0L, player.currentPosition)
        b.nextFrameTv.performClick(); idle()
        assertEquals(10L, player.currentPosition)
        b.nextSecondTv.performClick(); idle()
        assertEquals(3010L, player.currentPosition)
        // 3010 + 3000 would pass 4000, so the position stops at the duration.
        b.nextSecondTv.performClick(); idle()
        assertEquals(player.duration, player.currentPosition)
        b.nextFrameTv.performClick(); idle()
        assertEquals(player.duration, player.currentPosition)
        b.lastFrameTv.performClick(); idle()
        assertEquals(player.duration - 10, player.currentPosition)
        b.toEndBtn.performClick(); idle()
        assertEquals(player.duration, player.currentPosition)
    }
}
