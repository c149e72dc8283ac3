/*
 * Backs a media replay screen: it loads a file description, its record and, for main videos, the
 * record's event list, keeps the file's tags in sync with the repository, and drives an
 * IjkMediaPlayer. Player callbacks and a 100 ms timer feed the position text and seek fraction
 * into LiveData, and status changes are posted as a bare true for observers to re-read.
 * setupPlayer must run before any member that touches the player, because mediaPlayer is lateinit.
 * The timer runs from prepare or start until pause, completion or clearing, and addEvent clips a
 * new event around the current position.
 */
package com.bravalin.insaitc3.ui.media.replay

import android.app.Application
import android.util.Log
import android.webkit.ValueCallback
import androidx.lifecycle.MutableLiveData
import com.bravalin.insaitc3.bean.EventInfo
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.bean.GGFileType
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitc3.db.entity.TagRelationEntity
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitlib.ui.base.BaseViewModel
import com.bravalin.record.whole.record.filters.gpuFilters.utils.TimeFormatUtils
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.min

class MediaReplayViewModel(app: Application) : BaseViewModel(app) {
    private val TAG = "MediaReplayViewModel"

    var fileEntity: FileEntity? = null

    lateinit var recordId: String

    val fileUpdated: MutableLiveData<Boolean> = MutableLiveData()

    var record: RecordEntity? = null

    var eventId: String? = null

    private lateinit var mediaPlayer: IjkMediaPlayer

    private var timer: Timer? = null
    private var currentSecond: Int = 0

    /**
     * Formatted total length, set only in the prepared callback; until then every time string ends
     * in a bare "/".
     */
    private var durationStr = ""
    val statusUpdated: MutableLiveData<Boolean> = MutableLiveData()
    val timeUpdated: MutableLiveData<String> = MutableLiveData()
    val seekUpdated: MutableLiveData<Float> = MutableLiveData()
    /**
     * Labels are index-aligned with speedFloats, so the index a caller picks from this array is
     * the one changeSpeed expects.
     */
    val speedArray: Array<String> =
        arrayOf("0.25x", "0.5x", "1.0x", "2.0x", "3.0x", "4.0x", "5.0x")
    private val speedFloats: Array<Float> = arrayOf(0.25f, 0.5f, 1.0f, 2.0f, 3.0f, 4.0f, 5.0f)
    val eventCountLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Replaced as a whole by each fetchEvents run, and eventCountLiveData carries its size.
     */
    val eventList: ArrayList<EventEntity> = ArrayList()

    /**
     * fileUpdated is posted right after launchSilent is called, so this code does not order
     * observers after the record fetch.
     */
    fun setupFile(file: FileEntity) {
        fileEntity = file
        recordId = file.recordId

        eventId = file.eventId

        launchSilent {
            // Only main-type files load the event list.
            if (file.type == GGFileType.Main) {
                fetchEvents()
            }
            record = AppRepo.instance().fetchRecord(recordId)
        }
        fileUpdated.postValue(true)
    }

    fun setupFile(recordId: String, eventId: String?) {
        this.recordId = recordId
        this.eventId = eventId
        launchSilent {
            val file = FileEntity()
            record = AppRepo.instance().fetchRecord(recordId)

            // Without an event id the file comes from the record's main video; if that video is
            // deleted, the file keeps its default state.
            if (eventId.isNullOrEmpty()) {
                record?.apply {
                    if (!isDeleteMainVideo) {
                        file.init(this)
                    }
                }
            } else {
                // Fills the shared tag list when it is still empty.
                if (mainViewModel.tags.size == 0) {
                    mainViewModel.fetchTags()
                }
                val eventInfo = AppRepo.instance().fetchEvent(eventId)
                eventInfo?.apply {
                    file.init(this)
                    if (file.haveTag) {
                        // Cast to ArrayList so addTag and removeTag can change the list in place.
                        file.tags = AppRepo.instance().fetchTagsByFileId(eventId) as ArrayList<TagEntity>
                    }
                }
            }

            if (file.type == GGFileType.Main) {
                fetchEvents()
            }

            // Assigned only once fully built, then announced.
            fileEntity = file
            fileUpdated.postValue(true)
        }
    }

    fun removeTag(tagEntity: TagEntity) {
        launchSilent {
            AppRepo.instance()
                .deleteTagRelation(tagEntity.tagId, fileEntity?.eventId.toString())
            val tags = fileEntity?.tags
            tags?.apply {
                // Drops the first in-memory tag with the same tagId so the local list matches the
                // deleted relation.
                val match = find { it.tagId == tagEntity.tagId }
                match?.let {
                    tags.remove(it)
                }
            }
        }
    }

    /**
     * The relation links the tag to the file's event id, and the tag is appended locally before
     * the save.
     */
    fun addTag(tagEntity: TagEntity) {
        launchSilent {
            fileEntity?.tags?.add(tagEntity)
            val tagRelationEntity = TagRelationEntity()
            tagRelationEntity.tagId = tagEntity.tagId
            tagRelationEntity.fileId = fileEntity?.eventId.toString()
            tagRelationEntity.createTime = System.currentTimeMillis()
            AppRepo.instance().saveTagRelation(tagRelationEntity)
        }
    }


    /**
     * Stores the player for every later call and wires its callbacks; call it before play, seek or
     * speed members.
     */
    fun setupPlayer(mediaPlayer: IjkMediaPlayer) {
        this.mediaPlayer = mediaPlayer
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch_enable", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);

        // Playback is ready: status is refreshed, the timer starts ticking, and the duration text
        // is captured for later time strings.
        mediaPlayer.setOnPreparedListener {
            statusUpdated.postValue(true)
            startTimer()
            durationStr = TimeFormatUtils.formatTimestamp(it.duration.toInt())
            Log.e(TAG, "setupPlayer: duration = ${it.duration}")
        }

        mediaPlayer.setOnControlMessageListener { what ->
            Log.e("TAG", "onControlResolveSegmentUrl: $what")
            "";
        }
        // Stops the timer and snaps the display to the full length, so the bar ends at 1.0.
        mediaPlayer.setOnCompletionListener {
            Log.e(TAG, "setupPlayer: OnCompletionListener")
            statusUpdated.postValue(true)
            cancelTimer()
            updateTime(mediaPlayer.duration)
        }
        mediaPlayer.setOnTimedTextListener { _, text ->
            Log.e(TAG, "$text")
        }
        // Refreshes the display after a seek, which matters while paused because no timer is
        // running then.
        mediaPlayer.setOnSeekCompleteListener {
            Log.e(TAG, "setupPlayer: seek  ${it.currentPosition}")
            updateTime(it.currentPosition)
        }
    }


    /**
     * progress is a fraction of the length; with a length of 120000 ms and progress 0.25 the seek
     * goes to 30000 ms.
     */
    fun changePosition(progress: Float) {
        val seekTime = (mediaPlayer.duration * progress).toLong()
        mediaPlayer.seekTo(seekTime)
    }


    private fun updateTime(progress: Float) {
        seekUpdated.postValue(progress)
        val durationMills = mediaPlayer.duration
        val timestamp = if (durationMills != 0L) {
            (durationMills * progress).toInt()
        } else 0
        val timeStr = TimeFormatUtils.formatTimestamp(timestamp)
        timeUpdated.postValue("$timeStr/$durationStr")
    }

    /**
     * Posts "position/duration" text and the seek fraction; the zero check skips the fraction
     * before the length is known, and 15000 of 60000 ms gives 0.25.
     */
    private fun updateTime(currentPosition: Long) {
        val timeStr = TimeFormatUtils.formatTimestamp(currentPosition.toInt())
        timeUpdated.postValue(("$timeStr/$durationStr"))

        val durationMills = mediaPlayer.duration
        if (durationMills != 0L) {
            seekUpdated.postValue(currentPosition / 1f / mediaPlayer.duration)
        }
    }

    /**
     * position indexes speedFloats, so a value outside 0..6 throws.
     */
    fun changeSpeed(position: Int) {
        mediaPlayer.setSpeed(speedFloats[position])
    }

    /**
     * Second steps move 3000 ms and frame steps move 10 ms, clamped to 0..duration; from 1500 ms,
     * PreviousSecond gives max(0, -1500) = 0.
     */
    fun operatePlayer(type: GGOperateType) {
        val seekTime = when (type) {
            GGOperateType.Back2Begin -> 0L
            GGOperateType.Go2End -> mediaPlayer.duration

            GGOperateType.PreviousSecond -> max(0L, mediaPlayer.currentPosition - 3 * 1000)
            GGOperateType.NextSecond -> min(mediaPlayer.duration, mediaPlayer.currentPosition + 3 * 1000)

            GGOperateType.PreviousFrame -> max(0L, mediaPlayer.currentPosition - 10)

            GGOperateType.NextFrame -> min(mediaPlayer.duration, mediaPlayer.currentPosition + 10)

        }
        mediaPlayer.seekTo(seekTime)
        statusUpdated.postValue(true)
    }

    /**
     * Toggles on the player's current state, so the button needs no flag of its own.
     */
    fun onPlayBtnPressed(){
        if (isPlaying()) {
            onPausePlay()
        } else {
            onStartPlay()
        }
    }

    fun onPausePlay() {
        mediaPlayer.pause()
        cancelTimer()
        statusUpdated.postValue(true)
    }

    fun onStartPlay() {
        mediaPlayer.start()
        startTimer()
        statusUpdated.postValue(true)
    }

    fun isPlaying(): Boolean {
        return mediaPlayer.isPlaying
    }

    /**
     * Needs the record for its start time; without it the callback gets false and nothing is
     * clipped.
     */
    fun addEvent(complete: ValueCallback<Boolean>?) {
        if (null == record) {
            complete?.onReceiveValue(false)
            return
        }

        val currentPosition = mediaPlayer.currentPosition
        // Absolute time of the event: a start of 1000000 and a position of 5000 give 1005000.
        val currentTimestamp = record!!.startTime + currentPosition
        val info = EventInfo()
        info.init(recordId, record!!.startTime, currentTimestamp)

        //外部视频，整轮视频 seek位置 + 偏移时间  等于 整轮视频截取偏移时间
        if (record!!.isExternalVideo || record!!.isFullVideo) {
            // For these videos the offset is bounded by the record's length, end minus start.
            info.setupEventOffset(
                info.point, (record!!.endTime - record!!.startTime).toInt(),
                mainViewModel.frontSecond, mainViewModel.afterSecond
            )
        } else {
            //正常视频， point + 前秒、后秒  等于 offset
            info.setupEventOffset(
                info.point, Int.MAX_VALUE,
                mainViewModel.frontSecond, mainViewModel.afterSecond
            )
        }

        // Clip window in seconds, clamped to the video: with position 4000, frontSecond 5,
        // afterSecond 10 and length 12000, from is max(-1000, 0) / 1000 = 0.0, to is min(14000,
        // 12000) / 1000 = 12.0 and duration is 12.0.
        val from = max(currentPosition - mainViewModel.frontSecond * 1000, 0L) / 1000.0f
        val to = min(
            currentPosition + mainViewModel.afterSecond * 1000,
            mediaPlayer.duration
        ) / 1000.0f
        val duration = to - from

        // After a successful cut the event is saved, the list is reloaded, the main model is told,
        // and the callback gets true; a failed cut reports false.
        info.clipVideo(fileEntity!!.filePath, from, duration, ValueCallback {
            if (it) {
                info.save(true, {
                    fetchEvents()
                    mainViewModel.eventUpdated.postValue(true)
                    complete?.onReceiveValue(true)
                })
            } else {
                complete?.onReceiveValue(false)
                Log.e(TAG, "addEvent: cut video 剪切失败")
            }
        })
    }

    /**
     * Loads the record's events and backfills size, thumbnail or duration from each clip file when
     * any of them is missing; each field is replaced only by a positive or non-empty probe result,
     * then the event is written back.
     */
    internal fun fetchEvents() {
        launchSilent {
            val result = AppRepo.instance().fetchEvents(recordId, false);
            // Fill in missing size, thumbnail and duration from the clip file
            result.forEach { event ->
                val filePath = StorageHelper.eventFullPath(event.recordId, event.eventId)

                if ((event.duration == 0L || event.fileSize == 0L || event.thumbnailPath.isEmpty())) {
                    val fileSize = StorageHelper.fileSize(filePath)
                    if (fileSize > 0) {
                        event.fileSize = fileSize
                    }
                    val thumbnail = StorageHelper.videoThumbnail(filePath)
                    if (thumbnail.isNotEmpty()) {
                        event.thumbnailPath = thumbnail
                    }
                    val duration = StorageHelper.videoDuration(filePath)
                    if (duration > 0) {
                        event.duration = duration
                    }
                    AppRepo.instance().updateEvent(event)
                }

            }
            // Cleared only after the loop, so the list switches to the new result in one step.
            eventList.clear()
            eventList.addAll(result)
            eventCountLiveData.postValue(eventList.size)
        }
    }

    /**
     * The null check keeps a second timer from starting; ticks run at once and every 100 ms on the
     * timer's thread, which is why updateTime posts instead of setting values.
     */
    private fun startTimer() {
        if (null != timer) return
        timer = Timer()
        currentSecond = 0
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                updateTime(mediaPlayer.currentPosition)
            }
        }, 0, 100)
    }

    /**
     * Refreshes the display once so a paused player shows its exact position, then stops any
     * running timer.
     */
    fun cancelTimer() {
        updateTime(mediaPlayer.currentPosition)
        if (null != timer) {
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * Stops the timer when the model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        cancelTimer()
    }
}
