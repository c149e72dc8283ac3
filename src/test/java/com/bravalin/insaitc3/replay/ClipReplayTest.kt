/*
 * Drives a stored clip's replay popup under Robolectric: playing, seeking, pausing, sharing and
 * tagging. Each test stores a clip and seeds the tag library through mainViewModel. It then opens
 * the clip's popup on a host activity and clicks its buttons. It reads the results from the views
 * and from the database through fetchTagsByFileId. The library can hold tags that exist before the
 * test runs, so tag counts are taken relative to what it already has.
 */
package com.bravalin.insaitc3.replay

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.ext.uuid
import com.bravalin.insaitc3.utils.picture.IjkPlayerView
import com.bravalin.insaitc3.view.dialog.tagPopup.CollectionTagPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClipReplayTest {
    @Before
    fun setUp() = resetSharedState()

    /**
     * Waits 100 ms, then takes the list from whatever popup is on top, which must be a
     * CollectionTagPopup or the cast throws; the tests call it again after each change rather than
     * keep an old list.
     */
    private fun tagRows(host: AppCompatActivity): RecyclerView {
        idle(100)
        return (topPopup(host) as CollectionTagPopup).findViewById(R.id.recyclerView)
    }

    /**
     * Names of the tags stored for the clip, in the order fetchTagsByFileId returns them; the
     * second test sorts them before comparing.
     */
    private fun storedTags(eventId: String) = db { fetchTagsByFileId(eventId) }.map { it.name }

    /** Adds [count] tags as the tag library does, once the start's fetch is in (it may hold tags of earlier tests). */
    private fun tagged(count: Int): Int {
        waitFor { mainViewModel.tagUpdated.value == true }
        val before = mainViewModel.tags.size
        (1..count).forEach { mainViewModel.addTag("tag$it"); waitFor { mainViewModel.tags.size == before + it } }
        return before + count
    }

    private fun name(row: View) = row.findViewById<TextView>(R.id.item_name).text.toString()

    @Test
    fun clipPlaysSharesAndTakesANewTag() {
        val clip = storeClip(uuid(), "clip", seconds = 3.0)
        val tags = tagged(1)
        val (host, popup) = openClip(clip)
        assertEquals("clip", popup.findViewById<TextView>(R.id.fileNameTv).text.toString())
        assertEquals(View.GONE, popup.findViewById<View>(R.id.addEventBtn).visibility)
        val playBtn = popup.findViewById<ImageView>(R.id.playBtn)
        assertEquals(R.drawable.ic_pause, iconOf(playBtn))
        // Dragging the seek bar to 80 must move the player to 80 % of its duration, within 100 ms.
        drag(popup.findViewById(R.id.seekBar), 80)
        val player = popup.findViewById<IjkPlayerView>(R.id.playerView).mediaPlayer
        assertEquals(player.duration * 0.8, player.currentPosition.toDouble(), 100.0)
        // Playback is running on open, so the pause icon shows; one click pauses it and the icon
        // turns to play.
        playBtn.performClick(); idle()
        assertEquals(R.drawable.ic_play, iconOf(playBtn))

        popup.findViewById<View>(R.id.shareBtn).performClick()
        // Share goes out as a chooser wrapping an intent whose stream is a content URI ending in
        // the clip's eventId plus .mp4.
        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val stream = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            .getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", stream.scheme)
        assertTrue(stream.path!!.endsWith("/${clip.eventId}.mp4"))

        popup.findViewById<View>(R.id.tagBtn).performClick()
        // Rows list the newest tag first, so row 0 is tag1, the tag just added by tagged(1), and
        // selecting it stores exactly that tag for the clip.
        tagRows(host).row(0).performClick()
        waitFor { storedTags(clip.eventId) == listOf("tag1") }
        // A tag typed into the edit popup joins the library: the list grows by one, attack takes
        // row 0 unselected, and tag1 moves to row 1, still selected.
        topPopup(host).findViewById<View>(R.id.addTagBtn).performClick(); idle()
        submitEditPopup(host, "attack")
        waitFor { mainViewModel.tags.size == tags + 1 }
        val rows = tagRows(host)
        assertEquals(tags + 1, rows.adapter!!.itemCount)
        assertEquals("attack", name(rows.row(0)))
        assertFalse(rows.row(0).findViewById<View>(R.id.selectImgV).isSelected)
        assertTrue(rows.row(1).findViewById<View>(R.id.selectImgV).isSelected)
    }

    @Test
    fun atMostFourTagsAndUnselectRemovesOne() {
        val clip = storeClip(uuid(), "clip", seconds = 2.0)
        tagged(5)
        val (host, popup) = openClip(clip)
        popup.findViewById<View>(R.id.tagBtn).performClick()
        val rows = tagRows(host)
        (0 until 5).forEach { rows.row(it).performClick(); idle(100) }
        waitFor { storedTags(clip.eventId).size == 4 }
        assertFalse(rows.row(4).findViewById<View>(R.id.selectImgV).isSelected)
        idle(500)
        // Unselecting row 0 drops the stored count to three, which frees a slot, so row 4 can then
        // be selected; the stored names must then match rows 1 to 4.
        rows.row(0).performClick(); idle(100)
        waitFor { storedTags(clip.eventId).size == 3 }
        assertFalse(rows.row(0).findViewById<View>(R.id.selectImgV).isSelected)
        rows.row(4).performClick(); idle(100)
        val expected = (1..4).map { name(rows.row(it)) }.sorted()
        waitFor { storedTags(clip.eventId).sorted() == expected }
    }
}
