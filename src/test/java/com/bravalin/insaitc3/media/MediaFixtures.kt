package com.bravalin.insaitc3.media

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.TestSupport
import com.bravalin.insaitc3.db.AppDatabase
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitc3.view.dialog.EditPopup
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import java.util.Calendar

// Records, folders and files the media tests share.

/**
 * The database outlives a test, so it is emptied. On a device utilcode's UtilsFileProvider runs
 * Utils.init at start; Robolectric makes providers only when first used.
 */
internal fun setUpMedia() {
    Utils.init(RuntimeEnvironment.getApplication())
    AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()
}

internal fun at(day: Int, hour: Int): Long = Calendar.getInstance().apply { set(2024, Calendar.MAY, day, hour, 0, 0) }.timeInMillis

internal fun record(id: String, start: Long, folderName: String = ""): RecordEntity = RecordEntity().apply {
    recordId = id; startTime = start; endTime = start + 1000; folderDisplayName = folderName; displayName = id
    runBlocking { AppRepo.instance().updateRecord(this@apply) }
}

/** A clip of the record, cut from [from] as the app stores one. */
internal fun clip(recordId: String, eventId: String, from: File): EventEntity = EventEntity().apply {
    this.recordId = recordId; this.eventId = eventId; displayName = eventId; thumbnailPath = "thumb"
    video(StorageHelper.eventFullPath(recordId, eventId), from)
    runBlocking { AppRepo.instance().updateEvent(this@apply) }
}

/** [from] copied to [path] (or a new 1 s video), registered with a first frame for thumbnails. */
internal fun video(path: String, from: File? = null): File {
    val file = from?.copyTo(File(path), true)?.also { TestSupport.registerVideo(path) } ?: TestSupport.makeVideo(path, 1.0)
    // MediaMetadataRetriever.getFrameAtTime() asks Robolectric for the frame at 1 µs
    ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(path), 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888))
    return file
}

internal fun sparse(path: String, bytes: Long) = RandomAccessFile(path, "rw").use { it.setLength(bytes) }

internal fun idle(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

internal fun texts(list: RecyclerView, id: Int) = list.children.mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }.toList()

internal fun itemView(list: RecyclerView, text: String) = list.children.first { it.findViewById<TextView>(R.id.nameTv)?.text == text }

/** Renames through the EditPopup a long press opened. */
internal fun rename(activity: Activity, name: String) {
    val popup = activity.findViewById<ViewGroup>(android.R.id.content).children.filterIsInstance<EditPopup>().single()
    popup.findViewById<EditText>(R.id.tagEt).setText(name)
    popup.findViewById<View>(R.id.btn_done).performClick()
}
