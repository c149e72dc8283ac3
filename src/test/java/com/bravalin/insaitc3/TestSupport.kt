package com.bravalin.insaitc3

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.bravalin.insaitc3.db.AppDatabase
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitc3.db.entity.TagRelationEntity
import com.bravalin.insaitc3.ext.uuid
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.media.replay.MediaEventReplayPopup
import com.bravalin.insaitc3.ui.setting.SettingFragment
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitc3.utils.picture.IjkPlayerView
import com.bravalin.insaitc3.view.dialog.EditPopup
import com.bravalin.insaitlib.net.LoadState
import com.bravalin.insaitlib.ui.base.BaseViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration
import java.util.Calendar

// What the tests share: a fresh start, real media files, stored rows, the screens' lists and popups, waiting.

internal val app: Application get() = RuntimeEnvironment.getApplication()

/**
 * Robolectric keeps singletons from test to test in one JVM (the database, utilcode's Utils and
 * SPUtils, FileProvider's folders of the first test that shared) and makes no provider of the
 * manifest, so utilcode's UtilsFileProvider never runs Utils.init as it does on a device.
 */
internal fun resetSharedState() {
    Utils.init(app)
    SPUtils.getInstance().clear()
    AppDatabase.getInstance(app).clearAllTables()
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
}

/** Bluetooth on, with the app's scan and connect permissions granted; its adapter. */
internal fun bluetoothOn(): BluetoothAdapter {
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    return app.getSystemService(BluetoothManager::class.java).adapter.also { shadowOf(it).setEnabled(true) }
}

/** Makes an H.264/AAC video of [seconds] with ffmpeg and registers it with the media shadows. */
internal fun makeVideo(path: String, seconds: Double): File {
    val file = File(path)
    file.parentFile?.mkdirs()
    val process = ProcessBuilder(
        "ffmpeg", "-nostdin", "-y", "-loglevel", "error",
        "-f", "lavfi", "-i", "testsrc=duration=$seconds:size=320x240:rate=25",
        "-f", "lavfi", "-i", "sine=duration=$seconds",
        "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", path
    ).redirectErrorStream(true).start()
    val output = process.inputStream.bufferedReader().readText()
    if (process.waitFor() != 0) fail("ffmpeg: $output")
    registerVideo(path)
    return file
}

/** Tells Robolectric's MediaMetadataRetriever and MediaPlayer the file's real duration, with a frame for thumbnails. */
internal fun registerVideo(path: String) {
    val durationMs = probeDurationMs(path)
    val source = DataSource.toDataSource(path)
    mapOf(
        MediaMetadataRetriever.METADATA_KEY_DURATION to durationMs.toString(),
        MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "320",
        MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "240",
        MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION to "0",
        MediaMetadataRetriever.METADATA_KEY_MIMETYPE to "video/mp4"
    ).forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(source, key, value) }
    // MediaMetadataRetriever.getFrameAtTime() asks Robolectric for the frame at 1 µs
    addFrame(path, 1)
    ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(durationMs.toInt(), 0))
}

internal fun addFrame(path: String, timeUs: Long) =
    ShadowMediaMetadataRetriever.addFrame(path, timeUs, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888))

/** Robolectric's retriever, told about each video the app reads, the ones ffmpeg makes for it too (robolectric.properties sets it). */
@Implements(MediaMetadataRetriever::class)
class ProbingRetriever : ShadowMediaMetadataRetriever() {
    @Implementation
    public override fun setDataSource(path: String) {
        if (File(path).length() > 0) runCatching { registerVideo(path) }
        super.setDataSource(path)
    }
}

internal fun probeDurationMs(path: String): Long {
    val process = ProcessBuilder(
        "ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path
    ).start()
    val text = process.inputStream.bufferedReader().readText().trim()
    process.waitFor()
    return (text.toDouble() * 1000).toLong()
}

/** Runs the main looper until [done] holds; the app's coroutines and ffmpeg jobs run on other threads. */
internal fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idle()
        if (done()) return
        if (System.currentTimeMillis() > end) fail("timed out")
        Thread.sleep(20)
    }
}

internal inline fun <reified T : Activity> setUpActivity(intent: Intent? = null): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

/** Asserts that the next activity [this] started is a [T]; its intent. */
internal inline fun <reified T : Activity> Activity.assertStarted(): Intent =
    shadowOf(this).nextStartedActivity.also { assertEquals(T::class.java.name, it.component!!.className) }

internal fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Drags [bar] to [progress] while the playing video's timer ticks, then lets it go. */
internal fun drag(bar: SeekBar, progress: Int) {
    val listener = shadowOf(bar).onSeekBarChangeListener
    listener.onStartTrackingTouch(bar)
    bar.progress = progress
    Thread.sleep(300); idle(300)
    assertEquals(progress, bar.progress)
    listener.onStopTrackingTouch(bar); idle()
}

// clickNoRepeat drops a second tap on a view within 500 ms
internal fun tap(view: View) {
    idle(1000)
    view.performClick()
    idle()
}

/** The view model's last launch has ended (Finish or Error). */
internal fun BaseViewModel.done() = loadState.value.let { it != null && it !is LoadState.Start }

internal fun <T> db(block: suspend AppRepo.() -> T) = runBlocking { AppRepo.instance().block() }

internal fun at(day: Int, hour: Int): Long = Calendar.getInstance().apply { set(2024, Calendar.MAY, day, hour, 0, 0) }.timeInMillis

/** A stored recording, named [name] or else by its id; a main video of [seconds] that ffmpeg makes ends it. */
internal fun storeRecord(id: String = uuid(), start: Long = 0, folderName: String = "", seconds: Double = 0.0, name: String = id) =
    RecordEntity().apply {
        recordId = id; startTime = start; folderDisplayName = folderName; displayName = name
        videoFolder = StorageHelper.videoDefaultFolder(id)
        if (seconds > 0) {
            endTime = start + (seconds * 1000).toLong()
            makeVideo(StorageHelper.mainFilePath(id), seconds)
        }
        db { updateRecord(this@apply) }
    }

/** A stored clip of [recordId] with [tags]; with a video of [seconds] that ffmpeg makes, a cut one (those have a thumbnail). */
internal fun storeClip(recordId: String, name: String, vararg tags: TagEntity, seconds: Double = 0.0, id: String = uuid()) =
    EventEntity().apply {
        this.recordId = recordId; eventId = id; displayName = name
        if (seconds > 0) {
            makeVideo(StorageHelper.eventFullPath(recordId, id), seconds)
            thumbnailPath = "thumb"
        }
        db {
            updateEvent(this@apply)
            tags.forEach { saveTagRelation(TagRelationEntity().apply { tagId = it.tagId; fileId = id }) }
        }
    }

internal fun storeTag(name: String) = TagEntity().apply { tagId = uuid(); this.name = name }.also { db { saveTag(it) } }

internal fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

internal fun RecyclerView.row(name: String) = children.first { it.findViewById<TextView>(R.id.nameTv)?.text == name }

/** The texts of the rows' [id] views; rows without one (headers) are left out. */
internal fun RecyclerView.texts(id: Int) = children.mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }.toList()

internal inline fun <reified T : View> Activity.popup(): T =
    findViewById<ViewGroup>(android.R.id.content).children.filterIsInstance<T>().single()

internal fun topPopup(activity: Activity): ViewGroup =
    activity.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) as ViewGroup }

/** Types [text] into the open EditPopup and confirms it. */
internal fun submitEditPopup(activity: Activity, text: String) {
    val popup = activity.popup<EditPopup>()
    popup.findViewById<EditText>(R.id.tagEt).setText(text)
    popup.findViewById<View>(R.id.btn_done).performClick()
}

internal fun iconOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

internal inline fun <reified T : Fragment> FragmentActivity.fragment(): T = supportFragmentManager.fragments.filterIsInstance<T>().single()

/** Settings › [index] of a started MainActivity. */
internal inline fun <reified T : Fragment> MainActivity.settingsPage(index: Int): T {
    mBinding.tabLayout.getTabAt(3)!!.select()
    idle()
    val settings = fragment<SettingFragment>()
    settings.mBinding.tabLayout.getTabAt(index)!!.select()
    idle()
    return settings.childFragmentManager.fragments.filterIsInstance<T>().single()
}

/** Opens a clip the way the folder, Home and the event list do. */
internal fun openClip(clip: EventEntity): Pair<AppCompatActivity, MediaEventReplayPopup> {
    val host = setUpActivity<AppCompatActivity>()
    val popup = MediaEventReplayPopup(host)
    popup.recordId = clip.recordId
    popup.eventId = clip.eventId
    XPopup.Builder(host).popupAnimation(PopupAnimation.TranslateFromRight).asCustom(popup).show()
    waitFor { popup.findViewById<IjkPlayerView>(R.id.playerView).mediaPlayer.isPlaying }
    return host to popup
}
