/*
 * Exercises the folder screen of one recording, "r" named Final, which the setup fills with two
 * one-second clips, a one-second main video and a 100-byte tactical board image with its row.
 * Tests open the folder through VideoFileGroupActivity and wait for its list to settle at seven
 * rows: three headers and four files. They then rename, open, filter, select and delete through
 * its views, checking the rows, the stored entities and the files. A third test calls
 * ShareFileUtils directly to check the share intent it builds through the FileProvider.
 */
package com.bravalin.insaitc3.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.bean.GGFileType
import com.bravalin.insaitc3.ext.uuid
import com.bravalin.insaitc3.db.entity.TacticalBoardEntity
import com.bravalin.insaitc3.ui.media.filter.MediaFilterActivity
import com.bravalin.insaitc3.ui.media.groups.VideoFileGroupActivity
import com.bravalin.insaitc3.ui.media.replay.MediaEventReplayPopup
import com.bravalin.insaitc3.ui.media.replay.MediaReplayActivity
import com.bravalin.insaitc3.utils.ShareFileUtils
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitc3.view.dialog.ConfirmPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MediaFolderTest {
    @Before
    fun setUp() {
        resetSharedState()
        // The record starts on day 2 at 10:00 and gets a one-second main video made with ffmpeg,
        // so the folder has a Main row.
        storeRecord("r", at(2, 10), "Final", 1.0)
        // Ids equal the names, so the rows, paths and fetches below can use either.
        listOf("e1", "e2").forEach { storeClip("r", it, seconds = 1.0, id = it) }
        // The board image's bytes are arbitrary; only the file's presence matters to the delete
        // test.
        File(StorageHelper.tacticalFullPath("r", "t1")).writeBytes(ByteArray(100))
        db { updateTactical(TacticalBoardEntity().apply { recordId = "r"; imageId = "t1"; displayName = "t1" }) }
    }

    private fun openFolder(): VideoFileGroupActivity {
        val intent = Intent().putExtra("recordId", "r").putExtra("folderName", "Final")
        val folder = setUpActivity<VideoFileGroupActivity>(intent)
        // Three headers plus four file rows. Waiting for the full count keeps later row lookups
        // from running against a list that is still loading.
        waitFor { folder.mBinding.recyclerView.childCount == 7 }
        return folder
    }

    @Test
    fun folderListsClipsMainAndBoardsOpensThemRenamesAndFilters() {
        val folder = openFolder()
        val list = folder.mBinding.recyclerView
        assertEquals("Final", folder.mBinding.folderNameTv.text)
        // Headers come in collection, main, tactical order, each read from its string resource
        // through the activity.
        assertEquals(listOf(R.string.video_title_collection, R.string.video_title_main, R.string.video_title_tactical).map(folder::getString),
            list.texts(R.id.headerTv))
        // Names list the clips first, then the main video, which is named by its record id, then
        // the board.
        assertEquals(listOf("e1", "e2", "r", "t1"), list.texts(R.id.nameTv))

        // The main row starts MediaReplayActivity with a FileEntity of type Main; clips open in a
        // popup instead, checked at the end.
        list.row("r").performClick()
        val replay = folder.assertStarted<MediaReplayActivity>()
        assertEquals(GGFileType.Main, replay.getParcelableExtra<FileEntity>("file")!!.type)

        // A long press on each kind of row opens the EditPopup. Each rename is awaited in the list
        // before the next one, so the lookup by old name still finds its row.
        mapOf("e1" to "Goal", "r" to "Full", "t1" to "Board").forEach { (old, new) ->
            list.row(old).performLongClick()
            submitEditPopup(folder, new)
            waitFor { new in list.texts(R.id.nameTv) }
        }
        // The rename reaches all three stores: event, record and tactical board.
        db {
            assertEquals("Goal", fetchEvent("e1")!!.displayName)
            assertEquals("Full", fetchRecord("r")!!.displayName)
            assertEquals("Board", fetchTactical("t1")!!.displayName)
        }

        tap(folder.mBinding.filterBtn)
        val filter = folder.assertStarted<MediaFilterActivity>()
        // Of the filter screen's intent, only the record id is checked.
        assertEquals("r", filter.getStringExtra("recordId"))

        // A clip opens as a MediaEventReplayPopup added to the activity's content view and
        // carrying that clip's id.
        list.row("e2").performClick()
        assertEquals("e2", folder.popup<MediaEventReplayPopup>().eventId)
    }

    /**
     * Deletion asks first; clicking the ConfirmPopup's done button runs it.
     */
    private fun confirmDelete(folder: VideoFileGroupActivity) {
        tap(folder.mBinding.deleteBtn)
        folder.popup<ConfirmPopup>().findViewById<View>(R.id.btn_done).performClick()
    }

    @Test
    fun selectModeCountsSelectsAllAndDeletesSomeThenEverything() {
        val folder = openFolder()
        val b = folder.mBinding
        b.recyclerView.row("e2").performLongClick()
        submitEditPopup(folder, "Goal")
        waitFor { "Goal" in b.recyclerView.texts(R.id.nameTv) }
        // Select mode shows the bottom bar. The count text follows the picks, and select-all
        // toggles every file on and off.
        tap(b.selectBtn)
        assertEquals(View.VISIBLE, b.bottomLayout.visibility)
        tap(b.recyclerView.row("e1"))
        // One pick gives a count of 1; select-all raises it to 4, the file rows only, since
        // headers are not counted.
        assertEquals("已选择1项", b.itemCountTv.text)
        tap(b.selectAll)
        assertEquals("已选择4项", b.itemCountTv.text)
        assertTrue(b.selectImgV.isSelected)
        // A second select-all clears the selection, and the count text goes back to its text
        // without a number.
        tap(b.selectAll)
        assertEquals("选择项目", b.itemCountTv.text)
        tap(b.deleteBtn)
        // Delete with nothing selected opens no confirmation.
        assertTrue(folder.findViewById<ViewGroup>(android.R.id.content).children.none { it is ConfirmPopup })

        // Some: the selected clip and board go, files and rows; the renamed clip keeps its name
        tap(b.recyclerView.row("e1"))
        tap(b.recyclerView.row("t1"))
        // Two of four files picked, so the select-all mark stays off.
        assertFalse(b.selectImgV.isSelected)
        confirmDelete(folder)
        // Four rows remain: the collection header with Goal and the main header with r. The
        // tactical header goes with its only board.
        waitFor { b.recyclerView.childCount == 4 }
        assertEquals(listOf("Goal", "r"), b.recyclerView.texts(R.id.nameTv))
        // The selected items lose both their files and their rows, while e2 keeps the name Goal.
        assertFalse(File(StorageHelper.eventFullPath("r", "e1")).exists())
        assertFalse(File(StorageHelper.tacticalFullPath("r", "t1")).exists())
        db { assertNull(fetchEvent("e1")); assertNull(fetchTactical("t1")) }

        // Every file, selected one by one, sets the select-all mark; deleting them closes the folder
        tap(b.recyclerView.row("Goal"))
        tap(b.recyclerView.row("r"))
        // Picking each remaining file one by one turns the mark on, just as select-all would.
        assertTrue(b.selectImgV.isSelected)
        confirmDelete(folder)
        // Emptying the folder finishes the activity and removes the record's row and main video
        // along with e2's row.
        waitFor { folder.isFinishing }
        assertFalse(File(StorageHelper.mainFilePath("r")).exists())
        db { assertNull(fetchRecord("r")); assertNull(fetchEvent("e2")) }
        // a clip's path for a record without a folder comes with its folders
        assertTrue(File(StorageHelper.eventFullPath(uuid(), "e")).parentFile!!.isDirectory)
    }

    @Test
    fun shareOffersTheClipThroughTheFileProvider() {
        val activity = setUpActivity<Activity>()
        val clip = StorageHelper.eventFullPath("r", "e1")
        ShareFileUtils.shareFile(activity, clip)
        val chooser = shadowOf(activity).nextStartedActivity
        // shareFile wraps an ACTION_SEND for video in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/*", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream is a content URI under the test package's provider authority, and reading it
        // through the resolver gives back the clip's bytes.
        assertEquals("content", uri.scheme)
        assertEquals("com.bravalin.insaitc3.test.provider", uri.authority)
        assertTrue(activity.contentResolver.openInputStream(uri)!!.readBytes().contentEquals(File(clip).readBytes()))

        // Below Android Q too, the app that takes it may read it
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        // SDK_INT is forced to 28 to take the pre-Q branch. The finally block sets it back to 35
        // even if shareFile throws.
        try {
            ShareFileUtils.shareFile(activity, clip)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        val old = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Below Q, the read grant is checked as a flag bit on the inner send intent.
        assertTrue(old.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // A file outside the provider's folders is not offered
        ShareFileUtils.shareFile(activity, File(activity.cacheDir, "x.mp4").apply { writeText("x") }.path)
        // A null here means nothing was started, not even a chooser.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
