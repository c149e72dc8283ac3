/*
 * Tests the recording flow of RecordingViewModel and the legacy RecorderActivity without a camera.
 * Parts are made with ffmpeg at the paths the camera would write to. The test calls the view
 * model's section, merge and finish methods in the order the camera's callbacks would. The clock
 * is moved by shifting mStartTime back, so event windows are checked by their cut durations within
 * 300 ms. Other tests cover permission denial, stopping in the background, merge batching, an
 * unreadable part, the event list's rows and the merge of unfinished records when MainActivity
 * starts.
 */
package com.bravalin.insaitc3.recording

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.camera.video.Recorder
import androidx.recyclerview.widget.RecyclerView
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.home.HomeFragment
import com.bravalin.insaitc3.ui.home.recording.RecorderActivity
import com.bravalin.insaitc3.ui.home.recording.RecordingActivity
import com.bravalin.insaitc3.ui.home.recording.RecordingViewModel
import com.bravalin.insaitc3.ui.media.replay.MediaEventReplayPopup
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitc3.view.dialog.ConfirmPopup
import com.bravalin.insaitc3.view.dialog.eventList.EventListAdapter
import com.bravalin.insaitc3.view.dialog.eventList.EventListPopup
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
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class RecordingTest {
    @Before
    fun setUp() = resetSharedState()

    /**
     * Cut and merged durations differ a little from the nominal ones, so 300 ms either way passes.
     */
    private fun assertNear(expected: Long, actual: Long) = assertTrue("$actual vs $expected", abs(expected - actual) < 300)

    /** Moves the recording's clock on, as if [ms] had passed. */
    private fun RecordingViewModel.elapse(ms: Long) { mStartTime -= ms }

    @Test
    fun homeOpensRecordingWhichAsksPermissionsAndClosesWithoutThem() {
        val main = setUpActivity<MainActivity>()
        idle()
        val home = main.fragment<HomeFragment>()
        // previewBtn starts RecordingActivity, which asks for camera and microphone permissions
        // when it is set up.
        home.mBinding.previewBtn.performClick()
        val intent = shadowOf(main).nextStartedActivity
        val activity = setUpActivity<RecordingActivity>(intent)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(CAMERA, RECORD_AUDIO), request.requestedPermissions.toList())
        // Denying both permissions finishes the activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recordingMergesPartsClipsPenEventsAndListsThem() {
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO)
        val activity = setUpActivity<RecordingActivity>()
        idle()
        // no camera to bind here: capture asks nothing
        activity.mBinding.captureBtn.performClick()
        idle()
        // Only the screen's own layout is under content, so capture added no popup.
        assertEquals(1, activity.findViewById<ViewGroup>(android.R.id.content).childCount)

        // the parts the camera would write, one-minute parts shortened to 8 s
        val vm = activity.viewModel
        // startNewRecord sets recordId, which the part paths below are built from.
        vm.startNewRecord()
        val id = vm.recordId
        // Two parts of 8 s each, so the merged main video should be about 16 s.
        val parts = (0..1).map { makeVideo(StorageHelper.sectionFilePath(id, it), 8.0).path }
        vm.startRecording()
        waitFor { vm.isRecording }
        // pen marks an event by posting the current time to timeListUpdated.
        val pen = { vm.timeListUpdated.value = System.currentTimeMillis() }
        vm.startSection(parts[0], 0)
        // Timeline: an event at 2 s, part 0 ends at 8 s, an event at 15 s (7 s into part 1), and
        // the recording ends at 16 s.
        vm.elapse(2000); pen()
        vm.elapse(6000); vm.finishSection(0)
        // With fewer than five parts, this merge leaves the parts alone, as the batching test
        // below shows.
        vm.mergeSection(activity, false)
        vm.startSection(parts[1], 1)
        vm.elapse(7000); pen()
        vm.elapse(1000); vm.finishSection(1)
        vm.endRecording()
        val endTime = System.currentTimeMillis()
        vm.finishRecord(activity, endTime)
        // 90 s allows time for ffmpeg to merge and cut on other threads. The wait ends when the
        // main view model reports a record update and every event has a duration.
        waitFor(90_000) { mainViewModel.recordUpdated.value == true && db { fetchEvents(id, false) }.all { it.duration > 0 } }

        // endTime is exactly the value passed to finishRecord.
        assertEquals(endTime, db { fetchRecord(id) }!!.endTime)
        assertNear(16_000, probeDurationMs(StorageHelper.mainFilePath(id)))
        // The part and temp folders are removed after the merge.
        assertFalse(File(StorageHelper.sectionFolderPath(id)).exists())
        assertFalse(File(StorageHelper.tempSectionFolderPath(id)).exists())
        // at the start the window begins at 0 (2 s + 5 s), at the end it stops with the recording (5 s + 1 s)
        val events = db { fetchEvents(id, false) }.sortedBy { it.point }
        assertNear(7_000, events[0].duration)
        assertNear(6_000, events[1].duration)

        // The view model's event list refreshes apart from the database rows, so it is awaited
        // before the list is opened.
        waitFor { vm.eventList.size == 2 && vm.eventList.all { it.duration > 0 } }
        activity.mBinding.eventListBtn.performClick()
        idle(100)
        val list = activity.popup<EventListPopup>().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.childCount)
        // Clicking a row's container opens that clip.
        list.getChildAt(0).findViewById<View>(R.id.containerView).performClick()
        idle()
        // the clip opens in its replay popup
        activity.popup<MediaEventReplayPopup>()

        // a second recording in the same screen: the camera's start reports its first part before
        // startRecording has run, and that part still starts at 0
        vm.startNewRecord()
        val id2 = vm.recordId
        // The part is reported before startRecording runs, yet it must still be timed from 0 once
        // mStartTime is set.
        vm.startSection(makeVideo(StorageHelper.sectionFilePath(id2, 0), 9.0).path, 0)
        vm.startRecording()
        // A non-zero mStartTime shows the clock is set; elapse only moves it after that.
        waitFor { vm.isRecording && vm.mStartTime != 0L }
        // Events at 3 s and 4.5 s of a 9 s part. Their windows are 0 to 8 s and 0 to 9 s, the
        // second cut short at the end.
        vm.elapse(3000); pen()
        vm.elapse(1500); pen()
        vm.elapse(4500); vm.finishSection(0)
        vm.endRecording()
        vm.finishRecord(activity, System.currentTimeMillis())
        waitFor(90_000) { db { fetchEvents(id2, false) }.let { it.size == 2 && it.all { e -> e.duration > 0 } } }
        val second = db { fetchEvents(id2, false) }.sortedBy { it.point }
        assertNear(8_000, second[0].duration)
        assertNear(9_000, second[1].duration)
        waitFor { vm.eventList.size == 2 && vm.eventList.all { it.duration > 0 } }
        // The count shows this recording's two events, not the four of both recordings.
        assertEquals("2", activity.mBinding.eventCountTv.text.toString())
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
        // A real Recorder recording is assigned, so the stop path has one to close.
        activity.mRecording = Recorder.Builder().build()
            .prepareRecording(activity, vm.getPartOutputOptions(0)).start(activity.mainExecutor) {}
        // Pausing and stopping the activity must end the recording and clear mRecording.
        controller.pause().stop()
        assertFalse(vm.isRecording)
        assertNull(activity.mRecording)
    }

    @Test
    fun mergeWhileRecordingWaitsForFivePartsThenAppendsOnlyNewOnes() {
        // A bare view model, with the application as its context.
        val vm = RecordingViewModel(app)
        vm.startNewRecord()
        val id = vm.recordId
        val parts = (0..5).map { makeVideo(StorageHelper.sectionFilePath(id, it), 1.0).path }
        vm.startRecording()
        waitFor { vm.isRecording }
        // Each part is started, finished and offered for merging in turn.
        for (i in 0..4) {
            vm.startSection(parts[i], i)
            vm.finishSection(i)
            vm.mergeSection(app, false)
            // four parts: nothing merges yet
            if (i == 3) assertTrue(vm.mMergeFinished && vm.mMergePath.isEmpty())
        }
        // After the fifth part, parts 0 to 4 merge into temp section 4, about 5 s long.
        val merged = StorageHelper.tempSectionFilePath(id, 4)
        waitFor { vm.mMergePath == merged }
        assertNear(5_000, probeDurationMs(merged))
        // Part 5 arrives after that merge. Finishing joins it to the merged 5 s, giving a 6 s main
        // video, so only the new part is appended.
        vm.startSection(parts[5], 5)
        vm.finishSection(5)
        vm.endRecording()
        vm.finishRecord(app, System.currentTimeMillis())
        waitFor { mainViewModel.recordUpdated.value == true }
        assertNear(6_000, probeDurationMs(StorageHelper.mainFilePath(id)))
    }

    @Test
    fun legacyRecorderStoresItsPartsAsOneRecordingAndClipsQueuedEvents() {
        val activity = setUpActivity<RecorderActivity>()
        val b = activity.mBinding
        // confirm waits for the ConfirmPopup, clicks its done button, then lets 600 ms pass.
        val confirm = {
            idle()
            activity.popup<ConfirmPopup>().findViewById<Button>(R.id.btn_done).performClick()
            idle(600)
        }
        // The capture button asks for confirmation both to start and to stop.
        b.captureBtn.performClick()
        confirm()
        val vm = activity.viewModel
        val id = vm.recordId
        // Part 0 is a 3 s video at the view model's section path.
        makeVideo(vm.getSectionPath(id, 0), 3.0)
        b.eventBtn.performClick()
        waitFor { b.eventCountTv.text.toString() == "1" }
        vm.second.value = 30
        idle()
        makeVideo(vm.getSectionPath(id, 1), 3.0)
        // a merge while recording clips the event from the parts so far, once
        vm.mergeSection(1, false)
        // The single event gets a duration once the merge has cut its clip.
        waitFor { db { fetchEvents(id, false) }.single().duration > 0 }
        val clip = File(StorageHelper.eventFullPath(id, db { fetchEvents(id, false) }.single().eventId))
        // The clip's modified time is kept to show that the final stop does not cut it again.
        val cut = clip.lastModified()
        tap(b.eventBtn)
        waitFor { b.eventCountTv.text.toString() == "2" }
        tap(b.eventListBtn)
        val rows = activity.popup<EventListPopup>().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows.adapter!!.itemCount == 2 }
        b.captureBtn.performClick()
        confirm()
        // Stopping sets endTime and cuts the second event.
        waitFor { db { fetchRecord(id) }?.endTime != 0L && db { fetchEvents(id, false) }.all { it.duration > 0 } }

        // Two 3 s parts make a 6 s main video, and no parts are left.
        assertNear(6_000, probeDurationMs(StorageHelper.mainFilePath(id)))
        assertTrue(StorageHelper.sectionVideoPaths(id).isEmpty())
        assertEquals(2, db { fetchEvents(id, false) }.count { File(StorageHelper.eventFullPath(id, it.eventId)).exists() })
        // The first clip is unchanged, so it was cut only once.
        assertEquals(cut, clip.lastModified())
    }

    @Test
    fun aRecordingWhosePartCannotBeReadStillEndsAndSaysSo() {
        val vm = RecordingViewModel(app)
        vm.startNewRecord()
        vm.startRecording()
        waitFor { vm.isRecording }
        // The part file holds plain text, so ffmpeg cannot read it.
        vm.startSection(File(StorageHelper.sectionFilePath(vm.recordId, 0)).apply { writeText("not a video") }.path, 0)
        vm.addEvent()
        vm.elapse(3000); vm.finishSection(0)
        vm.endRecording()
        val result = AtomicReference<Boolean>()
        vm.finishRecord(app, System.currentTimeMillis()) { result.set(it) }
        // The wait ends only once finishRecord's callback has run; here it reports false.
        waitFor { result.get() != null }
        assertFalse(result.get())
    }

    @Test
    fun eventListRowsShowHoursAndOpenOnlyCutClips() {
        val opened = ArrayList<Int>()
        // The listener records the positions it is called with.
        val adapter = EventListAdapter(app) { _, position -> opened.add(position) }
        // Row 0 has a thumbnail and a size, row 1 has neither. 3,725,000 ms is 1 h 2 min 5 s.
        adapter.updateData(arrayListOf(EventEntity().apply { thumbnailPath = "thumb"; fileSize = 1; duration = 3_725_000 }, EventEntity()))
        val rows = (0..1).map { adapter.createViewHolder(FrameLayout(app), 0).apply { adapter.bindViewHolder(this, it) } }
        assertEquals("01:02:05", rows[0].binding.durationTv.text.toString())
        rows.forEach { it.binding.containerView.performClick() }
        // Only row 0 reported a click.
        assertEquals(listOf(0), opened)
    }

    @Test
    fun homeMergesUnfinishedRecordsInPartOrderOrFinishesThemOrLeavesThemForTheNextPass() {
        // a part ffmpeg cannot read (the newest record, so its merge runs first)
        storeRecord("broken", 3_000)
        // The start times set the order: broken (3000) first, then good (2000), then parts (1000).
        File(StorageHelper.sectionFilePath("broken", 0)).writeText("not a video")
        // parts 2 and 10 (numeric, not name order) and a broken 0.2 s main video
        storeRecord("parts", 1_000)
        // Parts 2 and 10: ordering by name would put 10 first.
        makeVideo(StorageHelper.sectionFilePath("parts", 2), 1.0)
        makeVideo(StorageHelper.sectionFilePath("parts", 10), 3.0)
        // A 0.2 s main video next to parts; the merged parts replace it.
        makeVideo(StorageHelper.mainFilePath("parts"), 0.2)
        // a good main video with leftovers
        storeRecord("good", 2_000)
        makeVideo(StorageHelper.mainFilePath("good"), 2.0)
        makeVideo(StorageHelper.tempSectionFilePath("good", 0), 1.0)

        // Starting MainActivity runs the pass over records whose endTime is still 0.
        setUpActivity<MainActivity>()
        waitFor { db { fetchRecord("parts")!!.endTime != 0L && fetchRecord("good")!!.endTime != 0L } }

        val main = StorageHelper.mainFilePath("parts")
        // endTime becomes the start time plus the merged file's duration.
        assertEquals(1_000 + probeDurationMs(main), db { fetchRecord("parts") }!!.endTime)
        // Each short part holds one key frame at its start, so the gap between the two key frames
        // gives the first part's length.
        val keyframes = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v", "-skip_frame", "nokey",
            "-show_entries", "frame=pts_time", "-of", "csv=p=0", main).start().inputStream.bufferedReader()
            .readLines().mapNotNull { it.trim(',').toDoubleOrNull() }
        // part 2 (1 s) comes first
        assertEquals(2, keyframes.size)
        assertNear(1_000, ((keyframes[1] - keyframes[0]) * 1000).toLong())
        // good keeps its main video, and its leftover temp sections are removed.
        assertEquals(2_000 + probeDurationMs(StorageHelper.mainFilePath("good")), db { fetchRecord("good") }!!.endTime)
        assertFalse(File(StorageHelper.tempSectionFolderPath("good")).exists())
        // broken stays unfinished with no main file, left for the next pass.
        assertEquals(0L, db { fetchRecord("broken") }!!.endTime)
        assertFalse(File(StorageHelper.mainFilePath("broken")).exists())
    }
}
