/*
 * Holds one recorded event's timing and media details and turns them into stored clips. init
 * stamps the ids and the event's millisecond offset from recording start. setupEventOffset maps a
 * window around a point onto fixed-length, numbered video fragments. clipVideo cuts a file through
 * EpEditor and fills the file fields, which save later writes through AppRepo on a background
 * coroutine. The folder comes from recordId, so recordId must be set before fragment paths are
 * built, and save copies whatever file fields clipVideo last filled.
 */
package com.bravalin.insaitc3.bean

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener
import android.util.Log
import android.webkit.ValueCallback
import com.blankj.utilcode.util.TimeUtils
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.ext.mainScope
import com.bravalin.insaitc3.ext.uuid
import com.bravalin.insaitc3.utils.StorageHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

class EventInfo {

    var recordId: String = ""
    var eventId : String = ""
    var displayName : String = ""
    var point : Int = 0
    /**
     * frontSecond and afterSecond are in seconds; startPoint and endPoint scale them by 1000 to
     * match point's milliseconds.
     */
    var frontSecond : Int = 0
    var afterSecond : Int = 0
    var clipCount : Int = 0

    var audioPath : String = ""
    var filePath : String = ""
    var fileSize : Long = 0
    var thumbnailPath : String = ""
    var duration : Long = 0

    var fragmentPaths: List<String> = mutableListOf()
    private var videoFolder : String = ""
    var relativeStartPoint : Double = 0.0
    var relativeEndPoint : Double = 0.0
    var voiceOffsetPoint : Double = 0.0

    /**
     * Clamped at zero, so point 3000 with frontSecond 5 gives 0, not -2000; endPoint has no upper
     * bound.
     */
    val startPoint : Int get() = max(0, point - frontSecond * 1000)
    val endPoint : Int get() = point + afterSecond * 1000

    fun init(recordId : String, startTime : Long, time : Long) {
        this.recordId = recordId
        this.eventId = uuid()
        // The Long difference is narrowed to Int, which only holds spans up to about 24.8 days of
        // milliseconds.
        this.point = (time - startTime).toInt()
        // Events in the same wall-clock second share this name; eventId stays distinct because it
        // comes from uuid().
        this.displayName = TimeUtils.millis2String(time, "HHmmss")
        this.videoFolder = StorageHelper.videoDefaultFolder(this.recordId)
    }

    /**
     * point, both offsets and fragmentTimeInterval must share one unit. The point argument shadows
     * the field and is never stored.
     */
    fun setupEventOffset(point: Int, fragmentTimeInterval: Int = 60, startOffset: Int, endOffset: Int) {
        if (this.videoFolder.isEmpty()) {
            this.videoFolder = StorageHelper.videoDefaultFolder(this.recordId)
        }
        val startTime = point - startOffset
        // A negative window start is clamped, so integer division lands on fragment 0.
        val fStartIndex = max(startTime, 0) / fragmentTimeInterval
        val endTime = point + endOffset
        val fEndIndex = endTime / fragmentTimeInterval

        val fragmentPaths = mutableListOf<String>()
        // End index is inclusive, since relativeEndPoint is measured in it. With point 70,
        // startOffset 15 and endOffset 60, endTime 130 gives fEndIndex 2, so fragments 0 to 2 are
        // listed.
        for (index in fStartIndex..fEndIndex) {
            fragmentPaths.add(videoPath(index))
        }
        this.fragmentPaths = fragmentPaths
        // Offsets inside the first and last fragment: with point 70, startOffset 15 and endOffset
        // 60, startTime 55 gives relativeStartPoint 55 in fragment 0, and endTime 130 gives
        // relativeEndPoint 10 in fragment 2.
        this.relativeStartPoint = (max(startTime, 0) - fStartIndex * fragmentTimeInterval).toDouble()
        this.relativeEndPoint = (endTime - fEndIndex * fragmentTimeInterval).toDouble()
        // When the window is cut off at zero, the event sits point units into the clip rather than
        // startOffset. For example, point 10 with startOffset 15 gives 10.
        if (fStartIndex == 0 && startTime < 0) {
            this.voiceOffsetPoint = point.toDouble()
        } else {
            this.voiceOffsetPoint = startOffset.toDouble()
        }
    }

    fun clipVideo(filePath: String, startTime : Float, clipDuration : Float, complete: ValueCallback<Boolean>?) {
        // The output path depends only on recordId and eventId, so clipping the same event again
        // writes to the same path.
        val outputPath = StorageHelper.eventFullPath(recordId, eventId)
        val epVideo = EpVideo(filePath)
        epVideo.clip(startTime, clipDuration)
        val outputOption = EpEditor.OutputOption(outputPath)
        EpEditor.exec(epVideo, outputOption, object : OnEditorListener {
            override fun onSuccess() {
                GlobalScope.launch {
                    // The output file is read after a 500 ms pause, and the fields are then
                    // updated and the callback run on mainScope.
                    delay(500)
                    mainScope.launch {
                        updateVideoInfo(outputPath)
                        // a clip longer than a second that comes out under a second counts as failed
                        if (clipDuration > 1 && duration < 1000) {
                            complete?.onReceiveValue(false)
                        } else {
                            complete?.onReceiveValue(true)
                        }
                    }
                }
            }

            override fun onFailure() {
                // On failure the file fields keep their earlier values.
                complete?.onReceiveValue(false)
            }

            override fun onProgress(progress: Float) {
            }

        })
    }

    /**
     * duration is checked against 1000 in onSuccess, so it is treated as milliseconds.
     */
    private fun updateVideoInfo(outputPath : String) {
        this.filePath = outputPath
        this.fileSize = StorageHelper.fileSize(outputPath)
        this.thumbnailPath = StorageHelper.videoThumbnail(outputPath)
        this.duration = StorageHelper.videoDuration(outputPath)
    }

    fun save(afterRecording : Boolean = false, complete: ValueCallback<Long>? = null) {
        // Both branches go through updateEvent, and complete receives its Long on this background
        // coroutine, not the main thread.
        GlobalScope.launch {
            val entity = AppRepo.instance().fetchEvent(eventId)
            // Only duration, fileSize and afterRecording are refreshed on a stored event. A new
            // row gets identity, audio, creation-time and (for a clip already cut) file fields.
            val result: Long = if (entity != null) {
                entity.duration = duration
                entity.fileSize = fileSize
                entity.isAfterRecording = afterRecording
                AppRepo.instance().updateEvent(entity)
            } else {
                val model = EventEntity()
                model.recordId = recordId
                model.eventId = eventId
                model.point = point
                model.displayName = displayName
                model.audioPath = audioPath
                model.fileSize = fileSize
                model.thumbnailPath = thumbnailPath
                model.duration = duration
                model.isAfterRecording = afterRecording
                model.createdTime = System.currentTimeMillis()
                val r = AppRepo.instance().updateEvent(model)
                Log.d("TAG", "save: result = " + r)
                r
            }
            complete?.onReceiveValue(result)
        }
    }

    private fun videoPath(fragmentIndex: Int) : String {
        // For recordId "r1" and index 2 this yields the folder followed by "/r1-2.mp4".
        return videoFolder + String.format("/%s-%d.mp4", recordId, fragmentIndex)
    }

}
