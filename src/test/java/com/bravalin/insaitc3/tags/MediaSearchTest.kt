/*
 * Robolectric tests cover the media search screen: a keyword matching recording names and clip
 * names, opening each kind of result, the empty view, and the search history kept in GGSpUtils.
 * The search extension types a word and fires the keyboard's search action. waitForResults then
 * waits until the view model reports done and every adapter item is bound to a child of rvSearch,
 * so later row and text lookups see the whole list.
 */
package com.bravalin.insaitc3.tags

import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.ui.media.groups.VideoFileGroupAdapter
import com.bravalin.insaitc3.ui.media.replay.MediaEventReplayPopup
import com.bravalin.insaitc3.ui.media.replay.MediaReplayActivity
import com.bravalin.insaitc3.ui.media.search.MediaSearchActivity
import com.bravalin.insaitc3.utils.GGSpUtils
import com.bravalin.insaitc3.utils.StorageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaSearchTest {
    @Before
    fun setUp() = resetSharedState()

    private fun MediaSearchActivity.search(word: String) {
        mBinding.etSearch.setText(word)
        mBinding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitForResults()
    }

    private fun MediaSearchActivity.waitForResults() = waitFor {
        viewModel.done() &&
            mBinding.rvSearch.adapter is VideoFileGroupAdapter &&
            mBinding.rvSearch.childCount == mBinding.rvSearch.adapter!!.itemCount
    }

    @Test
    fun keywordFindsRecordingsAndClipsThatOpenAsInTheFolder() {
        // "final" should match the record "Cup final" and the clip "Final whistle" whatever their
        // case, but not the clip "Goal" inside Cup final or the record "Friendly".
        val final = storeRecord(name = "Cup final")
        storeClip(final.recordId, "Goal")
        val clip = storeClip(storeRecord(name = "Friendly").recordId, "Final whistle")
        val screen = setUpActivity<MediaSearchActivity>()
        screen.search("final")
        val rv = screen.mBinding.rvSearch
        assertEquals(listOf("Cup final", "Final whistle"), rv.texts(R.id.nameTv))

        // A record row opens the replay activity with the record as its "file" extra. A clip row
        // instead shows a replay popup that needs the clip's video file, so that file is made
        // first.
        tap(rv.row(0))
        val replay = screen.assertStarted<MediaReplayActivity>()
        assertEquals(final.recordId, replay.getParcelableExtra("file", FileEntity::class.java)!!.recordId)
        makeVideo(StorageHelper.eventFullPath(clip.recordId, clip.eventId), 1.0)
        tap(rv.row(1))
        assertEquals(clip.eventId, screen.popup<MediaEventReplayPopup>().eventId)

        screen.search("nothing")
        assertTrue(screen.mBinding.emptyView.isVisible)
        assertFalse(rv.isVisible)
    }

    @Test
    fun historyKeepsEachWordOnceNewestFirst() {
        val screen = setUpActivity<MediaSearchActivity>()
        val b = screen.mBinding
        // Searching goal, corner, goal stores goal once and moves it to the front, giving [goal,
        // corner].
        listOf("goal", "corner", "goal").forEach { screen.search(it) }
        assertEquals(listOf("goal", "corner"), GGSpUtils.getSearchHistory())

        // Clearing the text swaps the results for the history list under its header.
        b.etSearch.setText("")
        waitFor { b.historyHeader.root.isVisible && b.rvSearch.texts(R.id.nameTv) == listOf("goal", "corner") }
        tap(b.rvSearch.row(0).findViewById(R.id.deleteBtn))
        waitFor { b.rvSearch.texts(R.id.nameTv) == listOf("corner") }
        // Tapping a history row fills the box and runs that search, which hides the history
        // header.
        tap(b.rvSearch.row(0))
        assertEquals("corner", b.etSearch.text.toString())
        screen.waitForResults()
        assertFalse(b.historyHeader.root.isVisible)

        b.etSearch.setText("")
        // Clear empties the stored history and the list, and hides the header.
        tap(b.historyHeader.clearBtn)
        assertEquals(emptyList<String>(), GGSpUtils.getSearchHistory())
        assertFalse(b.historyHeader.root.isVisible)
        assertEquals(0, b.rvSearch.childCount)
    }
}
