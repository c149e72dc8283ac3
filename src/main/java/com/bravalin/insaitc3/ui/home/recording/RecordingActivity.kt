/*
 * Drives a back-camera recording screen that uses CameraX to show a preview and record SD-quality
 * video, and lets a Bluetooth pen mark events during a session. A confirm popup starts a session
 * through startNewRecording, and startRecording then opens each part. Every 60 seconds the timer
 * observer stops the current Recording. The Finalize callback then merges that part and opens the
 * next one for as long as the view model reports recording. toEndRecording ends the session, after
 * which Finalize goes to recordFinalize, while LiveData observers feed the event list, pen scan,
 * connection and battery popups.
 */
package com.bravalin.insaitc3.ui.home.recording

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.KeyEvent
import android.view.ScaleGestureDetector
import android.view.WindowManager
import android.widget.Toast

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.core.view.isVisible

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bravalin.insaitc3.MyApp
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.databinding.ActivityRecordingBinding
import com.bravalin.insaitc3.ext.mainScope
import com.bravalin.insaitc3.ui.media.replay.MediaEventReplayPopup
import com.bravalin.insaitc3.utils.MyActivityManager
import com.bravalin.insaitc3.utils.PermissionUtil
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitc3.view.dialog.CapturePopup
import com.bravalin.insaitc3.view.dialog.ConfirmPopup
import com.bravalin.insaitc3.view.dialog.PenConnectPopup
import com.bravalin.insaitc3.view.dialog.eventList.EventListPopup
import com.bravalin.insaitlib.ble.dic.BleConnectState
import com.bravalin.insaitlib.ble.dic.ScanErrorState
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.ui.base.BaseVmActivity
import com.bravalin.insaitlib.ui.dialog.MessageAlert
import com.bravalin.insaitlib.utils.TipHelper
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * There are two recording flags: isRecording here drives the back and capture buttons, while
 * viewModel.isRecording decides in the recorder callbacks whether a finished part is followed by
 * another.
 */
class RecordingActivity : BaseVmActivity<ActivityRecordingBinding, RecordingViewModel>() {

    /**
     * Handle of the part being written now; stopping it ends only that part, and each new part
     * replaces it.
     */
    var mRecording: Recording? = null
    /**
     * Set in startNewRecording and cleared in recordFinalize; backAction and captureVideo read it
     * to choose between ending and starting.
     */
    private var isRecording = false                // Recording status

    /**
     * Stays null until the camera binds and is reset to null if binding throws, so captureVideo
     * and startRecording return early without it.
     */
    private var videoCapture: VideoCapture<Recorder>? = null
    private lateinit var cameraExecutor: ExecutorService
    private var eventPopup: EventListPopup? = null
    private var penPopup: PenConnectPopup? = null

    // Max recording duration 3 Hour
    val maxDuration = 3 * 60 * 60

    /**
     * Index of the current part, reset to 0 per session and raised by one on each Finalize while
     * the session continues; it is handed to the view model for output options and sections.
     */
    private var recordPart: Int = 0

    private var mCamera: Camera? = null
    /**
     * Set by endRecordPopup to true only when the end was asked for through back, so the screen
     * closes one second after finishRecord reports back.
     */
    private var mFinished: Boolean = false

    override fun bindView(): ActivityRecordingBinding {

        return ActivityRecordingBinding.inflate(layoutInflater)
    }

    override fun prepareData(intent: Intent?) {

    }

    override fun initView() {

        // Registers this instance globally; onDestroy clears the reference again.
        MyActivityManager.getInstance().recordingActivity = this

        viewModel.configure(this)

        viewModel.onStart(this)
        viewModel.registerBroadcast()
        viewModel.startNotifyEvent()

        // The pen listener is registered here only when a pen device is already known at start.
        MyApp.instance().penDevice?.let {
            viewModel.registerListener(it.bluetoothDevice)
        }

        // Keep on Screen
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Orientation follows the sensor while recording; onDestroy puts it back to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR

        configStatusBar(mBinding.topBar)

        // Camera setup waits until all permissions are granted; otherwise
        // onRequestPermissionsResult either binds the camera or closes the screen.
        if (allPermissionsGranted()) {
            configCamera()
        } else {
            ActivityCompat.requestPermissions(
                this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS
            )
        }

        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    override fun initData() {

        // Fills the capture-duration label and the pen icon from the current state.
        updateFilterDuration()

        penStatusUpdate()
    }

    override fun initEvent() {

        mBinding.captureBtn.clickNoRepeat {
            captureVideo()
        }

        mBinding.backBtn.clickNoRepeat {
            backAction()
        }

        // When the duration popup closes, the label is refreshed to pick up any change to
        // mainViewModel.captureSecond.
        mBinding.filterBtn.clickNoRepeat {
            XPopup.Builder(this)
                .popupPosition(PopupPosition.Right) //设置弹窗显示的位置
                .hasStatusBarShadow(false)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView) {
                        super.onDismiss(popupView)
                        updateFilterDuration()
                    }
                })
                .asCustom(CapturePopup(this))
                .show()
        }

        // Event list
        mBinding.eventListBtn.clickNoRepeat {

            // eventPopup is kept so eventCountLiveData can refresh its list while it is open; the
            // dismiss callback sets it back to null.
            eventPopup = EventListPopup(this).apply {

                setupData(viewModel.eventList)
                setupClick { _, position ->

                    if (position < viewModel.eventList.size) {

                        val eventModel = viewModel.eventList[position]

                        // A replay popup opens only if a file exists for this record and event id;
                        // otherwise the tap does nothing.
                        val eventUrl = StorageHelper.eventFullPath(eventModel.recordId, eventModel.eventId)

                        if (FileUtils.isFileExists(eventUrl)) {

                            MediaEventReplayPopup(this@RecordingActivity).apply {

                                recordId = eventModel.recordId
                                eventId = eventModel.eventId

                                XPopup.Builder(this@RecordingActivity)
                                    .popupAnimation(PopupAnimation.TranslateFromRight)
                                    .asCustom(this)
                                    .show()

                            }
                        }
                    }


                }
            }

            XPopup.Builder(this)
                .popupPosition(PopupPosition.Right)
                .hasStatusBarShadow(false)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView) {
                        eventPopup = null
                    }
                })
                .asCustom(eventPopup)
                .show()
        }


        // Record status
        viewModel.second.observe(this) {

            mainScope.launch {

                // Record timing
                if (it < 3600) {
                    // Under an hour the timer shows mm:ss, so 125 gives 02:05; from 3600 on it
                    // shows h:mm:ss, so 3725 gives 01:02:05.
                    mBinding.durationTv.text = String.format("%02d:%02d", it / 60, it % 60)
                } else {
                    mBinding.durationTv.text = String.format(
                        "%02d:%02d:%02d", it / 60 / 60, it / 60 % 60, it % 60
                    )
                }

                // A value of zero is skipped, so the first tick neither stops a part nor ends the
                // session.
                if (it > 0) {
                    // Time limit reached
                    if (it >= maxDuration) {
                        // maxDuration is 10800 seconds; reaching it ends the session the same way
                        // the end button does, but leaves mFinished unchanged.
                        toEndRecording()

                    } else if (it % 60 == 0) {
                        // Record part per min

                        mRecording?.stop()

                        // The stop above ends only the current part: its Finalize event merges it
                        // and opens the next, so each part holds about one minute. If
                        // StorageHelper then reports 1.0 or less, a non-cancelable alert is shown,
                        // but recording is not stopped here.
                        if (StorageHelper.getAvailableRom() <= 1.0) {

                            MessageAlert(this@RecordingActivity).apply {
                                setCancelable(false)
                                setMessage(R.string.msg_storage)
                                setTitle(R.string.title_storage)
                                show()
                            }
                        }
                    }
                }
            }
        }
        // The badge is hidden at zero, and an open event popup is refreshed with the same list.
        viewModel.eventCountLiveData.observe(this) {

            mBinding.eventCountTv.isVisible = it > 0
            mBinding.eventCountTv.text = it.toString()

            eventPopup?.setupData(viewModel.eventList)
        }

        // Event marked
        viewModel.queueUpdated.observe(this) {

            // Dismisses the loading indicator once the queue update arrives, then shows a success
            // toast.
            dismissLoading()
            ToastUtils.showShort("标记成功")
        }

        mainViewModel.recordUpdated.observe(this) {

            dismissLoading()
        }

        // Pen Search event
        viewModel.scanUpdated.observe(this) { scanBleDevice ->

            viewModel.stopScan()

            // Scanning stops as soon as a device is reported, and that device is then connected.
            viewModel.connectDevice(scanBleDevice)
        }
        // On any scan error, loading is dismissed, the icon is refreshed and scanning stops; a
        // warning is shown only for a closed adapter, missing permission or timeout, and other
        // causes stay silent.
        viewModel.scanErrorUpdated.observe(this) {

            dismissLoading()

            penStatusUpdate()

            viewModel.stopScan()

            when (it) {
                ScanErrorState.BleClose -> {
                    TipHelper.showWarnTip(this, "蓝牙未打开，请打开蓝牙")
                }

                ScanErrorState.Permission -> {
                    TipHelper.showWarnTip(this, "连接失败，请检查蓝牙权限")
                }

                ScanErrorState.Timeout -> {
                    TipHelper.showWarnTip(this, "未找到设备")
                }

                else -> {}
            }
        }

        // Connection status
        viewModel.connectStateUpdated.observe(this) {

            // In both cases loading is dismissed and the icon and any open pen popup are updated;
            // only a successful connection restarts event notification.
            if (it == BleConnectState.Success) {

                dismissLoading()

                penStatusUpdate()

                penPopup?.setupStatus(true)

                viewModel.startNotifyEvent()

            } else {
                dismissLoading()

                penStatusUpdate()

                penPopup?.setupStatus(false)
            }
        }

        // Mark Event Pen
        viewModel.timeListUpdated.observe(this) {
            // A pen mark becomes an event only while the view model reports recording; otherwise a
            // failure toast is shown.
            if (viewModel.isRecording) {
                viewModel.addEvent()
            } else {
                ToastUtils.showShort("标记失败")
            }
        }

        // Get Battery status Pen
        viewModel.batteryStateUpdated.observe(this) {

            penPopup?.updateBattery(it)
        }
    }

    /**
     * Shows mainViewModel.captureSecond; it is called at start and each time the duration popup
     * closes.
     */
    fun updateFilterDuration() {
        mBinding.filterDurationTv.let {
            it.text = mainViewModel.captureSecond.toString()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is routed to backAction and consumed, so an active recording cannot be left
        // without the end confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAction()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun backAction() {

        // Ending from back passes true, so the screen closes once the record has been finished.
        if (isRecording) {
            endRecordPopup(true)
        } else {
            finish()
        }
    }

    private fun captureVideo() {
        // Does nothing until the camera has bound successfully.
        videoCapture ?: return

        if (isRecording) {
            endRecordPopup(false)
        } else {
            recordingPopup()
        }
    }

    private fun configCamera() {

        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The listener runs on the main thread after the provider future completes, so get()
        // returns the ready provider.
        cameraProviderFuture.addListener({
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

            // Preview
            val preview = Preview.Builder()
                .build()
                .also {
                    it.setSurfaceProvider(mBinding.previewView.surfaceProvider)
                }

            // Video capture use case
            val recorder = Recorder.Builder()
                .setQualitySelector(QualitySelector.from(Quality.SD))
                .build()

            videoCapture = VideoCapture.withOutput(recorder)

            // Select back camera as a default
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // unbindAll clears any earlier use cases before preview and video are bound to this
            // lifecycle; any exception leaves videoCapture null, which disables recording.
            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                // Bind use cases to camera
                mCamera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, videoCapture
                )

                // Setup zoom and tap to focus after camera is bound
                setupZoomAndTapToFocus()

            } catch (exc: Exception) {
                videoCapture = null
                Log.e(TAG, "Use case binding failed", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun setupZoomAndTapToFocus() {

        val scaleGestureDetector = ScaleGestureDetector(
            mBinding.previewView.context,
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    // The new zoom is the current ratio times the gesture's scale factor, with 1f
                    // used when no zoom state is known; for example, 2.0 × 1.1 requests 2.2.
                    val currentZoomRatio = mCamera?.cameraInfo?.zoomState?.value?.zoomRatio
                        ?: 1f
                    val delta = detector.scaleFactor
                    // Perform the zoom operation
                    mCamera?.cameraControl?.setZoomRatio(currentZoomRatio * delta)
                    return true
                }
            }
        )

        // Set a touch listener on the PreviewView
        mBinding.previewView.setOnTouchListener { _, event ->

            scaleGestureDetector.onTouchEvent(event)

            // Handle tap to focus
            if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                // Every ACTION_DOWN, including the first finger of a pinch, starts autofocus at
                // the touched view point, and the camera cancels it after five seconds.
                val meteringPointFactory = mBinding.previewView.meteringPointFactory
                val meteringPoint = meteringPointFactory.createPoint(event.x, event.y)
                val action = FocusMeteringAction.Builder(meteringPoint, FocusMeteringAction.FLAG_AF)
                    .setAutoCancelDuration(5, TimeUnit.SECONDS)  // Set duration for tap to focus
                    .build()
                mCamera?.cameraControl?.startFocusAndMetering(action)
            }

            // Returning true consumes every event, so the scale detector receives the whole
            // gesture sequence.
            true
        }
    }

    /**
     * Start new recording
     */
    private fun startNewRecording() {

        val rotation = mCamera?.let {
            val mDisplay = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            } else {
                display
            }

            mDisplay?.rotation
        }


        // Part numbering restarts at 0 each session, and viewModel.startNewRecord runs before the
        // first part's output options are requested.
        recordPart = 0
        viewModel.startNewRecord()
        isRecording = true
        startRecording(recordPart)
    }

    /**
     * Start new part
     */
    private fun startRecording(newPart: Int) {
        // Returns early if the camera is not bound; recordPart is updated before the part starts,
        // so this part's callbacks read its index.
        val videoCapture = this.videoCapture ?: return
        recordPart = newPart
        val outputOptions = viewModel.getPartOutputOptions(newPart)
        // Start new part recording
        val pendingRecording = videoCapture.output.prepareRecording(this, outputOptions)
        // Audio is added only when RECORD_AUDIO is granted; otherwise the part is video only.
        if (PermissionChecker.checkSelfPermission(
                this, Manifest.permission.RECORD_AUDIO
            ) == PermissionChecker.PERMISSION_GRANTED
        ) {
            pendingRecording.withAudioEnabled()
        }

        // Each part gets its own event handler, and events are delivered on the main thread.
        mRecording = pendingRecording.start(
            ContextCompat.getMainExecutor(this)
        ) { recordEvent ->
            when (recordEvent) {
                is VideoRecordEvent.Start -> {
                    Log.e(TAG, "++++ startRecording: startTime = " + System.currentTimeMillis())

                    // Guarded by viewModel.isRecording, so the button swap, the timer display and
                    // viewModel.startRecording are skipped for parts that begin while the view
                    // model already reports recording; every part registers its file path as a
                    // section.
                    if (!viewModel.isRecording) {
                        mBinding.captureBtn.apply {
                            setImageResource(R.drawable.ic_record_end)
                            isEnabled = true
                        }

                        // Start Timing
                        mBinding.durationLayout.isVisible = true
                        viewModel.startRecording()
                    }
                    val outputPath = outputOptions.file.path
                    viewModel.startSection(outputPath, recordPart)
                }

                is VideoRecordEvent.Finalize -> {
                    // The finished part is closed first. If the view model still reports
                    // recording, as at a minute rollover, the part is merged without ending and
                    // the next index starts, so part 2 finishing opens part 3; otherwise the
                    // session is finalized.
                    viewModel.finishSection(recordPart)
                    if (viewModel.isRecording) {
                        // Video merge
                        viewModel.mergeSection(this, false)
                        // Start part
                        startRecording(recordPart + 1)
                    } else {
                        // End part and video merge
                        recordFinalize(recordEvent)
                    }
                }
            }
        }
    }

    /**
     * End  Recording
     */
    fun toEndRecording() {

        // Does nothing if no part is active. viewModel.endRecording runs before stop, ahead of the
        // Finalize event that stop produces, because that event uses viewModel.isRecording to
        // choose between another part and recordFinalize.
        mRecording?.let {

            viewModel.endRecording()
            it.stop()
            mRecording = null
        }
    }

    /**
     * Finalize recording
     */
    private fun recordFinalize(recordEvent: VideoRecordEvent.Finalize) {

        showLoading()

        isRecording = false

        // On success the output URI is only logged; on error the Recording is closed and dropped.
        // Either way the button returns to the start icon and the record is finished in the view
        // model.
        if (!recordEvent.hasError()) {
            val msg = "Video capture succeeded: ${recordEvent.outputResults.outputUri}"
            Log.d(TAG, msg)
        } else {

            mRecording?.close()
            mRecording = null

            Log.e(TAG, "Video capture ends with error: ${recordEvent.error}")
        }

        mBinding.captureBtn.apply {
            setImageResource(R.drawable.ic_record_start)
            isEnabled = true
        }

        // The callback closes the activity after a one-second delay, but only when the end came
        // through back.
        viewModel.finishRecord(this, System.currentTimeMillis()) {

            if (mFinished) {
                GlobalScope.launch {
                    delay(1000)
                    finish()
                }
            }
        }
    }

    /**
     * Update pen status icon
     */
    private fun penStatusUpdate() {

        // The icon reflects the connection state, and in both states a tap opens the same pen
        // popup.
        mBinding.penImgV.let {
            if (viewModel.isConnected()) {
                it.setImageResource(R.drawable.ic_pen_connected)
                it.clickNoRepeat { showPenStatusView() }
            } else {
                it.setImageResource(R.drawable.ic_pen)
                it.clickNoRepeat { showPenStatusView() }
            }
        }
    }

    private fun showPenStatusView() {

        penPopup = PenConnectPopup(this).apply {

            setupClick {
                // The popup button toggles the connection: when connected it disconnects;
                // otherwise it asks for BLE scan permission, then shows loading and scans. The
                // results arrive through scanUpdated and connectStateUpdated, and a denial does
                // nothing.
                if (viewModel.isConnected()) {
                    viewModel.disconnect()
                    penPopup?.setupStatus(false)
                } else {
                    PermissionUtil.bleScanPermission(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            this@RecordingActivity.showLoading()
                            viewModel.startScan()
                        }

                        override fun onDenied() {

                        }

                    })
                }
            }
        }

        XPopup.Builder(this)
            .popupPosition(PopupPosition.Right)
            .hasStatusBarShadow(false)
            .asCustom(penPopup)
            .show()

        // The initial status is set after show, from the current connection.
        penPopup?.setupStatus(viewModel.isConnected())
    }

    /**
     * Check required permissions
     */
    private fun allPermissionsGranted() = REQUIRED_PERMISSIONS.all {
        // True only if every entry of REQUIRED_PERMISSIONS is granted.
        ContextCompat.checkSelfPermission(
            baseContext, it
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If any permission is refused, the screen shows a toast and closes instead of binding the
        // camera.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                configCamera()
            } else {
                Toast.makeText(
                    this, "Permissions not granted by the user.", Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        }
    }

    /**
     * Record popup
     */
    private fun recordingPopup() {
        ConfirmPopup(this).apply {
            setTitleText(getString(R.string.popup_title_recording))
            // The free space is rounded to two decimals for the message; for example, 12.3456
            // becomes 1234.56, rounds to 1235, and shows as 12.35.
            val availableRom = StorageHelper.getAvailableRom()
            setMessageText(
                String.format(
                    getString(R.string.popup_msg_recording),
                    (availableRom * 100).roundToInt() / 100.0
                )
            )

            setConfirmListener {

                startNewRecording()
            }
        }
            .let {
                XPopup.Builder(this)
                    .isDestroyOnDismiss(false)
                    .asCustom(it)
                    .show()
            }
    }

    /**
     * End Record popup
     */
    private fun endRecordPopup(toFinish: Boolean) {
        ConfirmPopup(this).apply {

            setTitleText(getString(R.string.popup_title_record_end))
            setMessageText(getString(R.string.popup_msg_record_end))
            setConfirmBgResId(R.drawable.sl_btn_error)
            setConfirmBtnText(getString(R.string.finish))

            setConfirmListener {
                // Records whether this end came from back; recordFinalize's callback reads it
                // later.
                mFinished = toFinish
                toEndRecording()
            }
        }.let {
            XPopup.Builder(this)
                .isDestroyOnDismiss(false)
                .asCustom(it)
                .show()
        }
    }

    override fun onDestroy() {

        // View model teardown runs before super.onDestroy; orientation, the executor, the
        // screen-on flag and the global reference are released after it.
        viewModel.onStop(this)
        viewModel.unRegisterBroadcast()

        viewModel.unregisterListener()

        super.onDestroy()
        // Screen Direction
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


        cameraExecutor.shutdown()

        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        MyActivityManager.getInstance().recordingActivity = null
    }


    companion object {

        private const val TAG = "RecordingActivity"

        private const val REQUEST_CODE_PERMISSIONS = 10
        /**
         * Camera and microphone are always required, and the check in initView and
         * onRequestPermissionsResult needs all of them.
         */
        private val REQUIRED_PERMISSIONS = mutableListOf(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        ).apply {
            // Storage write permission is added only on Android 9 (API 28) and lower.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }.toTypedArray()
    }
}
