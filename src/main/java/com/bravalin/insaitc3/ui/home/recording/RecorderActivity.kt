/*
 * Runs a segmented camera recording screen. A confirm popup starts a new record in the view model
 * and begins section 0. Every 30-second tick from viewModel.second stops the camera view, starts
 * the next section file, and copies the merged MediaObject output to that section's temp path.
 * Ending through the end popup merges once more into the record's main file, deletes the media
 * object's video path and closes the record in the view model. isRecording, mIndex and
 * mMediaObject carry the state shared between these steps, and mMediaObject must exist before any
 * section starts.
 */
package com.bravalin.insaitc3.ui.home.recording

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Camera
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.databinding.ActivityRecorderBinding
import com.bravalin.insaitc3.ext.mainScope
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitc3.view.dialog.CapturePopup
import com.bravalin.insaitc3.view.dialog.ConfirmPopup
import com.bravalin.insaitc3.view.dialog.eventList.EventListPopup
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.ui.base.BaseVmActivity
import com.bravalin.record.whole.record.beans.MediaObject
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback

import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.roundToInt

/**
 * The activity is its own touch listener for cameraView, so every touch is passed to the camera
 * view, and lifting a finger may also request a focus point.
 */
class RecorderActivity : BaseVmActivity<ActivityRecorderBinding, RecorderViewModel>(),
    View.OnTouchListener {

    private lateinit var executorService: ExecutorService
    /**
     * Decides whether the capture button ends or starts a record, and whether back asks first or
     * finishes at once. A rollover sets it false and then true again in the same block.
     */
    private var isRecording: Boolean = false
    /**
     * Set only while the event list popup is open, so the event count observer can refresh its
     * rows. It is cleared when the popup is dismissed.
     */
    private var eventPopup: EventListPopup? = null

    override fun bindView(): ActivityRecorderBinding {
        return ActivityRecorderBinding.inflate(layoutInflater)
    }

    override fun initView() {
        //保持亮屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        //屏幕方向跟随传感器
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        configStatusBar(mBinding.topBar)

        // This must come before any onStartRecording call, which reads mMediaObject with !!.
        mMediaObject = MediaObject()

        executorService = Executors.newSingleThreadExecutor()
        mBinding.cameraView.setOnTouchListener(this)

        // 实例化 Camera 类
        Camera()
    }


    override fun initData() {
        // Shows the capture length currently held in mainViewModel.
        updateFilterDuration()
    }

    override fun initEvent() {
        mBinding.captureBtn.clickNoRepeat {
            if (isRecording) {
                endRecordPopup(false)
            } else {
                recordingPopup()
            }
        }

        mBinding.backBtn.clickNoRepeat {
            backAction()
        }

        mBinding.filterBtn.clickNoRepeat {
            XPopup.Builder(this)
                .popupPosition(PopupPosition.Right)
                .hasStatusBarShadow(true)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView) {
                        super.onDismiss(popupView)
                        // Re-reads captureSecond after the filter popup closes, so the label
                        // matches whatever value it holds then.
                        updateFilterDuration()
                    }
                })
                .asCustom(CapturePopup(this)).show()
        }

        mBinding.eventBtn.clickNoRepeat {
            viewModel.addEvent()
        }

        mBinding.eventListBtn.clickNoRepeat {
            //刷新一次事件数据
            EventListPopup(this)
                .also {
                    eventPopup = it
                    // The list is handed over once here. Later changes reach the popup through the
                    // eventCountLiveData observer while eventPopup is set.
                    it.setupData(viewModel.eventList)
                }
                .also {
                    XPopup.Builder(this)
                        .popupPosition(PopupPosition.Right)
                        .hasStatusBarShadow(true)
                        .setPopupCallback(object : SimpleCallback() {
                            override fun onDismiss(popupView: BasePopupView) {
                                eventPopup = null
                            }
                        })
                        .asCustom(it).show()
                }

        }

        viewModel.second.observe(this) {
            mainScope.launch {
                // Under one hour the label shows mm:ss, so 125 becomes "02:05". From 3600 it shows
                // hh:mm:ss, so 3725 becomes "01:02:05".
                if (it < 60 * 60) {
                    mBinding.durationTv.text =
                        String.format("%02d:%02d", it / 60, it % 60)
                } else {
                    mBinding.durationTv.text =
                        String.format(
                            "%02d:%02d:%02d",
                            it / 60 / 60, it / 60 % 60, it % 60
                        )
                }

                // 每 30 秒切换到新的分段
                if (it > 0 && it % 30 == 0) {
                    onStopRecording()
                    // Captured before onStartRecording raises mIndex, so the copy is named for the
                    // section that just finished.
                    val curIndex = mIndex
                    onStartRecording(mIndex + 1)

                    mMediaObject?.let {
                        val fileName = it.mergeVideo()
                        // An empty name means the merge produced no file, so nothing is copied.
                        if (fileName.isNotEmpty()) {
                            val temp: String =
                                StorageHelper.tempSectionFilePath(viewModel.recordId, curIndex)
                            Log.e(TAG, "initEvent: file name = $fileName  temp = $temp")
                            FileUtils.copy(fileName, temp)
                        }
                    }
                }
            }
        }
        viewModel.eventCountLiveData.observe(this) {
            // The badge is hidden while the count is zero.
            mBinding.eventCountTv.visibility = if (it > 0) View.VISIBLE else View.GONE
            mBinding.eventCountTv.text = it.toString()
            eventPopup?.setupData(viewModel.eventList)
        }
        viewModel.queueUpdated.observe(this) {
            dismissLoading()
            ToastUtils.showShort("标记成功")
        }
    }

    fun updateFilterDuration() {
        mBinding.filterDurationTv.text = mainViewModel.captureSecond.toString()
    }

    private fun backAction() {
        // While recording, the back action asks before ending and then finishes the activity.
        // Otherwise it closes at once.
        if (isRecording) endRecordPopup(true) else finish()
    }

    private fun startNewRecording() {
        viewModel.startNewRecord()
        onStartRecording(0)
    }

    /**
     * index picks the section file path and becomes mIndex. The first call uses 0, and rollovers
     * pass mIndex + 1.
     */
    fun onStartRecording(index: Int) {
        isRecording = true
        mIndex = index

        Log.e(TAG, "onStartRecording: index = $index")

        val filePath = viewModel.getSectionPath(
            viewModel.recordId, index
        )
        // The part is registered with MediaObject before the camera writes to the same path, so a
        // later mergeVideo includes it.
        mMediaObject!!.buildMediaPart(filePath)
        mBinding.cameraView.setSavePath(filePath)
        mBinding.cameraView.startRecord()

        // The button swap and viewModel.startRecording() run only while viewModel.isRecording is
        // false. Segment rollovers that also call this method therefore do not repeat them.
        if (!viewModel.isRecording) {
            mBinding.captureBtn.apply {
                setImageResource(R.drawable.ic_record_end)
                isEnabled = true
            }
            mBinding.eventBtn.visibility = View.VISIBLE
            mBinding.durationLayout.visibility = View.VISIBLE

            viewModel.startRecording()
        }

    }

    fun onStopRecording() {

        isRecording = false
        mBinding.cameraView.stopRecord()
    }


    private fun finishRecording() {
        // Stopping first closes the last section before the merge reads the parts.
        onStopRecording()
        mMediaObject?.let {
            val fileName = it.mergeVideo()
            if (fileName.isNotEmpty()) {
                val mainPath: String = StorageHelper.mainFilePath(viewModel.recordId)
                Log.e(TAG, "finish: file name = $fileName  temp = $mainPath")
                FileUtils.copy(fileName, mainPath)
            }
            // Runs whether or not the merge produced a file.
            it.deleteVideoPath()
        }

        viewModel.endRecording()
        // The main path is passed even when no merge was copied. The end time is the current
        // wall-clock time.
        viewModel.finishRecord(StorageHelper.mainFilePath(viewModel.recordId), System.currentTimeMillis())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key goes through the same check as the back button. Returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAction()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun recordingPopup() {

        val popup = ConfirmPopup(this)
        popup.setTitleText(getString(R.string.popup_title_recording))

        val msgFormat: String = getString(R.string.popup_msg_recording)
        val availableRom = StorageHelper.getAvailableRom()
        //保留两位小数
        val roundedRom = ((availableRom * 100).roundToInt() / 100.0)
        val text = String.format(msgFormat, roundedRom)
        popup.setMessageText(text)

        popup.setConfirmListener {
            startNewRecording()
        }
        XPopup.Builder(this)
            .isDestroyOnDismiss(false)
            .asCustom(popup)
            .show()
    }


    private fun endRecordPopup(isFinish: Boolean) {
        val popup = ConfirmPopup(this)
        popup.setTitleText(getString(R.string.popup_title_record_end))
        popup.setMessageText(getString(R.string.popup_msg_record_end))
        popup.setConfirmBgResId(R.drawable.sl_btn_error)
        popup.setConfirmBtnText(getString(R.string.finish))
        popup.setConfirmListener {
            finishRecording()
            // Only the back path passes true. It shows a loading view and finishes the activity
            // two seconds later from a GlobalScope coroutine.
            if (isFinish) {
                showLoading()
                GlobalScope.launch {
                    delay(2000)
                    finish()
                }
            }

        }
        XPopup.Builder(this)
            .isDestroyOnDismiss(false)
            .asCustom(popup)
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        //改回竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        executorService.shutdown()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


    override fun onTouch(v: View, event: MotionEvent): Boolean {
        mBinding.cameraView.onTouch(event)
        // For camera 1 no focus is requested, and returning false leaves the touch unconsumed.
        if (mBinding.cameraView.cameraId == 1) {
            //前置摄像头
            return false
        }
        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.rawX
            val y = event.rawY
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()

            // The axes are swapped and scaled by width/height. On a 1080x2340 screen, a touch at
            // (540, 1170) gives x = 1170*1080/2340 = 540 and y = (1080-540)*1080/2340 ≈ 249.
            val point = Point(
                (y * screenWidth / screenHeight).toInt(),
                ((screenWidth - x) * screenWidth / screenHeight).toInt()
            )
            mBinding.cameraView.onFocus(
                point
            ) { _, _ -> }
        }
        // On the back camera every touch is consumed, not only the lift.
        return true
    }

    //-----------分段录像的方法------------
    private val mMyHandler: MyHandler = MyHandler(this)
    var mMediaObject: MediaObject? = null // 视频片段管理实体

    /**
     * The activity is held through a WeakReference so queued messages do not keep it alive.
     * Messages that arrive after it is collected are ignored.
     */
    private class MyHandler(recorderActivity: RecorderActivity) : Handler() {
        private val mRecorderActivity: WeakReference<RecorderActivity>

        init {
            mRecorderActivity = WeakReference(recorderActivity)
        }

        override fun handleMessage(msg: Message) {
            val activity = mRecorderActivity.get()
            if (activity != null) {
                when (msg.what) {
                    // Message 1 tells the media object to stop its current part, passing the
                    // activity and the object itself.
                    1 -> activity.mMediaObject!!.stopRecord(
                        activity,
                        activity.mMediaObject
                    ) // 设置该段视频录像结束，即完成
                    // Message 10 resends itself after one second while mNum is 0, 1 or 2, and mNum
                    // steps up each time. At 3 there is no resend and mNum resets to 0, so one
                    // chain ends after four messages.
                    10 -> {
                        when (activity.mNum) {
                            0 -> activity.mMyHandler.sendEmptyMessageDelayed(
                                10,
                                1000L
                            )
                            1 -> activity.mMyHandler.sendEmptyMessageDelayed(
                                10,
                                1000L
                            )
                            2 -> activity.mMyHandler.sendEmptyMessageDelayed(
                                10,
                                1000L
                            )
                        }
                        if (activity.mNum >= 3) {
                            activity.mNum = 0
                        } else {
                            activity.mNum++
                        }
                    }
                }
            }
        }
    }

    /**
     * The section number of the part currently being recorded, set only by onStartRecording.
     */
    var mIndex = 0
    /**
     * Step counter for the message 10 chain in MyHandler.
     */
    var mNum = 0

    companion object {
        private val REQUIRED_PERMISSIONS = mutableListOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        ).apply {
            // Storage write permission is added only up to API 28 (P).
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }.toTypedArray()
        private const val REQUEST_CODE_PERMISSIONS = 10
        private const val TAG = "RecordingActivity"
    }

    override fun prepareData(intent: Intent?) {

    }
}
