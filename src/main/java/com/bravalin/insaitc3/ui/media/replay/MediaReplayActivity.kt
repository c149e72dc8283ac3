/*
 * Full-screen player screen for one recorded file. prepareData stores the FileEntity from the
 * intent, and initView hands it to MediaReplayViewModel. Each fileUpdated emission then starts the
 * player view on the view model's copy of the file, or closes the screen when that copy has no
 * path. Further LiveData streams drive the play icon, time text, seek bar and event badge, while
 * taps forward player operations, speed, position, events and tags to the view models. The seek
 * bar and the seekUpdated observer share isTrackingTouch, so a drag is not overwritten by playback
 * progress.
 */
package com.bravalin.insaitc3.ui.media.replay

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar

import com.blankj.utilcode.util.BarUtils
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.bean.GGFileType
import com.bravalin.insaitc3.databinding.ActivityMediaReplayBinding
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitc3.ext.getStringById
import com.bravalin.insaitc3.ext.mainScope
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.ui.media.clip.MediaClipActivity
import com.bravalin.insaitc3.utils.ShareFileUtils
import com.bravalin.insaitc3.view.dialog.EditPopup
import com.bravalin.insaitc3.view.dialog.eventList.EventListPopup
import com.bravalin.insaitc3.view.dialog.tagPopup.CollectionTagPopup
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.ui.base.BaseVmActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition

import kotlinx.coroutines.launch

class MediaReplayActivity : BaseVmActivity<ActivityMediaReplayBinding, MediaReplayViewModel>() {

    companion object {
        fun startActivity(context: Context, fileEntity: FileEntity) {
            val openIntent = Intent(context, MediaReplayActivity::class.java)
            // prepareData reads the file back under the same key.
            openIntent.putExtra("file", fileEntity)
            context.startActivity(openIntent)
        }
    }

    /**
     * Set only by prepareData, so it stays null without an intent or extra, and initView then
     * loads nothing. Share reads this field, while clip and tags read viewModel.fileEntity.
     */
    private var fileEntity: FileEntity? = null

    /**
     * Assigned only after the first tag popup is shown, which is why the tagUpdated observer
     * checks isInitialized before using it.
     */
    private lateinit var collectionTagPopup: CollectionTagPopup

    /**
     * True from the start to the end of a seek bar drag, and read by the seekUpdated observer.
     */
    private var isTrackingTouch = false

    override fun bindView(): ActivityMediaReplayBinding =
        ActivityMediaReplayBinding.inflate(layoutInflater)

    override fun prepareData(intent: Intent?) {
        intent?.let {
            // From API 33 the typed overload is used, and older releases fall back to the untyped
            // call.
            fileEntity =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                    "file",
                    FileEntity::class.java
                )
                else intent.getParcelableExtra("file")
        }

    }

    override fun initView() {
        viewModel.setupPlayer(mBinding.playerView.mediaPlayer)

        BarUtils.setStatusBarVisibility(this, false)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        fileEntity?.let {
            // Main files are passed whole, and other types go by recordId and eventId. The result
            // arrives later through fileUpdated, not through this field.
            if (it.type == GGFileType.Main) {
                viewModel.setupFile(it)
            } else {
                viewModel.setupFile(it.recordId, it.eventId)
            }
            mBinding.fileNameTv.text = it.displayName
        }

        configSeekBar()
    }

    override fun initEvent() {
        // 返回
        mBinding.backBtn.clickNoRepeat {
            finish()
        }

        mBinding.playBtn.clickNoRepeat {
            viewModel.onPlayBtnPressed()
        }

        // 到第一帧
        mBinding.toStartBtn.clickNoRepeat {
            viewModel.operatePlayer(GGOperateType.Back2Begin)
        }

        // 后退一帧
        mBinding.lastFrameTv.setOnClickListener {
            // The frame and second steps use plain click listeners rather than clickNoRepeat, so
            // every rapid tap reaches operatePlayer.
            viewModel.operatePlayer(GGOperateType.PreviousFrame)
        }

        // 前进一帧
        mBinding.nextFrameTv.setOnClickListener {
            viewModel.operatePlayer(GGOperateType.NextFrame)
        }

        // 后退一秒
        mBinding.lastSecondTv.setOnClickListener {
            viewModel.operatePlayer(GGOperateType.PreviousSecond)
        }

        // 前进一秒
        mBinding.nextSecondTv.setOnClickListener {
            viewModel.operatePlayer(GGOperateType.NextSecond)
        }

        mBinding.toEndBtn.clickNoRepeat {
            viewModel.operatePlayer(GGOperateType.Go2End)
        }

        mBinding.addEventBtn.clickNoRepeat {
            // The loading overlay is dismissed only by the callback that addEvent receives, so it
            // stays up until that callback runs.
            showLoading(true, getStringById(R.string.tip_cut))
            viewModel.addEvent {
                dismissLoading()
            }
        }

        mBinding.playRateTv.clickNoRepeat {
            // The selected index goes to changeSpeed and the label goes on the button, so
            // speedArray order must match the speeds the view model expects. For example, picking
            // the third entry sends 2.
            XPopup.Builder(this).hasStatusBarShadow(false).isCoverSoftInput(true)
                .atView(mBinding.playRateTv)
                .asAttachList(
                    viewModel.speedArray,
                    intArrayOf(),
                    { i, text ->
                        // 处理选择的速度
                        mBinding.playRateTv.text = text
                        viewModel.changeSpeed(i)
                    },
                    0,
                    0
                ).show()
        }

        mBinding.eventListBtn.clickNoRepeat {
            val eventListPopup = EventListPopup(this)
            // A new popup is built on each tap and filled from eventList at that moment.
            eventListPopup.setupData(viewModel.eventList)
            XPopup.Builder(this).popupPosition(PopupPosition.Right).hasStatusBarShadow(true)
                .asCustom(eventListPopup).show()
        }

        mBinding.shareBtn.clickNoRepeat {
            fileEntity?.let {
                // Shares the path of the file the screen was opened with, which may differ from
                // the view model's current file.
                ShareFileUtils.shareFile(this, it.filePath)
            }
        }

        mBinding.clipBtn.clickNoRepeat {
            viewModel.fileEntity?.let {
                // Passes the view model's file, including its recordId and eventId, to the clip
                // screen.
                MediaClipActivity.redirectTo(this, it.recordId, it.eventId, it.filePath)
            }
        }

        mBinding.tagBtn.clickNoRepeat {
            showCollectionPopup()
        }


        viewModel.fileUpdated.observe(this) {
            viewModel.fileEntity?.let {
                // Runs again on every emission, so the controls always match the type of the
                // latest file.
                configOperate(it.type == GGFileType.Main)
                // An empty path means there is nothing to play, and the screen finishes instead.
                if (it.filePath.isNotEmpty()) {
                    mBinding.playerView.start(it.filePath)
                    changePlayerStatus()
                } else {
                    finish()
                }
            }
        }

        viewModel.statusUpdated.observe(this) {
            changePlayerStatus()
        }

        viewModel.eventCountLiveData.observe(this) {
            // A count of 0 hides the badge, and a count of 3 shows "3".
            mBinding.eventCountTv.visibility = if (it > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            mBinding.eventCountTv.text = "$it"
        }

        viewModel.timeUpdated.observe(this) {
            mBinding.timeTv.text = it
        }

        viewModel.seekUpdated.observe(this) {
            // seekUpdated carries a fraction of the duration, scaled here to the 0..100 bar range
            // and capped at 100. For example, 0.374 gives 37 and 1.2 gives 100. A drag keeps its
            // place.
            if (isTrackingTouch) return@observe
            val progress = (it * 100).toInt().coerceAtMost(100)
            mBinding.seekBar.progress = progress
        }

        mainViewModel.tagUpdated.observe(this) {
            if (this::collectionTagPopup.isInitialized) {
                // Refreshes only the last popup opened. The !! throws if the view model holds no
                // file at that point.
                collectionTagPopup.setupData(mainViewModel.tags, viewModel.fileEntity!!.tags)
            }
        }
    }


    override fun initData() {
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused whenever the screen leaves the foreground.
        viewModel.onPausePlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player view is released, and the keep-screen-on flag set in initView is cleared.
        mBinding.playerView.release()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Width and height use !!, so a source with no video size throws here. Equal sides fall to
     * portrait because the test is strictly greater, so 1920x1080 gives landscape and 1080x1080
     * gives portrait.
     */
    private fun initMetadata(path: String) {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(this, Uri.parse(path))

        val rotation =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        val width =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt()
        val height =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt()

        // The orientation is applied from a coroutine on mainScope.
        mainScope.launch {
            requestedOrientation =
                if (width > height) ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        }
    }

    /**
     * Called after a file starts and on each statusUpdated, so the icon follows isPlaying rather
     * than the last tap.
     */
    private fun changePlayerStatus() {
        if (viewModel.isPlaying()) {
            mBinding.playBtn.setImageResource(R.drawable.ic_pause)
        } else {
            mBinding.playBtn.setImageResource(R.drawable.ic_play)
        }
    }

    /**
     * Main files get the event controls and hide zero, share, tag and clip. The other branch shows
     * share and tag but leaves zeroBtn and clipBtn in whatever state they already had.
     */
    private fun configOperate(isMain: Boolean) {
        if (isMain) {
            mBinding.addEventBtn.visibility = View.VISIBLE
            mBinding.eventListBtn.visibility = View.VISIBLE
            mBinding.zeroBtn.visibility = View.GONE
            mBinding.shareBtn.visibility = View.GONE
            mBinding.tagBtn.visibility = View.GONE
            mBinding.clipBtn.visibility = View.GONE
        } else {
            mBinding.addEventBtn.visibility = View.GONE
            mBinding.eventListBtn.visibility = View.GONE
            mBinding.shareBtn.visibility = View.VISIBLE
            mBinding.tagBtn.visibility = View.VISIBLE
        }
    }

    /**
     * Each call builds a fresh popup seeded with all tags and the current file's tags. The !!
     * throws if the view model has no file yet.
     */
    private fun showCollectionPopup() {
        val collectionPopup = CollectionTagPopup(this)

        collectionPopup.setupData(mainViewModel.tags, viewModel.fileEntity!!.tags)

        collectionPopup.setupListener(object : CollectionTagPopup.CollectionTagListener {
            override fun onAddNewTag() {
                addNewTag()
            }

            override fun onAddSelected(tag: TagEntity) {
                viewModel.addTag(tag)
            }

            override fun onDeleteSelected(tag: TagEntity) {
                viewModel.removeTag(tag)
            }

        })

        XPopup.Builder(this).popupPosition(PopupPosition.Right).hasStatusBarShadow(true)
            .asCustom(collectionPopup).show()

        // The popup is kept after showing so that later tagUpdated emissions can reload it.
        collectionTagPopup = collectionPopup
    }

    private fun addNewTag() {
        val editPopup = EditPopup(context)

        editPopup.setTitle(R.string.tags_dialog_title)

        editPopup.setListener(object : EditPopup.TagEditListener {
            override fun onConfirmClick(name: String) {
                // Only an empty name is rejected, so a name of spaces is still passed to addTag.
                if (name.isNotEmpty()) {
                    mainViewModel.addTag(name)
                }
            }
        })

        XPopup.Builder(context).autoOpenSoftInput(true).isDestroyOnDismiss(true).asCustom(editPopup)
            .show()
    }

    private fun configSeekBar() {
        mBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Left empty, so dragging does not seek while the thumb moves.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTrackingTouch = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTrackingTouch = false

                // The seek is sent once, on release, as a fraction of the bar. For example,
                // progress 37 sends 0.37 and 100 sends 1.0.
                viewModel.changePosition(seekBar.progress / 100.0f)
            }
        })
    }

}
