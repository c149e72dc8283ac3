package com.bravalin.insaitc3.tags

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.TestSupport.waitFor
import com.bravalin.insaitc3.db.AppDatabase
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitc3.db.entity.TagRelationEntity
import com.bravalin.insaitc3.ext.uuid
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.tags.TagsFragment
import com.bravalin.insaitc3.view.dialog.EditPopup
import com.bravalin.insaitlib.net.LoadState
import com.bravalin.insaitlib.ui.base.BaseViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

internal val repo get() = AppRepo.instance()

/** The database outlives a test; utilcode's provider, which inits Utils on a device, is not made here. */
internal fun clearDb() {
    Utils.init(RuntimeEnvironment.getApplication())
    AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()
}

internal fun storeTag(name: String) =
    TagEntity().apply { tagId = uuid(); this.name = name }.also { runBlocking { repo.saveTag(it) } }

internal fun storeRecord(name: String) =
    RecordEntity().apply { recordId = uuid(); displayName = name }.also { runBlocking { repo.updateRecord(it) } }

internal fun storeClip(record: RecordEntity, name: String, vararg tags: TagEntity) = EventEntity().apply {
    eventId = uuid(); recordId = record.recordId; displayName = name
}.also { clip ->
    runBlocking {
        repo.updateEvent(clip)
        tags.forEach { repo.saveTagRelation(TagRelationEntity().apply { tagId = it.tagId; fileId = clip.eventId }) }
    }
}

// clickNoRepeat drops a second tap on a view within 500 ms
internal fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The view model's last launch has ended (Finish or Error). */
internal fun BaseViewModel.done() = loadState.value.let { it != null && it !is LoadState.Start }

internal fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

internal fun RecyclerView.texts(id: Int) = children.map { it.findViewById<TextView>(id).text.toString() }.toList()

internal inline fun <reified T : View> Activity.popup(): T =
    findViewById<ViewGroup>(android.R.id.content).children.filterIsInstance<T>().last()

@RunWith(RobolectricTestRunner::class)
class TagLibraryTest {
    // The tag popups' list; it is refilled on a background thread
    private fun mainTagNames() = runCatching { mainViewModel.tags.map { it.name } }.getOrNull()

    @Before
    fun setUp() = clearDb()

    @Test
    fun libraryAddsNewTagFirstAndDeletesInEditMode() {
        storeTag("Defence")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.pager.setCurrentItem(2, false)
        waitFor { main.supportFragmentManager.fragments.any { it is TagsFragment && it.isResumed } }
        val b = main.supportFragmentManager.fragments.filterIsInstance<TagsFragment>().single().mBinding
        waitFor { b.recyclerView.texts(R.id.item_name) == listOf("Defence") }
        assertFalse(b.nilTipTv.isVisible)

        tap(b.handleBtn)
        main.popup<EditPopup>().findViewById<View>(R.id.btn_done).performClick()
        tap(b.handleBtn)
        main.popup<EditPopup>().apply { findViewById<EditText>(R.id.tagEt).setText("Attack") }
            .findViewById<View>(R.id.btn_done).performClick()
        waitFor { b.recyclerView.texts(R.id.item_name) == listOf("Attack", "Defence") }
        waitFor { mainTagNames()?.sorted() == listOf("Attack", "Defence") }

        assertFalse(b.recyclerView.row(0).findViewById<View>(R.id.icon_delete).isVisible)
        tap(b.topHandleBtn)
        assertTrue(b.editTipTv.isVisible)
        tap(b.recyclerView.row(1).findViewById(R.id.icon_delete))
        waitFor { b.recyclerView.texts(R.id.item_name) == listOf("Attack") }
        waitFor { mainTagNames() == listOf("Attack") }
        tap(b.recyclerView.row(0).findViewById(R.id.icon_delete))
        waitFor { b.nilTipTv.isVisible }
        assertEquals(emptyList<TagEntity>(), runBlocking { repo.fetchAllTags() })
    }
}
