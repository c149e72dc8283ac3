package com.bravalin.insaitc3.recording

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.camera.video.Recorder
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.TestSupport.makeVideo
import com.bravalin.insaitc3.TestSupport.probeDurationMs
import com.bravalin.insaitc3.TestSupport.registerVideo
import com.bravalin.insaitc3.TestSupport.waitFor
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.home.HomeFragment
import com.bravalin.insaitc3.ui.home.recording.RecorderActivity
import com.bravalin.insaitc3.ui.home.recording.RecordingActivity
import com.bravalin.insaitc3.ui.home.recording.RecordingViewModel
import com.bravalin.insaitc3.ui.media.replay.MediaEventReplayPopup
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitc3.view.dialog.ConfirmPopup
import com.bravalin.insaitc3.view.dialog.eventList.EventListPopup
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.time.Duration
import kotlin.math.abs

/** Robolectric's retriever, told the real duration of each file the app reads. */
@Implements(MediaMetadataRetriever::class)
class ProbingRetriever : ShadowMediaMetadataRetriever() {
    @Implementation
    public override fun setDataSource(path: String) {
        if (File(path).length() > 0) runCatching { registerVideo(path) }
        super.setDataSource(path)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ProbingRetriever::class])
class RecordingTest {
    private val app = RuntimeEnvironment.getApplication()

    // utilcode's provider does this at start on a device; Robolectric creates providers lazily
    @Before
    fun initUtils() = Utils.init(app)

    private fun <T> db(block: suspend AppRepo.() -> T) = runBlocking { AppRepo.instance().block() }
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun content(activity: android.app.Activity) = activity.findViewById<ViewGroup>(android.R.id.content)
    private inline fun <reified T : View> popup(activity: android.app.Activity) =
        content(activity).let { c -> (0 until c.childCount).map(c::getChildAt).filterIsInstance<T>().singleOrNull() }
    private fun assertNear(expected: Long, actual: Long) = assertTrue("$actual vs $expected", abs(expected - actual) < 300)

    /** Moves the recording's clock on, as if [ms] had passed. */
    private fun RecordingViewModel.elapse(ms: Long) { mStartTime -= ms }

    @Test
    fun homeOpensRecordingWhichAsksPermissionsAndClosesWithoutThem() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        home.mBinding.previewBtn.performClick()
        val intent = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(RecordingActivity::class.java, intent).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(CAMERA, RECORD_AUDIO), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recordingMergesPartsClipsPenEventsAndListsThem() {
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO)
        val activity = Robolectric.buildActivity(RecordingActivity::class.java).setup().get()
        idle()
        // no camera to bind here: capture asks nothing
        activity.mBinding.captureBtn.performClick()
        idle()
        assertEquals(1, content(activity).childCount)

        // the parts the camera would write, one-minute parts shortened to 8 s
        val vm = activity.viewModel
        vm.startNewRecord()
        val id = vm.recordId
        val parts = (0..1).map { makeVideo(StorageHelper.sectionFilePath(id, it), 8.0).path }
        vm.startRecording()
        waitFor { vm.isRecording }
        val pen = { vm.timeListUpdated.value = System.currentTimeMillis() }
        vm.startSection(parts[0], 0)
        vm.elapse(2000); pen()
        vm.elapse(6000); vm.finishSection(0)
        vm.mergeSection(activity, false)
        vm.startSection(parts[1], 1)
        vm.elapse(7000); pen()
        vm.elapse(1000); vm.finishSection(1)
        vm.endRecording()
        val endTime = System.currentTimeMillis()
        vm.finishRecord(activity, endTime)
        waitFor(90_000) { mainViewModel.recordUpdated.value == true && db { fetchEvents(id, false) }.all { it.duration > 0 } }

        assertEquals(endTime, db { fetchRecord(id) }!!.endTime)
        assertNear(16_000, probeDurationMs(StorageHelper.mainFilePath(id)))
        assertFalse(File(StorageHelper.sectionFolderPath(id)).exists())
        assertFalse(File(StorageHelper.tempSectionFolderPath(id)).exists())
        // at the start the window begins at 0 (2 s + 5 s), at the end it stops with the recording (5 s + 1 s)
        val events = db { fetchEvents(id, false) }.sortedBy { it.point }
        assertNear(7_000, events[0].duration)
        assertNear(6_000, events[1].duration)

        waitFor { vm.eventList.size == 2 && vm.eventList.all { it.duration > 0 } }
        activity.mBinding.eventListBtn.performClick()
        idle(100)
        val list = popup<EventListPopup>(activity)!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.childCount)
        list.getChildAt(0).findViewById<View>(R.id.containerView).performClick()
        idle()
        assertTrue(popup<MediaEventReplayPopup>(activity) != null)
    }

    @Test
    fun goingToTheBackgroundEndsTheRecording() {
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO)
        val controller = Robolectric.buildActivity(RecordingActivity::class.java).setup()
        val activity = controller.get()
        val vm = activity.viewModel
        vm.startNewRecord()
        vm.startRecording()
        waitFor { vm.isRecording }
        activity.mRecording = Recorder.Builder().build()
            .prepareRecording(activity, vm.getPartOutputOptions(0)).start(activity.mainExecutor) {}
        controller.pause().stop()
        assertFalse(vm.isRecording)
        assertNull(activity.mRecording)
    }

    @Test
    fun mergeWhileRecordingWaitsForFivePartsThenAppendsOnlyNewOnes() {
        val vm = RecordingViewModel(app)
        vm.startNewRecord()
        val id = vm.recordId
        val parts = (0..5).map { makeVideo(StorageHelper.sectionFilePath(id, it), 1.0).path }
        vm.startRecording()
        waitFor { vm.isRecording }
        for (i in 0..4) {
            vm.startSection(parts[i], i)
            vm.finishSection(i)
            vm.mergeSection(app, false)
            // four parts: nothing merges yet
            if (i == 3) assertTrue(vm.mMergeFinished && vm.mMergePath.isEmpty())
        }
        val merged = StorageHelper.tempSectionFilePath(id, 4)
        waitFor { vm.mMergePath == merged }
        assertNear(5_000, probeDurationMs(merged))
        vm.startSection(parts[5], 5)
        vm.finishSection(5)
        vm.endRecording()
        vm.finishRecord(app, System.currentTimeMillis())
        waitFor { mainViewModel.recordUpdated.value == true }
        assertNear(6_000, probeDurationMs(StorageHelper.mainFilePath(id)))
    }

    @Test
    fun legacyRecorderStoresItsPartsAsOneRecordingAndClipsQueuedEvents() {
        val activity = Robolectric.buildActivity(RecorderActivity::class.java).setup().get()
        val b = activity.mBinding
        val confirm = {
            idle()
            popup<ConfirmPopup>(activity)!!.findViewById<Button>(R.id.btn_done).performClick()
            idle(600)
        }
        b.captureBtn.performClick()
        confirm()
        val vm = activity.viewModel
        val id = vm.recordId
        makeVideo(vm.getSectionPath(id, 0), 3.0)
        b.eventBtn.performClick()
        waitFor { b.eventCountTv.text.toString() == "1" }
        vm.second.value = 30
        idle()
        makeVideo(vm.getSectionPath(id, 1), 3.0)
        b.captureBtn.performClick()
        confirm()
        waitFor { db { fetchRecord(id) }?.endTime != 0L && db { fetchEvents(id, false) }.single().duration > 0 }

        assertNear(6_000, probeDurationMs(StorageHelper.mainFilePath(id)))
        assertTrue(StorageHelper.sectionVideoPaths(id).isEmpty())
        val event = db { fetchEvents(id, false) }.single()
        assertTrue(File(StorageHelper.eventFullPath(id, event.eventId)).exists())
    }

    @Test
    fun homeMergesUnfinishedRecordsInPartOrderOrFinishesThemOrLeavesThemForTheNextPass() {
        fun record(id: String, startTime: Long) = RecordEntity().also {
            it.recordId = id
            it.startTime = startTime
            it.videoFolder = StorageHelper.videoDefaultFolder(id)
            db { updateRecord(it) }
        }
        // a part ffmpeg cannot read (the newest record, so its merge runs first)
        record("broken", 3_000)
        File(StorageHelper.sectionFilePath("broken", 0)).writeText("not a video")
        // parts 2 and 10 (numeric, not name order) and a broken 0.2 s main video
        record("parts", 1_000)
        makeVideo(StorageHelper.sectionFilePath("parts", 2), 1.0)
        makeVideo(StorageHelper.sectionFilePath("parts", 10), 3.0)
        makeVideo(StorageHelper.mainFilePath("parts"), 0.2)
        // a good main video with leftovers
        record("good", 2_000)
        makeVideo(StorageHelper.mainFilePath("good"), 2.0)
        makeVideo(StorageHelper.tempSectionFilePath("good", 0), 1.0)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { db { fetchRecord("parts")!!.endTime != 0L && fetchRecord("good")!!.endTime != 0L } }

        val main = StorageHelper.mainFilePath("parts")
        assertEquals(1_000 + probeDurationMs(main), db { fetchRecord("parts") }!!.endTime)
        val keyframes = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v", "-skip_frame", "nokey",
            "-show_entries", "frame=pts_time", "-of", "csv=p=0", main).start().inputStream.bufferedReader()
            .readLines().mapNotNull { it.trim(',').toDoubleOrNull() }
        // part 2 (1 s) comes first
        assertEquals(2, keyframes.size)
        assertNear(1_000, ((keyframes[1] - keyframes[0]) * 1000).toLong())
        assertEquals(2_000 + probeDurationMs(StorageHelper.mainFilePath("good")), db { fetchRecord("good") }!!.endTime)
        assertFalse(File(StorageHelper.tempSectionFolderPath("good")).exists())
        assertEquals(0L, db { fetchRecord("broken") }!!.endTime)
        assertFalse(File(StorageHelper.mainFilePath("broken")).exists())
    }
}
