package com.bravalin.insaitc3.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.view.children
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.bean.GGFileType
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.TacticalBoardEntity
import com.bravalin.insaitc3.ui.media.filter.MediaFilterActivity
import com.bravalin.insaitc3.ui.media.groups.VideoFileGroupActivity
import com.bravalin.insaitc3.ui.media.replay.MediaEventReplayPopup
import com.bravalin.insaitc3.ui.media.replay.MediaReplayActivity
import com.bravalin.insaitc3.utils.ShareFileUtils
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitc3.view.dialog.ConfirmPopup
import com.bravalin.insaitc3.TestSupport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MediaFolderTest {
    @Before
    fun setUp() {
        setUpMedia()
        val video = video(StorageHelper.mainFilePath("r"))
        record("r", at(2, 10), "Final")
        clip("r", "e1", video)
        clip("r", "e2", video)
        File(StorageHelper.tacticalFullPath("r", "t1")).writeBytes(ByteArray(100))
        runBlocking { AppRepo.instance().updateTactical(TacticalBoardEntity().apply { recordId = "r"; imageId = "t1"; displayName = "t1" }) }
    }

    private fun openFolder(): VideoFileGroupActivity {
        val intent = Intent().putExtra("recordId", "r").putExtra("folderName", "Final")
        val folder = Robolectric.buildActivity(VideoFileGroupActivity::class.java, intent).setup().get()
        TestSupport.waitFor { folder.mBinding.recyclerView.childCount == 7 }
        return folder
    }

    private fun row(folder: VideoFileGroupActivity, name: String) = itemView(folder.mBinding.recyclerView, name)

    private fun click(view: View) {
        idle()
        view.performClick()
        idle()
    }

    @Test
    fun folderListsClipsMainAndBoardsOpensThemRenamesAndFilters() {
        val folder = openFolder()
        val list = folder.mBinding.recyclerView
        assertEquals("Final", folder.mBinding.folderNameTv.text)
        assertEquals(listOf(R.string.video_title_collection, R.string.video_title_main, R.string.video_title_tactical).map(folder::getString),
            texts(list, R.id.headerTv))
        assertEquals(listOf("e1", "e2", "r", "t1"), texts(list, R.id.nameTv))

        row(folder, "r").performClick()
        val replay = shadowOf(folder).nextStartedActivity
        assertEquals(MediaReplayActivity::class.java.name, replay.component!!.className)
        assertEquals(GGFileType.Main, replay.getParcelableExtra<FileEntity>("file")!!.type)

        mapOf("e1" to "Goal", "r" to "Full", "t1" to "Board").forEach { (old, new) ->
            row(folder, old).performLongClick()
            rename(folder, new)
            TestSupport.waitFor { new in texts(list, R.id.nameTv) }
        }
        runBlocking {
            assertEquals("Goal", AppRepo.instance().fetchEvent("e1")!!.displayName)
            assertEquals("Full", AppRepo.instance().fetchRecord("r")!!.displayName)
            assertEquals("Board", AppRepo.instance().fetchTactical("t1")!!.displayName)
        }

        click(folder.mBinding.filterBtn)
        val filter = shadowOf(folder).nextStartedActivity
        assertEquals(MediaFilterActivity::class.java.name, filter.component!!.className)
        assertEquals("r", filter.getStringExtra("recordId"))

        row(folder, "e2").performClick()
        val content = folder.findViewById<ViewGroup>(android.R.id.content)
        assertEquals("e2", content.children.filterIsInstance<MediaEventReplayPopup>().single().eventId)
    }

    private fun confirmDelete(folder: VideoFileGroupActivity) {
        click(folder.mBinding.deleteBtn)
        val popup = folder.findViewById<ViewGroup>(android.R.id.content).children.filterIsInstance<ConfirmPopup>().single()
        popup.findViewById<View>(R.id.btn_done).performClick()
    }

    @Test
    fun selectModeCountsSelectsAllAndDeletesSomeThenEverything() {
        val folder = openFolder()
        val b = folder.mBinding
        click(b.selectBtn)
        assertEquals(View.VISIBLE, b.bottomLayout.visibility)
        click(row(folder, "e1"))
        assertEquals("已选择1项", b.itemCountTv.text)
        click(b.selectAll)
        assertEquals("已选择4项", b.itemCountTv.text)
        assertTrue(b.selectImgV.isSelected)
        click(b.selectAll)
        assertEquals("选择项目", b.itemCountTv.text)
        click(b.deleteBtn)
        assertTrue(folder.findViewById<ViewGroup>(android.R.id.content).children.none { it is ConfirmPopup })

        // Some: the selected clip and board go, files and rows
        click(row(folder, "e1"))
        click(row(folder, "t1"))
        assertFalse(b.selectImgV.isSelected)
        confirmDelete(folder)
        TestSupport.waitFor { b.recyclerView.childCount == 4 }
        assertEquals(listOf("e2", "r"), texts(b.recyclerView, R.id.nameTv))
        assertFalse(File(StorageHelper.eventFullPath("r", "e1")).exists())
        assertFalse(File(StorageHelper.tacticalFullPath("r", "t1")).exists())
        runBlocking { assertNull(AppRepo.instance().fetchEvent("e1")); assertNull(AppRepo.instance().fetchTactical("t1")) }

        // Every file, selected one by one, sets the select-all mark; deleting them closes the folder
        click(row(folder, "e2"))
        click(row(folder, "r"))
        assertTrue(b.selectImgV.isSelected)
        confirmDelete(folder)
        TestSupport.waitFor { folder.isFinishing }
        assertFalse(File(StorageHelper.mainFilePath("r")).exists())
        runBlocking { assertNull(AppRepo.instance().fetchRecord("r")); assertNull(AppRepo.instance().fetchEvent("e2")) }
    }

    @Test
    fun shareOffersTheClipThroughTheFileProvider() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clip = StorageHelper.eventFullPath("r", "e1")
        // FileProvider keeps the folders of the first test that shared; each test has its own
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
        ShareFileUtils.shareFile(activity, clip)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/*", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.bravalin.insaitc3.test.provider", uri.authority)
        assertTrue(activity.contentResolver.openInputStream(uri)!!.readBytes().contentEquals(File(clip).readBytes()))

        // A file outside the provider's folders is not offered
        ShareFileUtils.shareFile(activity, File(activity.cacheDir, "x.mp4").apply { writeText("x") }.path)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
