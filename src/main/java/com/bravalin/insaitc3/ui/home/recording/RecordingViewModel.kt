/*
 * Runs one recording session: it creates a record, counts seconds, tracks each camera section's
 * start and end offsets from the start time, and folds finished sections into a growing merged
 * file. Events added while recording wait in pointStack; each merge pass copies them into
 * mTempEventQueue, and clipEventQueue cuts them one at a time from a merge of up to three sections
 * before the sections themselves are merged. mMergeFinished lets only one merge run at a time: a
 * call that arrives meanwhile is parked in mNeedMerge, mFinished and mNeedCallback and is replayed
 * when the running merge ends. startNewRecord must run before getPartOutputOptions, startRecording
 * and addEvent, which read the lateinit recordId or mRecordModel.
 */
package com.bravalin.insaitc3.ui.home.recording

import VideoHandle.EpVideo
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.camera.video.FileOutputOptions
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.bravalin.insaitc3.PenViewModel
import com.bravalin.insaitc3.bean.EventInfo
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.ext.uuid
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.utils.FFmpegHelper
import com.bravalin.insaitc3.utils.StorageHelper
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RecordingViewModel(app: Application) : PenViewModel(app) {
    lateinit var recordId: String
    /**
     * Incremented on the Timer thread and reset to 0 by startTimer.
     */
    private var currentSecond = 0
    var isRecording = false
    /**
     * Wall-clock milliseconds of the start; section offsets and event points are measured from it,
     * and 0 makes startSection use offset 0.
     */
    var mStartTime: Long = 0L
    private lateinit var mRecordModel: RecordEntity

    //立即切割
    private var mClipStart: Int = 0
    /**
     * Offsets in ms of the span held by the clip file at mTempPartPath. startRecording sets both
     * to 0, so the first event ending after offset 0 always forces a fresh merge.
     */
    private var mClipEnd: Int = 0
    private var mTempPartPath: String? = null
    private var tempDuration = 0L

    private var partIndex: Int = 0

    //合并视频
    internal var mMergeIndex: Int = 0

    /**
     * One entry per started section, in start order; finishSection and clipEventQueue both address
     * it by list position.
     */
    internal val mRecordSections = ArrayList<RecordSection>()

    /**
     * Parking slots for a mergeSection call that arrives while another merge is still running.
     */
    internal var mMergeFinished: Boolean = true
    internal var mNeedMerge: Boolean = false
    internal var mFinished: Boolean = false
    internal var mNeedCallback: ((Boolean, Boolean) -> Unit)? = null
    /**
     * Paths of finished sections not merged yet; while recording, a merge waits for five of them
     * and clears the list once it succeeds.
     */
    internal val mNeedMerges = ArrayList<String>()
    /**
     * Current merged file; empty until the first merge succeeds.
     */
    internal var mMergePath = ""


    /**
     * Offsets are milliseconds from mStartTime; endOffset stays 0 until finishSection sets it.
     */
    data class RecordSection(
        var index: Int = 0,
        var path: String = "",
        var startOffset: Long = 0L,
        var endOffset: Long = 0L,
    ) {

    }

    /**
     * Resets the merge state for a fresh record but does not save it; startRecording persists it
     * and resets the clip span.
     */
    fun startNewRecord() {
        recordId = uuid()
        mRecordModel = RecordEntity()
        mRecordModel.recordId = recordId
        mRecordModel.videoFolder = StorageHelper.videoDefaultFolder(recordId)
        mRecordModel.isExternalVideo = false
        // Until startRecording sets it, a new record's first part starts at offset 0.
        mStartTime = 0L
        mTempPartPath = null
        tempDuration = 0
        mMergeIndex = 0
        mMergeFinished = true
        mNeedMerge = false
        mFinished = false
        mNeedMerges.clear()
        mMergePath = ""
        mRecordSections.clear()
    }

    /**
     * Stores the index and points the camera output at that section's file inside the record's
     * folder.
     */
    fun getPartOutputOptions(index: Int): FileOutputOptions {
        partIndex = index
        val path = StorageHelper.sectionFilePath(recordId, index.toString())
        Log.e(TAG, "++++ getPartOutputOptions: path = $path")
        val videoFile = File(path)
        return FileOutputOptions.Builder(videoFile).build()
    }


    /**
     * Clears pending events, stamps the start time on the record, names it by start time as
     * HHmmss, saves it, then starts the second counter and loads the event list.
     */
    fun startRecording() {
        launchSilent {
            isRecording = true
            pointStack.clear()
            mTempPartPath = null
            mClipStart = 0
            mClipEnd = 0
            mStartTime = System.currentTimeMillis()
            mRecordModel.startTime = mStartTime
            mRecordModel.displayName = TimeUtils.millis2String(mStartTime, "HHmmss")
            AppRepo.instance().updateRecord(mRecordModel)
            startTimer()
            fetchEvents()
        }
    }

    /**
     * Stops only the counter; the final merge runs through finishRecord.
     */
    fun endRecording() {
        isRecording = false
        stopTimer()
    }

    /**
     * Saves the end time, then runs a final merge; the caller's callback and recordUpdated fire
     * only when the merge reports the finished flag.
     */
    fun finishRecord(context: Context, endTime: Long, callback: ((Boolean) -> Unit)? = null) {
        launchSilent {
            mRecordModel.endTime = endTime
            AppRepo.instance().updateRecord(mRecordModel)
            mergeSection(context, true) { finished, success ->
                if (finished) {
                    callback?.invoke(success)
                    mainViewModel.recordUpdated.postValue(true)
                }
            }
        }
    }

    /**
     * Example: mStartTime 10_000 and now 25_500 give startOffset 15_500.
     */
    fun startSection(path: String, index: Int) {
        val offset = if (mStartTime != 0L) System.currentTimeMillis() - mStartTime else 0L
        val section = RecordSection(index, path, offset)
        mRecordSections.add(section)
    }

    /**
     * Picks the section at list position index, or the last one if index is out of range (index 3
     * with two sections gives the last), stamps its end offset and queues its path for merging.
     */
    fun finishSection(index: Int) {
        if (mRecordSections.isNotEmpty()) {
            val section = if (mRecordSections.size > index) {
                mRecordSections[index]
            } else {
                mRecordSections.last()
            }
            section.endOffset = System.currentTimeMillis() - mStartTime
            mNeedMerges.add(section.path)
        }
    }


    fun mergeSection(context: Context, finished: Boolean, callback: ((Boolean, Boolean) -> Unit)? = null) {
        if (!mMergeFinished) {
            mNeedMerge = true
            mFinished = finished
            mNeedCallback = callback
            return
        }
        mMergeFinished = false
        // Snapshot of pointStack: events added during this pass wait for the next one, and events
        // not cut stay in pointStack.
        mTempEventQueue.clear()
        mTempEventQueue.addAll(pointStack)
        clipEventQueue(context, finished, callback = {
            // While still recording, merge only once enough sections are pending
            if (!finished && mNeedMerges.size < 5) {
                // Reopens merging so the next call is not queued forever; a call queued meanwhile
                // runs now.
                mMergeFinished = true
                if (mNeedMerge) {
                    mNeedMerge = false
                    mergeSection(context, mFinished, mNeedCallback)
                }
                return@clipEventQueue
            }
            val videos = ArrayList<EpVideo>()
            if (mMergePath.isNotEmpty() && FileUtils.isFileExists(mMergePath)) {
                videos.add(EpVideo(mMergePath))
            }

            var nextIndex = 0
            if (mRecordSections.size >= mMergeIndex + 1) {
                // mMergeIndex is used here as a list position, which matches only while each
                // section's index equals its position. Example: six sections, mMergeIndex 2 and a
                // merged file give sections 3 to 5.
                mRecordSections.slice((if (mMergePath.isNotEmpty()) mMergeIndex + 1 else 0) until mRecordSections.size)
                    .forEach {
                        if (FileUtils.isFileExists(it.path)) {
                            videos.add(EpVideo(it.path))
                            // Index of the last existing section added; it names the output file
                            // and stays 0 if none exist.
                            nextIndex = it.index
                        }
                    }
            }
            val savePath = StorageHelper.tempSectionFilePath(recordId, nextIndex)
            FFmpegHelper.mergeByLc(context, videos, savePath) {
                // A parked call takes over here, and this merge's result is neither recorded nor
                // passed to its callback.
                mMergeFinished = true
                if (mNeedMerge) {
                    mNeedMerge = false
                    mergeSection(context, mFinished, mNeedCallback)
                } else {
                    if (it) {
                        mNeedMerges.clear()
                        mMergeIndex = nextIndex
                        mMergePath = savePath
                        if (finished) {
                            // Temp files are removed only if the copy to the main file succeeds.
                            if (FileUtils.copy(savePath, StorageHelper.mainFilePath(recordId))) {
                                StorageHelper.deleteAllTemp(recordId)
                            }
                        } else {
                            // While recording, only the newest merged file is kept in the temp
                            // folder.
                            deletePaths(StorageHelper.tempSectionFolderPath(recordId), savePath)
                        }
                        callback?.invoke(finished, true)
                    } else {
                        callback?.invoke(finished, false)
                    }
                }
            }
        })
    }

    /**
     * Deletes every file in folder whose path string differs exactly from withOutPath.
     */
    internal fun deletePaths(folder: String, withOutPath: String) {
        val files: List<File> = FileUtils.listFilesInDir(folder)
        for (file in files) {
            if (file.path != withOutPath) {
                FileUtils.delete(file)
            }
        }
    }


    private lateinit var timer: Timer
    val second = MutableLiveData<Int>()
    private val pointStack = ArrayList<EventInfo>()
    val queueUpdated = MutableLiveData<Boolean>()

    fun getCurrentSecond(): MutableLiveData<Int> = second

    /**
     * First tick after one second, then one per second; postValue is needed because ticks run on
     * the Timer thread.
     */
    private fun startTimer() {
        timer = Timer()
        currentSecond = 0
        second.postValue(0)
        val task = object : TimerTask() {
            override fun run() {
                currentSecond++
                second.postValue(currentSecond)
            }
        }
        timer.schedule(task, 1000, 1000)
    }


    private fun stopTimer() {
        // Guards against endRecording before any startRecording.
        if (::timer.isInitialized) {
            timer.cancel()
        }
    }

    /**
     * The event is stamped against mStartTime, takes its before and after seconds from
     * mainViewModel, and waits in pointStack to be cut at the next merge.
     */
    fun addEvent() {
        val currentTime = System.currentTimeMillis()
        val event = EventInfo()
        event.init(recordId, mStartTime, currentTime)
        event.frontSecond = mainViewModel.frontSecond
        event.afterSecond = mainViewModel.afterSecond
        pointStack.add(event)

        event.save(true) {
            fetchEvents()
            queueUpdated.postValue(true)
        }
    }

    /**
     * Working copy for one merge pass; events leave it once they are handled or skipped.
     */
    private var mTempEventQueue = ArrayList<EventInfo>()
    /**
     * Keeps at most three clip files: adding a fourth deletes the oldest.
     */
    private val mTempParts = ArrayList<String>()

    /**
     * Handles the head event and recurses until the queue is empty, then calls callback(true). If
     * the current clip does not cover the event, it merges the first section whose endOffset
     * reaches the event start plus up to two following ones. Example: sections 0-10000,
     * 10000-20000, 20000-30000, 30000-40000 and an event spanning 12000-25000 merge sections 1 to
     * 3, giving the span 10000-40000.
     */
    internal fun clipEventQueue(context: Context, finished: Boolean, callback: (Boolean) -> Unit) {
        if (mTempEventQueue.isNotEmpty()) {
            val event = mTempEventQueue.first()
            if (mClipStart > event.startPoint || mClipEnd < event.endPoint) {//如果事件中的时间比视频截取时间大，需要合并视频段
                val clipPath = StorageHelper.tempEventPath(recordId)
                val videos = ArrayList<EpVideo>()
                val list = mRecordSections.filter {
                    it.endOffset >= event.startPoint
                }
                if (list.isNotEmpty()) {
                    val index = mRecordSections.indexOf(list.first())
                    var start = 0L
                    var end = 0L
                    for (i in index until mRecordSections.size) {
                        val section = mRecordSections[i]
                        if (i == index) {
                            start = section.startOffset
                        }
                        videos.add(EpVideo(section.path))
                        end = section.endOffset
                        if (videos.size >= 3) {
                            break
                        }
                    }
                    if (!finished) {
                        // The merged sections end before the event does, so the event is skipped
                        // this pass but stays in pointStack for a later merge.
                        if (end < event.endPoint) {
                            mTempEventQueue.remove(event)
                            return clipEventQueue(context, false, callback)
                        }
                    }
                    FFmpegHelper.mergeByLc(context, videos, clipPath) {
                        if (it) {
                            mTempPartPath = clipPath
                            mTempParts.add(clipPath)
                            if (mTempParts.size > 3) {
                                FileUtils.delete(mTempParts.first())
                                mTempParts.removeAt(0)
                            }
                            // Offsets are kept as Int milliseconds.
                            mClipStart = start.toInt()
                            mClipEnd = end.toInt()
                            clipEvent(mClipStart, mClipEnd, mTempPartPath.toString(), event) {
                                clipEventQueue(context, finished, callback)
                            }
                        } else {
                            // As a failed clip: kept in pointStack for the next merge, and the
                            // pass goes on.
                            mTempEventQueue.remove(event)
                            clipEventQueue(context, finished, callback)
                        }
                    }
                } else {
                    mTempEventQueue.remove(event)
                    clipEventQueue(context, finished, callback)
                }
            } else {
                // The current clip already covers the event, so it is cut without a new merge.
                clipEvent(mClipStart, mClipEnd, mTempPartPath.toString(), event) { clipEventQueue(context, finished, callback) }
            }
        } else {
            callback(true)
        }
    }


    /**
     * Converts event offsets to positions inside the clip, capping the end at clipEnd. Example:
     * clip 10000-40000 and event 12000-25000 give start 2000, end 15000 and a cut of 13 s
     * beginning at 2 s. A failed cut leaves the event in pointStack for the next merge; either way
     * the pass continues.
     */
    private fun clipEvent(clipStart: Int, clipEnd: Int, clipPath: String, event: EventInfo, callback: (Boolean) -> Unit) {
        val start = max(event.startPoint - clipStart, 0)
        val end = max(min(event.endPoint, clipEnd) - clipStart, 0)
        val time = max(end - start, 0) / 1000f
        if (FileUtils.isFileExists(clipPath)) {
            event.clipVideo(clipPath, start / 1000f, time) { clip ->
                if (clip) {
                    event.save(true) {
                        fetchEvents()
                        mainViewModel.eventUpdated.postValue(true)
                    }
                    pointStack.remove(event)
                }
                mTempEventQueue.remove(event)
                callback(clip)
            }
        } else {
            mTempEventQueue.remove(event)
            callback(false)
            Log.e("", "addEvent: cut video 剪切失败")
        }
    }


    val eventCountLiveData = MutableLiveData<Int>()
    val eventList = ArrayList<EventEntity>()
    private val fetchLock = Mutex()
    /**
     * Backfills a missing size, thumbnail or duration from the event's video file, setting a field
     * only when the file gives a non-empty value, and saves each event that was missing one. It
     * then replaces eventList and posts the count.
     */
    private fun fetchEvents() {
        launchSilent {
            // One fetch at a time, so an older read never replaces a newer list.
            fetchLock.withLock {
                val list = AppRepo.instance().fetchEvents(recordId, false)
                Log.e(TAG, "fetchEvents: size = ${list.size}")
                for (event in list) {
                    val eventPath = StorageHelper.eventFullPath(event.recordId, event.eventId)
                    if (event.duration == 0L || event.fileSize == 0L || event.thumbnailPath.isEmpty()) {

                        val fileSize = StorageHelper.fileSize(eventPath)
                        if (fileSize > 0L) {
                            event.fileSize = fileSize
                        }
                        val thumbnail = StorageHelper.videoThumbnail(eventPath)
                        if (thumbnail.isNotEmpty()) {
                            event.thumbnailPath = thumbnail
                        }
                        val duration = StorageHelper.videoDuration(eventPath)
                        if (duration > 0L) {
                            event.duration = duration
                        }
                        AppRepo.instance().updateEvent(event)
                    }
                }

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
