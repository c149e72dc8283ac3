package com.bravalin.insaitc3.replay

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.TestSupport
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.ext.uuid
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.ui.media.replay.MediaEventReplayPopup
import com.bravalin.insaitc3.utils.picture.IjkPlayerView
import com.bravalin.insaitc3.view.dialog.tagPopup.CollectionTagPopup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Opens a clip the way the folder, Home and the event list do. */
internal fun openClip(clip: EventEntity): Pair<AppCompatActivity, MediaEventReplayPopup> {
    val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val popup = MediaEventReplayPopup(host)
    popup.recordId = clip.recordId
    popup.eventId = clip.eventId
    XPopup.Builder(host).popupAnimation(PopupAnimation.TranslateFromRight).asCustom(popup).show()
    TestSupport.waitFor { popup.findViewById<IjkPlayerView>(R.id.playerView).mediaPlayer.isPlaying }
    return host to popup
}

@RunWith(RobolectricTestRunner::class)
class ClipReplayTest {
    private fun tagRows(host: AppCompatActivity): RecyclerView {
        idle(100)
        return (topPopup(host) as CollectionTagPopup).findViewById(R.id.recyclerView)
    }

    private fun storedTags(eventId: String) = runBlocking { AppRepo.instance().fetchTagsByFileId(eventId) }.map { it.name }

    /** Adds [count] tags as the tag library does, once the start's fetch is in; the database may hold others. */
    private fun tagged(count: Int): Int {
        TestSupport.waitFor { mainViewModel.tagUpdated.value == true }
        val before = mainViewModel.tags.size
        (1..count).forEach { mainViewModel.addTag("tag$it"); TestSupport.waitFor { mainViewModel.tags.size == before + it } }
        return before + count
    }

    private fun row(rows: RecyclerView, position: Int) = rows.findViewHolderForAdapterPosition(position)!!.itemView

    private fun name(row: View) = row.findViewById<TextView>(R.id.item_name).text.toString()

    @Test
    fun clipPlaysSharesAndTakesANewTag() {
        val clip = makeClip(uuid(), 3.0)
        val tags = tagged(1)
        val (host, popup) = openClip(clip)
        assertEquals("clip", popup.findViewById<TextView>(R.id.fileNameTv).text.toString())
        assertEquals(View.GONE, popup.findViewById<View>(R.id.addEventBtn).visibility)
        val playBtn = popup.findViewById<ImageView>(R.id.playBtn)
        assertEquals(R.drawable.ic_pause, iconOf(playBtn))
        playBtn.performClick(); idle()
        assertEquals(R.drawable.ic_play, iconOf(playBtn))

        // FileProvider keeps the folders of the first test that shared; each test has its own
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
        popup.findViewById<View>(R.id.shareBtn).performClick()
        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val stream = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            .getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", stream.scheme)
        assertTrue(stream.path!!.endsWith("/${clip.eventId}.mp4"))

        popup.findViewById<View>(R.id.tagBtn).performClick()
        row(tagRows(host), 0).performClick()
        TestSupport.waitFor { storedTags(clip.eventId) == listOf("tag1") }
        topPopup(host).findViewById<View>(R.id.addTagBtn).performClick(); idle()
        val edit = topPopup(host)
        edit.findViewById<EditText>(R.id.tagEt).setText("attack")
        edit.findViewById<View>(R.id.btn_done).performClick()
        TestSupport.waitFor { mainViewModel.tags.size == tags + 1 }
        val rows = tagRows(host)
        assertEquals(tags + 1, rows.adapter!!.itemCount)
        assertEquals("attack", name(row(rows, 0)))
        assertFalse(row(rows, 0).findViewById<View>(R.id.selectImgV).isSelected)
        assertTrue(row(rows, 1).findViewById<View>(R.id.selectImgV).isSelected)
    }

    @Test
    fun atMostFourTagsAndUnselectRemovesOne() {
        val clip = makeClip(uuid(), 2.0)
        tagged(5)
        val (host, popup) = openClip(clip)
        popup.findViewById<View>(R.id.tagBtn).performClick()
        val rows = tagRows(host)
        (0 until 5).forEach { row(rows, it).performClick(); idle(100) }
        TestSupport.waitFor { storedTags(clip.eventId).size == 4 }
        assertFalse(row(rows, 4).findViewById<View>(R.id.selectImgV).isSelected)
        idle(500)
        row(rows, 0).performClick(); idle(100)
        TestSupport.waitFor { storedTags(clip.eventId).size == 3 }
        assertFalse(row(rows, 0).findViewById<View>(R.id.selectImgV).isSelected)
        row(rows, 4).performClick(); idle(100)
        val expected = (1..4).map { name(row(rows, it)) }.sorted()
        TestSupport.waitFor { storedTags(clip.eventId).sorted() == expected }
    }
}
