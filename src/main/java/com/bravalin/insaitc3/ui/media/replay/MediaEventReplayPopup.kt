/*
 * Replays one recorded file, chosen by record and event id, in a full-screen popup. The popup
 * hands the IjkPlayerView's media player to MediaReplayViewModel, asks it to load the file, and
 * sends playback taps to view-model operations. It then redraws the play icon, time label, seek
 * bar and event badge from the view model's LiveData streams. Callers must set recordId and
 * eventId before the popup is created, because onCreate reads them. The collection popup combines
 * the app-wide mainViewModel tag list with the current file's tags, and dismissal pauses, releases
 * the player, then runs afterDismiss.
 */
package com.bravalin.insaitc3.ui.media.replay

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.BarUtils
import com.bravalin.insaitc3.MyApp
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.bean.GGFileType
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.ui.media.clip.MediaClipActivity
import com.bravalin.insaitc3.utils.ShareFileUtils
import com.bravalin.insaitc3.utils.picture.IjkPlayerView
import com.bravalin.insaitc3.view.dialog.EditPopup
import com.bravalin.insaitc3.view.dialog.eventList.EventListPopup
import com.bravalin.insaitc3.view.dialog.tagPopup.CollectionTagPopup
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.impl.FullScreenPopupView

/**
 * Each popup instance builds its own MediaReplayViewModel on the application object, so replay
 * state is not shared between openings.
 */
class MediaEventReplayPopup(context: Context) : FullScreenPopupView(context) {

    // 录像ID
    lateinit var recordId: String
    // 事件ID
    lateinit var eventId: String

    /**
     * Optional callback, invoked last in onDismiss, after playback has been paused and the player
     * released.
     */
    var afterDismiss: (() -> Unit)? = null

    /** ViewModel */
    private val viewModel = MediaReplayViewModel(MyApp.instance())

    /**
     * Bound once in onCreate; being lateinit, any use before that throws.
     */
    private lateinit var playerView: IjkPlayerView
    private lateinit var eventCountTv: TextView
    private lateinit var timeTv: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var playBtn: ImageView
    private lateinit var fileNameTv: TextView
    private lateinit var playRateTv: TextView

    /**
     * Null until the tag button is first pressed; afterwards it points at the most recently opened
     * collection popup, even after that popup closes.
     */
    private var collectionTagPopup: CollectionTagPopup? = null

    /**
     * The player is handed to the view model before setupFile receives the ids; both ids are
     * lateinit, so reading them here throws if the caller never set them.
     */
    override fun onCreate() {
        super.onCreate()
        val backBtn: View = findViewById(R.id.backBtn)
        backBtn.clickNoRepeat {
            dismiss()
        }

        playerView = findViewById(R.id.playerView)
        eventCountTv = findViewById(R.id.eventCountTv)
        timeTv = findViewById(R.id.timeTv)
        seekBar = findViewById(R.id.seekBar)
        playBtn = findViewById(R.id.playBtn)
        fileNameTv = findViewById(R.id.fileNameTv)
        playRateTv = findViewById(R.id.playRateTv)

        viewModel.setupPlayer(playerView.getMediaPlayer())
        viewModel.setupFile(recordId, eventId)

        // 顶部的距离
        val topBar = findViewById<ConstraintLayout>(R.id.topBar)
        // Copies the current params and adds the status bar height, so the top bar's content
        // clears the status bar in this full-screen popup; e.g. a 48px bar with a 24px status bar
        // becomes 72px tall.
        val layoutParams = ConstraintLayout.LayoutParams(topBar.layoutParams)
        layoutParams.height += BarUtils.getStatusBarHeight()
        topBar.layoutParams = layoutParams

        configSeekBar()

        initEvent()
    }

    /**
     * Observers use this popup as lifecycle owner, so their updates follow the popup's lifecycle
     * rather than the host screen's.
     */
    private fun initEvent() {
        val backBtn: View = findViewById(R.id.backBtn)
        backBtn.clickNoRepeat {
            dismiss()
        }

        playBtn.clickNoRepeat {
            viewModel.onPlayBtnPressed()
        }

        val toStartBtn: View = findViewById(R.id.toStartBtn)
        toStartBtn.clickNoRepeat {
            viewModel.operatePlayer(GGOperateType.Back2Begin)
        }

        val lastFrameTv: View = findViewById(R.id.lastFrameTv)
        // Frame and second steps use plain click listeners instead of clickNoRepeat, so every
        // rapid tap reaches operatePlayer.
        lastFrameTv.setOnClickListener {
            viewModel.operatePlayer(GGOperateType.PreviousFrame)
        }

        val nextFrameTv: View = findViewById(R.id.nextFrameTv)
        nextFrameTv.setOnClickListener {
            viewModel.operatePlayer(GGOperateType.NextFrame)
        }

        val lastSecondTv: View = findViewById(R.id.lastSecondTv)
        lastSecondTv.setOnClickListener {
            viewModel.operatePlayer(GGOperateType.PreviousSecond)
        }

        val nextSecondTv: View = findViewById(R.id.nextSecondTv)
        nextSecondTv.setOnClickListener {
            viewModel.operatePlayer(GGOperateType.NextSecond)
        }

        val toEndBtn: View = findViewById(R.id.toEndBtn)
        toEndBtn.clickNoRepeat {
            viewModel.operatePlayer(GGOperateType.Go2End)
        }

        playRateTv.clickNoRepeat {
            // The chosen text becomes the label and its index goes to changeSpeed; the empty int
            // array means list items have no icons.
            XPopup.Builder(context)
                .hasStatusBarShadow(false)
                .isCoverSoftInput(true)
                .atView(playRateTv)
                .asAttachList(viewModel.speedArray, intArrayOf(), { position, text ->
                    playRateTv.text = text
                    viewModel.changeSpeed(position)
                }, 0, 0).show()
        }

        val eventBtn: View = findViewById(R.id.eventListBtn)
        eventBtn.clickNoRepeat {
            // A new list popup is built on each tap from eventList as it stands at that moment.
            val popup = EventListPopup(context)
            popup.setupData(viewModel.eventList)

            XPopup.Builder(context)
                .popupPosition(PopupPosition.Right)
                .hasStatusBarShadow(true)
                .asCustom(popup)
                .show()
        }
        val shareBtn: View = findViewById(R.id.shareBtn)
        shareBtn.clickNoRepeat {
            // Before a file is loaded, or when its path is null, the tap does nothing.
            val filePath = viewModel.fileEntity?.filePath
            filePath?.let {
                ShareFileUtils.shareFile(context, it)
            }
        }
        val tagBtn: View = findViewById(R.id.tagBtn)
        tagBtn.clickNoRepeat {
            showCollectionPopup()
        }
        val clipBtn: View = findViewById(R.id.clipBtn)
        clipBtn.clickNoRepeat {
            // Passes the loaded file's ids and path to the clip screen; taps before loading are
            // ignored.
            viewModel.fileEntity?.let {
                MediaClipActivity.redirectTo(context, it.recordId, it.eventId, it.filePath)
            }
        }

        // Every file load reapplies button visibility, shows the name and starts playback; an
        // empty path leaves nothing to play, so the popup closes itself.
        viewModel.fileUpdated.observe(this) {
            val fileEntity = viewModel.fileEntity ?: return@observe
            configOperate(fileEntity.type == GGFileType.Main)
            fileNameTv.text = fileEntity.displayName
            if (fileEntity.filePath.isNotEmpty()) {
                playerView.start(fileEntity.filePath)
                // Syncs the icon with isPlaying right after start rather than waiting for
                // statusUpdated.
                changePlayerStatus()
            } else {
                dismiss()
            }
        }

        viewModel.statusUpdated.observe(this) {
            changePlayerStatus()
        }

        // The badge is hidden at zero; e.g. 3 shows "3" while 0 hides it.
        viewModel.eventCountLiveData.observe(this) { count ->
            eventCountTv.visibility = if (count > 0) View.VISIBLE else View.GONE
            eventCountTv.text = count.toString()
        }

        viewModel.timeUpdated.observe(this) {
            timeTv.text = it
        }

        viewModel.seekUpdated.observe(this) {
            // seekUpdated carries a fraction of the length, scaled to the 0..100 bar and
            // truncated, e.g. 0.456 gives 45. Values past 1 are held at 100. A drag keeps its
            // place.
            if (isTrackingTouch) return@observe
            val progress = (it * 100).toInt()
            seekBar.progress = if (progress > 100) 100 else progress
        }

        // 标签更新时刷新收藏弹窗
        mainViewModel.tagUpdated.observe(this) {
            // Reloads the last collection popup with the global tags and the current file's tags;
            // before any popup has been opened this does nothing.
            collectionTagPopup?.setupData(mainViewModel.tags, viewModel.fileEntity!!.tags)
        }
    }

    override fun onShow() {
        super.onShow()
    }

    /**
     * Pauses through the view model before releasing the player, so the view model stops its own
     * playback handling first, then notifies the caller.
     */
    override fun onDismiss() {
        super.onDismiss()
        viewModel.onPausePlay()
        playerView.release()

        afterDismiss?.invoke()
    }

    private fun initMetadata(path: String) {
        val metadataRetriever = MediaMetadataRetriever()
        metadataRetriever.setDataSource(context, Uri.parse(path))
        val rotation = metadataRetriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        val width = metadataRetriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt()
        val height = metadataRetriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt()
    }

    /**
     * The icon shows the available action: pause while playing, play otherwise.
     */
    private fun changePlayerStatus() {
        val playing = viewModel.isPlaying()
        if (playing) {
            playBtn.setImageResource(R.drawable.ic_pause)
        } else {
            playBtn.setImageResource(R.drawable.ic_play)
        }
    }

    /**
     * Runs on each fileUpdated, so these visibilities are reapplied every time a file loads.
     */
    private fun configOperate(isMain: Boolean) {
        // 隐藏添加事件等按钮
        val addEventBtn: ImageView = findViewById(R.id.addEventBtn)
        addEventBtn.visibility = View.GONE
        val eventListBtn: ImageView = findViewById(R.id.eventListBtn)
        eventListBtn.visibility = View.GONE

        val shareBtn: ImageView = findViewById(R.id.shareBtn)
        shareBtn.visibility = View.VISIBLE
        val tagBtn: ImageView = findViewById(R.id.tagBtn)
        tagBtn.visibility = View.VISIBLE
    }

    /**
     * 展示收藏夹弹窗
     */
    private fun showCollectionPopup() {
        // A fresh popup is built on each tap, seeded with all tags and the file's tags; picks and
        // removals go to the view model, new tags go through addNewTag.
        val popup = CollectionTagPopup(context)
        popup.setupData(mainViewModel.tags, viewModel.fileEntity!!.tags)
        popup.setupListener(object : CollectionTagPopup.CollectionTagListener {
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

        XPopup.Builder(context)
            .popupPosition(PopupPosition.Right)
            .hasStatusBarShadow(true)
            .asCustom(popup)
            .show()
        // Stored after show so that tag changes can refresh this popup through the tagUpdated
        // observer.
        collectionTagPopup = popup
    }

    /**
     * 添加新标签
     */
    private fun addNewTag() {
        // An empty name is ignored; any other name becomes a new global tag via mainViewModel, not
        // a tag on this file.
        val editTagPopup = EditPopup(context)
        editTagPopup.setTitle(R.string.tags_dialog_title)
        editTagPopup.setListener(object : EditPopup.TagEditListener {
            override fun onConfirmClick(name: String) {
                if (name.isNotEmpty()) {
                    // 创建新的Tag
                    mainViewModel.addTag(name)
                }
            }
        })

        // Opens with the keyboard up and is destroyed on dismiss, so every new-tag request builds
        // a fresh editor.
        XPopup.Builder(context)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(true)
            .asCustom(editTagPopup).show()
    }

    /**
     * The bar runs 0..100 and only releasing a drag seeks; e.g. releasing at 37 calls
     * changePosition(0.37). onProgressChanged is empty, so progress set by the seekUpdated
     * observer never seeks back.
     */
    private fun configSeekBar() {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTrackingTouch = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTrackingTouch = false
                viewModel.changePosition(seekBar.progress / 100f)
            }
        })
    }

    /**
     * Shared by the seek listener and the seekUpdated observer; true only from touch start to
     * touch release.
     */
    private var isTrackingTouch = false

    /**
     * The popup inflates the replay activity layout, so every id looked up above must exist in it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.activity_media_replay
    }
}
