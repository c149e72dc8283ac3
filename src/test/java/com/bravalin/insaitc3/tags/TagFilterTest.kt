/*
 * Robolectric tests cover filtering clips by tag, both from the whole library and from one
 * recording's folder. setUp stores three tags and two recordings: Goal in First has Attack and
 * Corner, Shot in Second has Attack, Foul has no tag, and Unused sits only on a main video.
 * openFilter waits until every tag row is bound, and choose taps rows by tag name. confirm
 * launches the result screen from the started intent and waits until all results are bound.
 */
package com.bravalin.insaitc3.tags

import android.content.Intent
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitc3.db.entity.TagRelationEntity
import com.bravalin.insaitc3.ui.media.filter.MediaFilterActivity
import com.bravalin.insaitc3.ui.media.filter.MediaFilterResultActivity
import com.bravalin.insaitc3.ui.media.groups.VideoFileGroupActivity
import com.bravalin.insaitc3.ui.media.replay.MediaEventReplayPopup
import com.bravalin.insaitc3.utils.StorageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TagFilterTest {
    /**
     * Kept from setUp for tests that delete Corner, use First's record id, or find rows by event
     * id.
     */
    private lateinit var corner: TagEntity
    private lateinit var first: RecordEntity
    private lateinit var goal: EventEntity
    private lateinit var shot: EventEntity

    @Before
    fun setUp() {
        resetSharedState()
        val attack = storeTag("Attack")
        corner = storeTag("Corner")
        val unused = storeTag("Unused")
        first = storeRecord(name = "First")
        val secondId = storeRecord(name = "Second").recordId
        goal = storeClip(first.recordId, "Goal", attack, corner)
        shot = storeClip(secondId, "Shot", attack)
        storeClip(secondId, "Foul")
        // A tag on a main video: its file id is the main video's empty event id
        db { saveTagRelation(TagRelationEntity().apply { tagId = unused.tagId }) }
    }

    private fun openFilter(intent: Intent) = setUpActivity<MediaFilterActivity>(intent)
        .also { f -> waitFor { f.viewModel.tags.isNotEmpty() && f.mBinding.recyclerView.childCount == f.viewModel.tags.size } }

    private fun MediaFilterActivity.choose(vararg names: String) =
        names.forEach { name -> tap(mBinding.recyclerView.row(viewModel.tags.indexOfFirst { it.name == name })) }

    private fun MediaFilterActivity.confirm(): MediaFilterResultActivity {
        tap(mBinding.confirmBtn)
        // Robolectric only records the started intent, so the result screen is set up from it by
        // hand.
        val result = setUpActivity<MediaFilterResultActivity>(shadowOf(this).nextStartedActivity)
        waitFor { result.viewModel.done() && result.mBinding.recyclerView.childCount == result.viewModel.fileResults.size }
        return result
    }

    @Test
    fun libraryFilterShowsClipsOfAnyPickedTagAndReplaysOne() {
        val filter = openFilter(Intent(app, MediaFilterActivity::class.java))
        // The list is sorted because display order is not under test; Unused is listed though it
        // tags no clip.
        assertEquals(listOf("Attack", "Corner", "Unused"), filter.mBinding.recyclerView.texts(R.id.item_name).sorted())
        filter.choose("Attack")
        // Reset must clear every selection, and confirming with nothing picked must start nothing.
        tap(filter.mBinding.resetBtn)
        assertFalse(filter.mBinding.recyclerView.children.any { it.isSelected })
        tap(filter.mBinding.confirmBtn)
        assertNull(shadowOf(filter).nextStartedActivity)

        // Attack matches Goal and Shot, while Unused adds nothing because its only relation is on
        // a main video. The result is every clip carrying any picked tag.
        filter.choose("Attack", "Unused")
        val result = filter.confirm()
        val rv = result.mBinding.recyclerView
        assertEquals(listOf("Goal", "Shot"), rv.texts(R.id.nameTv).sorted())
        val goalRow = rv.row(result.viewModel.fileResults.indexOfFirst { it.eventId == goal.eventId })
        // A result row shows its clip's tags in two slots and marks only the picked ones selected:
        // Attack selected, Corner not.
        val tags = listOf(R.id.filterTv_1, R.id.filterTv_2).map { goalRow.findViewById<TextView>(it) }
        assertEquals(setOf("Attack" to true, "Corner" to false), tags.map { it.text.toString() to it.isSelected }.toSet())

        // The replay popup needs the clip's file, so a one-second video is made at its path first.
        makeVideo(StorageHelper.eventFullPath(shot.recordId, shot.eventId), 1.0)
        tap(rv.row(result.viewModel.fileResults.indexOfFirst { it.eventId == shot.eventId }))
        assertEquals(shot.eventId, result.popup<MediaEventReplayPopup>().eventId)
    }

    @Test
    fun folderFilterKeepsToItsRecordAndDropsDeletedTags() {
        // Deleting Corner before the filter opens must drop it from the tag list and from Goal's
        // tag slots.
        db { deleteTag(corner.tagId) }
        // The folder screen gets the record id and name as extras; the intent its filter button
        // starts is used as it stands.
        val folder = setUpActivity<VideoFileGroupActivity>(Intent().putExtra("recordId", first.recordId).putExtra("folderName", "First"))
        tap(folder.mBinding.filterBtn)
        val filter = openFilter(shadowOf(folder).nextStartedActivity)
        assertEquals(listOf("Attack", "Unused"), filter.mBinding.recyclerView.texts(R.id.item_name).sorted())
        filter.choose("Attack")
        val rv = filter.confirm().mBinding.recyclerView
        // Only First's clips qualify, so Shot is absent though it is tagged Attack.
        assertEquals(listOf("Goal"), rv.texts(R.id.nameTv))
        assertTrue(rv.row(0).findViewById<TextView>(R.id.filterTv_1).isSelected)
        // With Corner gone Goal has one tag, so the second slot is hidden.
        assertFalse(rv.row(0).findViewById<TextView>(R.id.filterTv_2).isVisible)
    }
}
