/*
 * A Robolectric test covers the tags tab of the main screen. It adds tags through the edit popup,
 * with the newest listed first, then removes them in edit mode until the empty tip shows and the
 * database holds none. Each change is checked both in the fragment's list and in
 * mainViewModel.tags, which backs the tag popups.
 */
package com.bravalin.insaitc3.tags

import android.view.View
import androidx.core.view.isVisible
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.tags.TagsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TagLibraryTest {
    // The tag popups' list; it is refilled on a background thread
    private fun mainTagNames() = runCatching { mainViewModel.tags.map { it.name } }.getOrNull()

    @Before
    fun setUp() = resetSharedState()

    @Test
    fun libraryAddsNewTagFirstAndDeletesInEditMode() {
        storeTag("Defence")
        val main = setUpActivity<MainActivity>()
        // Page 2 holds TagsFragment, and its binding is read only once the fragment has resumed.
        main.mBinding.pager.setCurrentItem(2, false)
        waitFor { main.supportFragmentManager.fragments.any { it is TagsFragment && it.isResumed } }
        val b = main.fragment<TagsFragment>().mBinding
        waitFor { b.recyclerView.texts(R.id.item_name) == listOf("Defence") }
        assertFalse(b.nilTipTv.isVisible)

        tap(b.handleBtn)
        // An empty name is submitted first; the list check below shows it adds no tag.
        submitEditPopup(main, "")
        tap(b.handleBtn)
        submitEditPopup(main, "Attack")
        waitFor { b.recyclerView.texts(R.id.item_name) == listOf("Attack", "Defence") }
        waitFor { mainTagNames()?.sorted() == listOf("Attack", "Defence") }

        // Delete icons stay hidden until topHandleBtn switches the list to edit mode.
        assertFalse(b.recyclerView.row(0).findViewById<View>(R.id.icon_delete).isVisible)
        tap(b.topHandleBtn)
        assertTrue(b.editTipTv.isVisible)
        // Row 1 is Defence, because the newly added Attack sits first.
        tap(b.recyclerView.row(1).findViewById(R.id.icon_delete))
        waitFor { b.recyclerView.texts(R.id.item_name) == listOf("Attack") }
        waitFor { mainTagNames() == listOf("Attack") }
        tap(b.recyclerView.row(0).findViewById(R.id.icon_delete))
        waitFor { b.nilTipTv.isVisible }
        assertEquals(emptyList<TagEntity>(), db { fetchAllTags() })
    }
}
