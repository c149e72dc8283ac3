/*
 * Drives the library tab of MainActivity. It covers records grouped by day with names, covers and
 * sizes, renaming, opening a folder, filter, search, pull to refresh, paging, and importing a
 * video picked from the gallery. Records are stored straight into the database before the tab
 * opens. Folder sizes come from files grown with setLength, so gigabyte sizes need no real data
 * written. Gallery is registered under MediaStore's authority and serves the one picked file for
 * the import test.
 */
package com.bravalin.insaitc3.media

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.media.filter.MediaFilterActivity
import com.bravalin.insaitc3.ui.media.folder.VideoFolderFragment
import com.bravalin.insaitc3.ui.media.groups.VideoFileGroupActivity
import com.bravalin.insaitc3.ui.media.replay.MediaReplayActivity
import com.bravalin.insaitc3.ui.media.search.MediaSearchActivity
import com.bravalin.insaitc3.utils.StorageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class MediaLibraryTest {
    @Before
    fun setUp() = resetSharedState()

    /**
     * Tab 1 is the library. 600 ms of looper time lets the tab switch run before the fragment is
     * looked up.
     */
    private fun openLibrary(): Pair<MainActivity, VideoFolderFragment> {
        val main = setUpActivity<MainActivity>()
        main.mBinding.tabLayout.getTabAt(1)!!.select()
        idle(600)
        return main to main.fragment<VideoFolderFragment>()
    }

    /**
     * setLength grows the file without writing its bytes, so a folder can report 1.5 GB cheaply.
     */
    private fun sparse(path: String, bytes: Long) = RandomAccessFile(path, "rw").use { it.setLength(bytes) }

    @Test
    @Config(qualifiers = "h1000dp")
    fun libraryGroupsByDayWithNamesCoversAndSizesRenamesAndOpensFolders() {
        // Record a has a one-second main video and five clips, enough to fill all four cover
        // views.
        storeRecord("a", at(2, 10), seconds = 1.0)
        (1..5).forEach { storeClip("a", "e$it", seconds = 1.0) }
        storeRecord("b", at(2, 9), "Final")
        // 1536 shl 20 bytes is 1.5 GiB, listed as 1.5G; c's 1 shl 30 is listed as 1024M and d's
        // 500 shl 20 as 500M.
        sparse("${StorageHelper.videoDefaultFolder("b")}/pad", 1536L shl 20)
        storeRecord("c", at(2, 8))
        sparse("${StorageHelper.videoDefaultFolder("c")}/pad", 1L shl 30)
        storeRecord("d", at(1, 12))
        sparse("${StorageHelper.videoDefaultFolder("d")}/pad", 500L shl 20)

        val (main, library) = openLibrary()
        val list = library.mBinding.recyclerView
        // Six rows: two day headers and four folders. The newest day comes first and, within a
        // day, the latest start.
        waitFor { list.childCount == 6 }
        val name = app.getString(R.string.title_folder_name)
        assertEquals(listOf("2024年05月02日", "2024年05月01日"), list.texts(R.id.headerTv))
        // Unnamed folders get the title resource plus a number counted within their day. So a is
        // 1, c is 2 (b has its own name), and d on the other day starts again at 1.
        assertEquals(listOf("${name}1", "Final", "${name}2", "${name}1"), list.texts(R.id.nameTv))
        // drop(1) skips a's size, which depends on what ffmpeg wrote.
        assertEquals(listOf("1.5G", "1024M", "500M"), list.texts(R.id.sizeTv).drop(1))
        val covers = listOf(R.id.coverImgV_1, R.id.coverImgV_2, R.id.coverImgV_3, R.id.coverImgV_4)
        // All four covers of a are shown at alpha 1; the lookup by name takes the first match,
        // which is a rather than d.
        assertEquals(listOf(1f, 1f, 1f, 1f), covers.map { list.row("${name}1").findViewById<View>(it).alpha })

        // Renaming c stores the new name as the record's folderDisplayName.
        list.row("${name}2").performLongClick()
        submitEditPopup(main, "Semi")
        waitFor { "Semi" in list.texts(R.id.nameTv) }
        assertEquals("Semi", db { fetchRecord("c")!!.folderDisplayName })

        // Opening a folder passes the recordId and folderName extras.
        list.row("Final").performClick()
        val folder = main.assertStarted<VideoFileGroupActivity>()
        assertEquals("b", folder.getStringExtra("recordId"))
        assertEquals("Final", folder.getStringExtra("folderName"))
        idle(600)
        library.mBinding.filterBtn.performClick()
        main.assertStarted<MediaFilterActivity>()
        library.mBinding.searchBtn.performClick()
        main.assertStarted<MediaSearchActivity>()

        // Pull to refresh: a record stored meanwhile shows. Robolectric does not draw, so the pull's
        // spinner animation never ends; its end is what calls the listener.
        storeRecord("e", at(3, 10))
        val swipe = library.mBinding.swipeLayout
        // Setting isRefreshing first means the wait below sees it turn false only once the reload
        // has ended.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as OnRefreshListener).onRefresh()
        // Eight rows: record e adds its own day header and its folder.
        waitFor { list.childCount == 8 && !swipe.isRefreshing }
    }

    @Test
    fun scrollingToTheEndFetchesTheNextPageOnce() {
        (1..17).forEach { storeRecord("r$it", at(4, 0) + it * 60_000L, "R$it") }
        // With 17 records on one day, the first page holds 16 items: a header and 15 folders.
        val library = openLibrary().second
        val list = library.mBinding.recyclerView
        waitFor { list.adapter!!.itemCount == 16 }
        // Scrolling far past the end loads the next page, which brings the last two folders.
        list.scrollBy(0, 100_000)
        waitFor { list.adapter!!.itemCount == 18 }
        // Counts dataUpdated emissions. observeForever delivers a value already set at once, so a
        // count above 1 means a new update arrived after the scroll.
        var updates = 0
        library.viewModel.dataUpdated.observeForever { updates++ }
        list.scrollBy(0, 100_000)
        waitFor { updates > 1 }
        // A further scroll at the end updates the data without adding rows again.
        assertEquals(18, list.adapter!!.itemCount)
    }

    /** The system gallery's MediaStore: the picked video's row and content. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Any query returns one row whose DATA column holds the picked file's path.
         */
        override fun query(
            uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
        ) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(picked.path)) }
        /**
         * Whatever the URI, the picked file is opened read-only.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "video/quicktime"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

        /**
         * Set by the test before the provider is registered; every instance reads the same file.
         */
        companion object { lateinit var picked: File }
    }

    @Test
    fun importCopiesThePickedVideoIntoANewExternalRecordThatItsFolderPlays() {
        // The picked file is a 2.5 s video in a DCIM folder under the cache dir.
        Gallery.picked = makeVideo("${app.cacheDir}/DCIM/IMG_0042.mov", 2.5)
        // Registered under MediaStore.AUTHORITY, so URIs in the video collection resolve to
        // Gallery.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val picked = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "7")
        val durationMs = probeDurationMs(Gallery.picked.path)
        // The duration is registered for the content URI the app reads, since the retriever's
        // metadata is keyed by data source.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, picked), MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        // The read permission is granted, so the import button goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val (main, library) = openLibrary()

        library.mBinding.importBtn.performClick()
        idle(600)
        // The import starts ACTION_PICK on the external video collection, and the test answers it
        // with the picked URI.
        val gallery = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gallery.intent.data)
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(picked))

        val list = library.mBinding.recyclerView
        // Two rows: one day header and the new folder.
        waitFor { list.childCount == 2 }
        val record = db { fetchRecords() }.single()
        assertTrue(record.isExternalVideo)
        // The new record spans exactly the probed duration, and its main file is a byte copy of
        // the picked one.
        assertEquals(durationMs, record.endTime - record.startTime)
        assertTrue(File(StorageHelper.mainFilePath(record.recordId)).readBytes().contentEquals(Gallery.picked.readBytes()))

        // its folder shows the main video's duration and plays it
        list.getChildAt(1).performClick()
        val folder = setUpActivity<VideoFileGroupActivity>(main.assertStarted<VideoFileGroupActivity>())
        waitFor { folder.mBinding.recyclerView.childCount == 2 }
        val row = folder.mBinding.recyclerView.getChildAt(1)
        // For example, 2.5 s is shown as 00:02.
        assertEquals("00:02", row.findViewById<TextView>(R.id.durationTv).text.toString())
        row.performClick()
        val replay = setUpActivity<MediaReplayActivity>(folder.assertStarted<MediaReplayActivity>())
        // Opening the main row plays it in MediaReplayActivity.
        waitFor { replay.mBinding.playerView.mediaPlayer.isPlaying }
    }
}
