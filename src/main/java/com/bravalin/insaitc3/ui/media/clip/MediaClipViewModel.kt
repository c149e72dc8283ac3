/*
 * Loads a clip's file details from the repository and drives an IjkMediaPlayer for playback and
 * seeking. setupFile fills fileEntity, using the recording when no event id is given and the event
 * otherwise. setupPlayer must run before any player call, because every other member that uses the
 * player reads the lateinit mediaPlayer. Player callbacks, the play button and a 100-period Timer
 * together post statusUpdated and refresh the time text.
 */
package com.bravalin.insaitc3.ui.media.clip

import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitlib.ui.base.BaseViewModel
import com.bravalin.record.whole.record.filters.gpuFilters.utils.TimeFormatUtils
import java.util.Timer
import java.util.TimerTask
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class MediaClipViewModel(app: Application) : BaseViewModel(app) {
    private val TAG = "MediaClipViewModel"
    var fileEntity: FileEntity? = null
    lateinit var recordId: String
    var eventId: String? = null
    var record: RecordEntity? = null

    private lateinit var mediaPlayer: IjkMediaPlayer

    /**
     * fileEntity is set only once loading ends inside launchSilent, so it stays at its earlier
     * value until then. An empty eventId uses the record. Otherwise a missing event leaves a bare
     * FileEntity.
     */
    fun setupFile(recordId: String, eventId: String?) {
        this.recordId = recordId
        this.eventId = eventId
        launchSilent {
            val file = FileEntity()
            record = AppRepo.instance().fetchRecord(recordId)

            if (TextUtils.isEmpty(eventId)) {
                record?.let {
                    /**
                     * When the main video is flagged deleted, fileEntity is still set, but to an
                     * uninitialised FileEntity.
                     */
                    if (!it.isDeleteMainVideo){
                        file.init(it)
                    }
                }
                fileEntity = file
                return@launchSilent
            }

            // Tags on mainViewModel are fetched only when none are loaded yet, before the event is
            // read.
            if (mainViewModel.tags.size == 0) {
                mainViewModel.fetchTags()
            }

            val event = AppRepo.instance().fetchEvent(eventId!!)
            if (event == null) {
                fileEntity = file
                return@launchSilent
            }
            file.init(event)
            // Database tags are loaded only when the event is marked as having tags.
            if (file.haveTag) {
                val dbTags = AppRepo.instance().fetchTagsByFileId(eventId)
                file.tags = dbTags as ArrayList<TagEntity>
            }
            fileEntity = file
        }
    }

    /**
     * Prepared starts the timer. Completion stops it and shows the full duration. Seek completion
     * shows the new position.
     */
    fun setupPlayer(mediaPlayer: IjkMediaPlayer) {
        this.mediaPlayer = mediaPlayer

        mediaPlayer.setOnPreparedListener {
            statusUpdated.postValue(true)
            startTimer()
            Log.e(TAG, "setupPlayer: duration = ${it.duration}")
        }
        this.mediaPlayer.setOnControlMessageListener(IjkMediaPlayer.OnControlMessageListener { s ->
            Log.e("TAG", "onControlResolveSegmentUrl: $s")
            ""
        })
        this.mediaPlayer.setOnCompletionListener(IMediaPlayer.OnCompletionListener { iMediaPlayer ->
            Log.e(TAG, "setupPlayer: OnCompletionListener")
            statusUpdated.postValue(true)
            cancelTimer()
            // The Long duration selects the Long overload, so the shown position becomes the end
            // time.
            updateTime(mediaPlayer.duration)
        })
        this.mediaPlayer.setOnTimedTextListener { iMediaPlayer, ijkTimedText -> Log.e(TAG, ijkTimedText.toString()) }
        this.mediaPlayer.setOnSeekCompleteListener {
            Log.e(TAG, "setupPlayer: seek  ${it.currentPosition}")
            updateTime(it.currentPosition)
        }
    }

    /**
     * progress is a fraction of the duration: a duration of 60000 with progress 0.25 seeks to
     * 15000.
     */
    fun changePosition(progress: Float) {
        val seekTime = (mediaPlayer.duration * progress).toLong()

        mediaPlayer.seekTo(seekTime)
    }

    private var durationStr = ""

    /**
     * A zero duration formats 0 rather than scaling by progress.
     */
    private fun updateTime(progress: Float) {
        var curStr: String = when {
            mediaPlayer.duration == 0L -> TimeFormatUtils.formatTimestamp(0)
            else -> TimeFormatUtils.formatTimestamp((mediaPlayer.duration * progress).toInt())
        }
        durationStr = TimeFormatUtils.formatTimestamp(mediaPlayer.duration.toInt())
        val timeStr = "$curStr/$durationStr"
    }


    /**
     * Builds "current/duration" from a position value, refreshing durationStr each time.
     */
    private fun updateTime(currentPosition: Long) {
        val curStr: String =
            TimeFormatUtils.formatTimestamp(currentPosition.toInt())
        durationStr = TimeFormatUtils.formatTimestamp(mediaPlayer.duration.toInt())
        val timeStr = "$curStr/$durationStr"
        if (mediaPlayer.duration == 0L) {

        } else {

        }
    }

    /**
     * Toggles playback and the timer together, then posts statusUpdated so observers read
     * isPlaying again.
     */
    fun onPlayBtnPressed() {
        val isPlaying = isPlaying()

        if (isPlaying) {
            mediaPlayer.pause()
            cancelTimer()
        } else {
            mediaPlayer.start()
            startTimer()
        }
        statusUpdated.postValue(true)
    }

    fun isPlaying(): Boolean {
        return mediaPlayer.isPlaying
    }

    private var timer: Timer? = null

    private var currentSecond = 0// 当前秒
    /**
     * The early return keeps at most one timer. Ticks start at once and repeat every 100 on the
     * Timer's own thread.
     */
    private fun startTimer() {
        if (timer != null) {
            return
        }
        timer = Timer()
        currentSecond = 0
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                updateTime(mediaPlayer.currentPosition)
            }
        }, 0/*delay*/, 100/*period*/)
    }

    /**
     * One last update captures the stop position. Nulling timer lets startTimer create a new one
     * later.
     */
    private fun cancelTimer() {
        updateTime(mediaPlayer.currentPosition)
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null
    }

    override fun onCleared() {
        super.onCleared()
        cancelTimer()
    }

    /**
     * Only true is ever posted. postValue lets player callbacks and the button signal observers.
     */
    val statusUpdated: MutableLiveData<Boolean> = MutableLiveData()
}
