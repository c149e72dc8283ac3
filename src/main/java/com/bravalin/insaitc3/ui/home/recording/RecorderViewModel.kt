/*
 * Runs one video recording session: it sets up a record entity, counts elapsed seconds, joins the
 * recorded section files into one main file, and cuts a clip from that file for each marked event.
 * startNewRecord must run before startRecording, because recordId and recordModel are lateinit.
 * Marked events wait in eventQueue. After each merge, and at finishRecord, checkEventQueue clips
 * the events whose window now lies inside the recorded part. Saving or clipping an event triggers
 * fetchEvents, which refreshes eventList and the LiveData counters.
 */
package com.bravalin.insaitc3.ui.home.recording

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.bean.EventInfo
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.ext.uuid
import com.bravalin.insaitc3.utils.FFmpegUtil
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitlib.ui.base.BaseViewModel
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RecorderViewModel(app: Application) : BaseViewModel(app) {
    //视频编号
    lateinit var recordId: String

    //开始时间
    var startTime: Long = 0

    //是否正在录制
    var isRecording: Boolean = false

    private lateinit var timer: Timer

    /**
     * Written on the Timer thread, so it is published with postValue rather than setValue.
     */
    private var currentSecond = 0

    val second = MutableLiveData<Int>()

    var tempDuration = 0L

    var tempPartPath: String? = null

    lateinit var recordModel: RecordEntity


    /**
     * Gives the session a new uuid and a record entity that points at the default video folder for
     * that id.
     */
    fun startNewRecord() {
        recordId = uuid()

        recordModel = RecordEntity()
            .apply {
                this.recordId = this@RecorderViewModel.recordId
                this.videoFolder = StorageHelper.videoDefaultFolder(this@RecorderViewModel.recordId)
                this.isExternalVideo = false
            }

        tempPartPath = null
        tempDuration = 0L

    }

    fun getSectionPath(recordId: String, section: Int) =
        StorageHelper.sectionFilePath(recordId, section)

    /**
     * Merges several section files, or copies a single one, into the main file; when there are no
     * sections, nothing runs and the queue is not checked.
     */
    fun mergeSection(section: Int, isFinished: Boolean) {
        val mergePath = StorageHelper.mainFilePath(recordId)
        val sectionPaths = StorageHelper.sectionVideoPaths(recordId)
        if (sectionPaths.size > 1) {
            val sectionList = ArrayList<String>()
            for (path in sectionPaths) sectionList.add(path)
            val start = System.currentTimeMillis()

            FFmpegUtil.mergeVideosWithSameQuality(sectionList, mergePath) {
                Log.e(TAG, "mergeSection: end = ${System.currentTimeMillis() - start}", )
                // Each section is taken as 60 seconds long, so 3 sections mean events ending by
                // second 180 can be clipped.
                checkEventQueue(recordModel, sectionPaths.size * 60, isFinished)
            }
        } else if (sectionPaths.size == 1) {
            FFmpegUtil.copyVideo(sectionPaths[0], mergePath) {
                checkEventQueue(recordModel, 60, isFinished)
            }
        }
    }

    fun startRecording() {

        isRecording = true
        // Drops events still queued from an earlier session so they are not clipped against the
        // new record.
        eventQueue.clear()

        startTime = System.currentTimeMillis()

        recordModel.startTime = startTime
        // The display name is the start time written as HHmmss, for example 143005.
        recordModel.displayName = TimeUtils.millis2String(startTime, "HHmmss")

        startTimer()

        // Loads any events already stored for this recordId.
        fetchEvents()
    }

    fun endRecording() {
        isRecording = false

        stopTimer()
    }

    fun finishRecord(outputPath: String, endTime: Long) {
        launchSilent {
            // Once endTime is set, the private addEvent caps each clip at the record length.
            recordModel.endTime = endTime
            AppRepo.instance().updateRecord(recordModel)
            mainViewModel.recordUpdated.postValue(true)
            // tempSecond 0 with isFinished true clips every queued event, whatever its end.
            checkEventQueue(recordModel, 0, true)
        }

    }


    fun getCurrentSecond() = second

    /**
     * Posts 0 at once, then posts 1, 2, and so on every 1000 ms after a 1000 ms delay; each start
     * creates a new Timer.
     */
    private fun startTimer() {
        timer = Timer()
        currentSecond = 0
        second.postValue(0)

        timer.schedule(object : TimerTask() {
            override fun run() {
                currentSecond++
                second.postValue(currentSecond)
            }
        }, 1000, 1000)
    }


    private fun stopTimer() {
        // Guards the case where endRecording runs before any timer was started.
        if (::timer.isInitialized) {
            timer.cancel()
        }
    }

    val queueUpdated = MutableLiveData<Boolean>()

    val eventCountLiveData = MutableLiveData<Int>()

    val eventList = ArrayList<EventEntity>()

    private val eventQueue = ArrayList<EventInfo>()

    internal fun checkEventQueue(record: RecordEntity, tempSecond: Int, isFinished: Boolean) {
        // Works on a copy, because a successful clip removes the event from eventQueue during the
        // loop. For example, point 50000 and afterSecond 10 give sec 60, so a tempSecond of 60
        // clips the event and 59 leaves it queued.
        eventQueue.toList().forEach { event ->
            val clipEnd = max(event.point + event.afterSecond * 1000, 0)
            val sec = clipEnd / 1000

            // Events whose clip end lies beyond the recorded part wait, unless recording is finished
            if (tempSecond < sec) {
                if (isFinished == false) {
                    return@forEach
                }
            }
            addEvent(record, event)
        }
    }

    /**
     * Marks an event at the current time and queues it; the clip itself is cut later, by
     * checkEventQueue.
     */
    fun addEvent() {
        val time = System.currentTimeMillis()

        val event = EventInfo().also { it.init(recordId, startTime, time) }

        event.frontSecond = mainViewModel.frontSecond
        event.afterSecond = mainViewModel.afterSecond

        eventQueue.add(event)

        event.save(true) {
            fetchEvents()
            queueUpdated.postValue(true)
        }
    }

    private fun addEvent(record: RecordEntity, event: EventInfo) {

        // The clip start, in seconds, is clamped at 0: point 3000 with frontSecond 5 gives 0, not
        // -2.
        val start = max(event.point - event.frontSecond * 1000, 0) / 1000f
        // The clip end is capped at the record length once the record has ended. For example,
        // point 45000, frontSecond 5, afterSecond 10 and a 50000 ms record give 50 - 40 = 10s.
        val duration = min(
            event.point + event.afterSecond * 1000,
            if (record.endTime > 0) (record.endTime - record.startTime).toInt() else Int.MAX_VALUE
        ) / 1000f - start
        val path = StorageHelper.mainFilePath(recordId)
        // If the main file is missing or the cut fails, the event stays queued, so a later
        // checkEventQueue tries again.
        if (path.isNotEmpty() && FileUtils.isFileExists(path)) {
            event.clipVideo(path, start, duration) { result ->
                if (result) {
                    // Clipped: a later pass does not clip it again.
                    eventQueue.remove(event)
                    event.save(true) {
                        fetchEvents()
                        mainViewModel.eventUpdated.postValue(true)
                    }
                } else {
                    Log.e("", "addEvent: cut video 剪切失败")
                }
            }
        } else {
            Log.e("", "addEvent: cut video 剪切失败")
        }
    }

    private val fetchLock = Mutex()
    private fun fetchEvents() {
        launchSilent {
            // One fetch at a time, so an older read never replaces a newer list.
            fetchLock.withLock {
                val list = AppRepo.instance().fetchEvents(recordId, false)
                Log.e(TAG, "fetchEvents: size = ${list.size}")
                for (event in list) {
                    val path = StorageHelper.eventFullPath(event.recordId, event.eventId)
                    // Missing duration, size or thumbnail is read back from the event file on
                    // disk, and a value is kept only if it is positive or non-empty.
                    if (event.duration == 0L || event.fileSize == 0L || event.thumbnailPath.isEmpty()) {
                        var size = StorageHelper.fileSize(path)
                        if (size > 0) event.fileSize = size
                        val thumbPath = StorageHelper.videoThumbnail(path)
                        if (thumbPath.isNotEmpty()) event.thumbnailPath = thumbPath
                        var duration = StorageHelper.videoDuration(path)
                        if (duration > 0) event.duration = duration

                        // The event is written back only when at least one of those fields was
                        // missing.
                        AppRepo.instance().updateEvent(event)
                    }
                }
                // The list is cleared and refilled inside the lock, so readers see a single
                // complete fetch.
                eventList.clear()
                Log.e(TAG, "fetchEvents: size = ${list.size}  list = ${eventList.size}")
                eventList.addAll(list)
                eventCountLiveData.postValue(eventList.size)
            }
        }
    }

    companion object {
        private const val TAG = "RecordingViewModel"
    }
}
