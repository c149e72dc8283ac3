/*
 * Lets the user pick a time span of a local video and saves it as a clip of a record. The intent
 * supplies the path, then initData reads width, height, rotation and duration, picks the screen
 * orientation, and starts a background task that pulls evenly spaced thumbnails. The thumbnails
 * travel through ThumbHandler into mThumbBitmap and then into the strip's adapter. Scrolling the
 * strip and dragging the thumbView borders both turn pixel positions into mStartTime and mEndTime
 * in milliseconds, and the save button clips that span and stores it as an EventInfo.
 */
package com.bravalin.insaitc3.ui.media.clip

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.bean.EventInfo
import com.bravalin.insaitc3.databinding.ActivityMediaClipBinding
import com.bravalin.insaitc3.ext.mainScope
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.ui.base.BaseVmActivity
import com.bravalin.insaitlib.utils.TipHelper
import com.bravalin.record.whole.createVideoByVoice.localEdit.ThumbnailView
import com.bravalin.record.whole.createVideoByVoice.localEdit.adapter.ThumbAdapter
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import kotlinx.coroutines.launch

class MediaClipActivity : BaseVmActivity<ActivityMediaClipBinding, MediaClipViewModel>() {

    companion object {
        const val TAG = "MediaClipActivity"

        const val EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH"

        const val SAVE_BITMAP = 1

        const val SUBMIT = 2

        const val CLEAR_BITMAP = 3

        const val CLIPPER_GONE = 4

        const val CLIPPER_FAILURE = 5

        /**
         * This is read once, when the companion is first used, and it serves as the reference
         * width when ThumbHandler sizes thumbView.
         */
        val screenWidth = ScreenUtils.getScreenWidth()

        /**
         * recordId and eventId go under plain string keys, and prepareData reads them back under
         * the same keys.
         */
        fun redirectTo(ctx: Context, recordId: String, eventId: String, videoPath: String) {
            val intent = Intent(ctx, MediaClipActivity::class.java)
            intent.putExtra("recordId", recordId)
            intent.putExtra("eventId", eventId)
            intent.putExtra(EXTRA_VIDEO_PATH, videoPath)
            ctx.startActivity(intent)
        }

    }

    private val mThumbAdapter by lazy {
        ThumbAdapter(this)
    }

    /**
     * Frames are filled by index from SAVE_BITMAP messages and recycled in onDestroy.
     */
    var mThumbBitmap = ArrayList<Bitmap>()

    /**
     * This is the selected length in whole seconds. initMetadata replaces it with the full
     * duration, and both border listeners recompute it.
     */
    var mThumbSelTime = 30

    var mMediaMetadata = MediaMetadataRetriever()

    /**
     * Both bounds are in milliseconds of the video, kept as floats because they come from pixel
     * fractions.
     */
    var mStartTime = 0f

    var mEndTime = 0f

    var mRecyclerWidth = 0

    private val thumbHandler: Handler = ThumbHandler(this)

    /**
     * This is the full horizontal scroll range of the strip in pixels and serves as the
     * denominator when positions become times.
     */
    var mTotalWidth = 0

    private val VIDEO_PREPARE = 0

    private val VIDEO_START = 1

    private val VIDEO_UPDATE = 2

    private val VIDEO_PAUSE = 3

    private val VIDEO_CUT_FINISH = 4

    /**
     * This is the last scroll offset seen by onScrolled. OnScrollBorder reuses it, so a border
     * drag is measured against the strip's current scroll position.
     */
    var mHorizontalScrollOffset = 0

    var mVideoHeight = 0

    var mVideoWidth = 0

    var mVideoDuration = 0

    var mVideoRotation: String? = null

    /**
     * Once set, this ends the update loop at its next check.
     */
    private var isDestroy = false

    /**
     * A value of 90 means the thumbnails are taken as portrait, which gives 10 frames instead of
     * 15.
     */
    private var mInitRotation = 0

    private var isLocalPortrait = false

    private var isPlaying = false

    private var resumed = false

    var mAsyncTask: AsyncTask<Void, Void, Boolean>? = null

    private var mRecordId: String? = null

    private var mEventId: String? = null

    private var mInputVideoPath: String? = null

    /**
     * VIDEO_START and VIDEO_PAUSE only toggle the flag that the update loop polls, and
     * VIDEO_PREPARE starts that loop on a new single-thread executor.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                VIDEO_PREPARE -> Executors.newSingleThreadExecutor().execute(update)
                VIDEO_START -> isPlaying = true
                VIDEO_UPDATE -> {}
                VIDEO_PAUSE -> isPlaying = false
                VIDEO_CUT_FINISH -> this@MediaClipActivity.finish()
            }
        }
    }

    /**
     * The loop polls every 200 ms. While isPlaying is set it posts VIDEO_UPDATE each cycle, an
     * interrupt is logged and the loop carries on, and it exits only after onDestroy sets
     * isDestroy.
     */
    private val update: Runnable = Runnable {
        while (!isDestroy) {
            if (!isPlaying) {
                try {
                    Thread.sleep(200L)
                    continue
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    continue
                }
            }
            mHandler.sendEmptyMessage(VIDEO_UPDATE)

            try {
                Thread.sleep(200L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    override fun bindView(): ActivityMediaClipBinding {
        return ActivityMediaClipBinding.inflate(layoutInflater)
    }

    /**
     * Because each value goes through a string template, a missing extra becomes the text "null"
     * rather than null, so the later !! checks on these fields do not throw for a missing extra.
     */
    override fun prepareData(intent: Intent?) {
        intent?.let {
            mRecordId = "${it.getStringExtra("recordId")}"
            mEventId = "${it.getStringExtra("eventId")}"
            mInputVideoPath = "${it.getStringExtra(EXTRA_VIDEO_PATH)}"
        }
    }

    override fun initView() {
        BarUtils.setStatusBarVisibility(this, false)
        configStatusBar(mBinding.topBar)
        val mediaPlayer = this.mBinding.playerView.getMediaPlayer()
        // The player belongs to playerView, and handing it to the view model lets onPlayBtnPressed
        // and isPlaying work against it.
        this.viewModel.setupPlayer(mediaPlayer)
        // Thumbnails scroll sideways.
        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        this.mBinding.recyclerView.layoutManager = manager
        this.mBinding.recyclerView.adapter = this.mThumbAdapter
        // Under the 30 s per screen width scale used in OnScrollBorder, a sixth of the screen
        // width corresponds to 5 seconds.
        this.mBinding.thumbView.setMinInterval(ScreenUtils.getScreenWidth() / 6)
    }

    override fun initEvent() {
        mBinding.backBtn.clickNoRepeat { finish() }
        mBinding.saveBtn.clickNoRepeat {
            showLoading()
            // The span becomes a new clip of the record, stored like an event marked on replay;
            // its point is the span's start in this video.
            val now = System.currentTimeMillis()
            val info = EventInfo()
            // For example, with mStartTime at 12000 the event runs from now−12000 to now, and
            // mEndTime at 42000 gives a clip starting at 12 s with a length of 30 s.
            info.init(mRecordId!!, now - mStartTime.toLong(), now)
            // Seconds; the second argument is a length, end minus start, not an end time.
            info.clipVideo(mInputVideoPath!!, mStartTime / 1000, (mEndTime - mStartTime) / 1000) {
                // The clip is saved only if clipping succeeds. On success, eventUpdated is posted
                // and the screen closes; on failure, the loading view is hidden and a warning is
                // shown, with both paths launched on mainScope.
                if (it) info.save(true) {
                    mainViewModel.eventUpdated.postValue(true)
                    mainScope.launch { finish() }
                } else mainScope.launch {
                    dismissLoading()
                    TipHelper.showWarnTip(this@MediaClipActivity, "保存失败，请重试")
                }
            }
        }
        mBinding.playBtn.clickNoRepeat {
            viewModel.onPlayBtnPressed()
        }
        // Every status change from the view model refreshes the play or pause icon.
        viewModel.statusUpdated.observe(this) {
            changePlayerStatus()
        }
        val thumbView = mBinding.thumbView
        val thumbRecyclerView = mBinding.recyclerView
        thumbRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                this@MediaClipActivity.mTotalWidth = recyclerView.computeHorizontalScrollRange()
                this@MediaClipActivity.mHorizontalScrollOffset =
                    recyclerView.computeHorizontalScrollOffset()
                // The left border's position in strip pixels, divided by the total range, gives a
                // fraction of the duration. For example, a border at 100 with an offset of 500
                // over a range of 3000 is 0.2, which is 12000 ms of a 60000 ms video, and the end
                // then lands 30 s later when mThumbSelTime is 30.
                val leftInterval =
                    (thumbView.leftInterval + this@MediaClipActivity.mHorizontalScrollOffset).toFloat() / this@MediaClipActivity.mTotalWidth.toFloat()
                this@MediaClipActivity.mStartTime =
                    leftInterval * this@MediaClipActivity.mVideoDuration.toFloat()
                this@MediaClipActivity.mEndTime =
                    (this@MediaClipActivity.mStartTime.toInt() + mThumbSelTime * 1000).toFloat()
                // When the strip is scrolled to its end and the right border sits at thumbView's
                // full width, the span is pinned to the end of the video and the start is moved
                // back by the selected length.
                if (recyclerView.computeHorizontalScrollExtent() + this@MediaClipActivity.mHorizontalScrollOffset == this@MediaClipActivity.mTotalWidth && thumbView.rightInterval == thumbView.totalWidth.toFloat()) {
                    this@MediaClipActivity.mEndTime =
                        this@MediaClipActivity.mVideoDuration.toFloat()
                    this@MediaClipActivity.mStartTime =
                        this@MediaClipActivity.mEndTime - this@MediaClipActivity.mThumbSelTime * 1000f
                }
                Log.e(
                    TAG,
                    "OnScrollBorder: mStartTime:" + this@MediaClipActivity.mStartTime + "mEndTime:" + this@MediaClipActivity.mEndTime
                )
            }
        })

        thumbView.setOnScrollBorderListener(object : ThumbnailView.OnScrollBorderListener {
            // The start and end arguments are not read. Both bounds are recomputed from the border
            // positions and the last stored scroll offset.
            override fun OnScrollBorder(start: Float, end: Float) {
                this@MediaClipActivity.mTotalWidth = thumbRecyclerView.computeHorizontalScrollRange()
                val leftInterval = thumbView.leftInterval
                val offset =
                    leftInterval + this@MediaClipActivity.mHorizontalScrollOffset
                val left = offset.toFloat() / this@MediaClipActivity.mTotalWidth.toFloat()
                this@MediaClipActivity.mStartTime = left * this@MediaClipActivity.mVideoDuration
                val rightInterval = thumbView.rightInterval
                // The width between the borders is converted at 30 s per screen width and
                // truncated to whole seconds. For example, 540 px on a 1080 px screen gives 15.
                this@MediaClipActivity.mThumbSelTime =
                    ((rightInterval - leftInterval) * 30 / ScreenUtils.getScreenWidth()).toInt()
                // A right border at full width selects everything from the start to the end of the
                // video. For example, a duration of 65400 with a start of 12000 gives 53 s.
                if (rightInterval == thumbView.totalWidth.toFloat()) {
                    this@MediaClipActivity.mThumbSelTime =
                        (this@MediaClipActivity.mVideoDuration - this@MediaClipActivity.mStartTime.toInt()) / 1000
                }
                ToastUtils.showShort("已选取" + mThumbSelTime + "秒")
                this@MediaClipActivity.mEndTime =
                    this@MediaClipActivity.mStartTime + mThumbSelTime * 1000
                Log.e(
                    TAG,
                    "OnScrollBorder: mStartTime:" + this@MediaClipActivity.mStartTime + "mEndTime:" + this@MediaClipActivity.mEndTime
                )
            }

            override fun onScrollStateChange() {
                Log.e(
                    TAG,
                    "OnScrollBorder: startTime == " + this@MediaClipActivity.mStartTime + "  endTime == " + this@MediaClipActivity.mEndTime
                )
            }
        })
    }

    /**
     * The order matters: the metadata must be read before initSetParam, which needs the duration
     * and the size, and before the player starts.
     */
    override fun initData() {
        initMetadata()
        initSetParam()
        mBinding.playerView.start(mInputVideoPath)
        changePlayerStatus()
    }

    private fun initMetadata() {
        // Each !! below throws if the retriever returns no width, height or duration for this
        // file.
        mMediaMetadata.setDataSource(this, Uri.parse(mInputVideoPath))
        // Duration comes back in milliseconds.
        mVideoRotation = mMediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        mVideoWidth = mMediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt()
        mVideoHeight = mMediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt()
        mVideoDuration = mMediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
        // By default the whole video is selected (mThumbSelTime in whole seconds, mEndTime in ms).
        mThumbSelTime = mVideoDuration / 1000
        mEndTime = mVideoDuration.toFloat()
    }

    private fun initSetParam() {
        // Rotation 0 or 180 with a wider frame gives landscape. Rotation 90 with a wider frame,
        // rotation 0 with a taller frame, and every other case give portrait, and all of these
        // except rotation 0 with a taller frame set mInitRotation to 90.
        if (mVideoRotation == "0" && mVideoWidth > mVideoHeight) {
            Log.e(TAG, "initSetParam: ")
            setLandScapeParam()
        } else if (mVideoRotation == "90" && mVideoWidth > mVideoHeight) {
            this.mInitRotation = 90
            this.isLocalPortrait = true
            setPortraitParam()
        } else if (mVideoRotation == "0" && mVideoWidth < mVideoHeight) {
            setPortraitParam()
        } else if (mVideoRotation == "180" && mVideoWidth > mVideoHeight) {
            Log.e(TAG, "initSetParam: ")
            setLandScapeParam()
        } else {
            this.mInitRotation = 90
            setPortraitParam()
        }
        val frameCount = if (this.mInitRotation == 90) 10 else 15
        // This is the spacing in microseconds, the unit that getFrameAtTime takes. The division
        // runs first in integer math, so 60000 ms over 15 frames gives 4000 and then 4,000,000 µs.
        val frameIntervalUs = (mVideoDuration / frameCount * 1000).toLong()
        // The strip shows 30 s a screen width, the scale the selection formulas read it in.
        mThumbAdapter.setStripWidth((ScreenUtils.getScreenWidth().toLong() * mVideoDuration / 30000).toInt())

        // Extracts evenly spaced thumbnail frames off the main thread
        mAsyncTask = @SuppressLint("StaticFieldLeak")
        // Frames are extracted off the main thread. Every result is posted to the same main-looper
        // handler, so CLEAR_BITMAP, each SAVE_BITMAP and the SUBMIT from onPostExecute arrive in
        // that order.
        object : AsyncTask<Void, Void, Boolean>() {
            override fun doInBackground(vararg params: Void?): Boolean {
                thumbHandler.sendEmptyMessage(CLEAR_BITMAP)

                for (i in 0 until frameCount) {
                    // OPTION_CLOSEST_SYNC returns the nearest sync frame, so a thumbnail can come
                    // from slightly before or after the requested time.
                    val frameAtTime = mMediaMetadata.getFrameAtTime(
                        frameIntervalUs * i.toLong(),
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                    val message = thumbHandler.obtainMessage()
                    message.what = SAVE_BITMAP
                    message.obj = frameAtTime
                    // The frame index lets the handler insert by position, which works because the
                    // messages arrive in index order right after the list is cleared.
                    message.arg1 = i
                    Log.e(TAG, "doInBackground: $i")
                    thumbHandler.sendMessage(message)
                }
                // The retriever is released here, so it cannot be queried again once the
                // thumbnails have been taken.
                this@MediaClipActivity.mMediaMetadata.release()
                return true
            }

            override fun onPostExecute(result: Boolean) {
                thumbHandler.sendEmptyMessage(SUBMIT)
            }
        }

        mAsyncTask!!.execute()
    }

    private fun setPortraitParam() {
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
    }

    private fun setLandScapeParam() {
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
    }

    private fun changePlayerStatus() {
        if (viewModel.isPlaying()) {
            mBinding.playBtn.setImageResource(R.drawable.ic_pause_clip)
        } else {
            mBinding.playBtn.setImageResource(R.drawable.ic_play_clip)
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Messages are dropped and isDestroy is set before the bitmaps are recycled, so the update
     * loop stops. The recycled bitmaps are the same objects that were handed to the adapter.
     */
    override fun onDestroy() {
        super.onDestroy()

        mHandler.removeCallbacksAndMessages(null)
        isDestroy = true
        mBinding.playerView.release()
        for (i in 0 until mThumbBitmap.size) {
            mThumbBitmap[i].recycle()
        }
        mThumbBitmap.clear()

        System.gc()

        // cancel(true) interrupts the extraction if it is still running.
        mAsyncTask!!.cancel(true)
        mAsyncTask = null
    }

    /**
     * The handler holds the activity only weakly, so queued thumbnail messages do not keep a
     * destroyed screen alive, and messages are ignored once it is gone.
     */
    private class ThumbHandler constructor(activity: MediaClipActivity) :
        Handler(Looper.getMainLooper()) {
        private val mWeakReference: WeakReference<MediaClipActivity> = WeakReference(
            activity
        )

        override fun handleMessage(msg: Message) {
            val activity = mWeakReference.get()
            if (null != activity) {
                when (msg.what) {
                    SAVE_BITMAP -> {
                        activity.mThumbBitmap.add(msg.arg1, msg.obj as Bitmap)
                    }
                    SUBMIT -> {
                        activity.mThumbAdapter.addThumb(activity.mThumbBitmap)
                        // Once the adapter reports loading, the measured strip range sets
                        // thumbView's width if it is narrower than the screen. For example, a 720
                        // px range on a 1080 px screen gives 720 px plus 1 dp, and a range of 180
                        // px or less gives a sixth of the screen minus 10 dp.
                        activity.mThumbAdapter.setLoadSuccessCallBack {
                            activity.mRecyclerWidth =
                                activity.mBinding.recyclerView.computeHorizontalScrollExtent()
                            activity.mTotalWidth =
                                activity.mBinding.recyclerView.computeHorizontalScrollRange()

                            val scrollRange =
                                activity.mBinding.recyclerView.computeHorizontalScrollRange()

                            if (scrollRange < screenWidth) {
                                if (scrollRange > screenWidth / 6) {
                                    activity.mBinding.thumbView.setWidth(
                                        scrollRange + SizeUtils.dp2px(1f)
                                    )
                                } else {
                                    activity.mBinding.thumbView.setWidth(
                                        screenWidth / 6 - SizeUtils.dp2px(10f)
                                    )
                                }
                            }
                            Log.e(TAG, "callback: $scrollRange")
                        }
                    }

                    CLEAR_BITMAP -> activity.mThumbBitmap.clear()
                    CLIPPER_GONE -> {
                    }
                    // This shows a long toast saying the video could not be processed.
                    CLIPPER_FAILURE -> {
                        Toast.makeText(activity, "视频编译失败，请换个视频试试", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
