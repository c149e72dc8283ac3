/*
 * Result list for a tag filter. It reads the tag ids and the optional record id from its intent
 * and asks MediaFilterViewModel for the matching events. A loading dialog shows while that state
 * is Start, and the results are listed. Tapping a result replays it through showEventReplay, a
 * top-level extension that any activity can call.
 */
package com.bravalin.insaitc3.ui.media.filter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.databinding.ActivityMediaFilterResultBinding
import com.bravalin.insaitc3.ui.media.replay.MediaEventReplayPopup
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.net.LoadState
import com.bravalin.insaitlib.ui.base.BaseVmActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * The clips carrying any of the picked tags, with the picked tag names highlighted.
 */
class MediaFilterResultActivity :
    BaseVmActivity<ActivityMediaFilterResultBinding, MediaFilterViewModel>() {
    private var mTagIds = arrayListOf<String>()
    private var mRecordId: String? = null

    companion object {
        fun startActivity(context: Context, tagIds: ArrayList<String>, recordId: String?) {
            val intent = Intent(context, MediaFilterResultActivity::class.java).apply {
                putStringArrayListExtra("tagIds", tagIds)
                putExtra("recordId", recordId)
            }
            context.startActivity(intent)
        }
    }

    override fun bindView() = ActivityMediaFilterResultBinding.inflate(layoutInflater)

    override fun prepareData(intent: Intent?) {
        intent?.run {
            // A missing extra gives an empty list, so fetchEvents never receives null.
            mTagIds = getStringArrayListExtra("tagIds") ?: arrayListOf()
            mRecordId = getStringExtra("recordId")
        }
    }

    override fun initView() {
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun initEvent() {
        mBinding.backBtn.clickNoRepeat {
            finish()
        }
        viewModel.dataUpdated.observe(this) {
            // The adapter takes the highlighted names when built, so it is built for each result.
            mBinding.recyclerView.adapter =
                FilterResultAdapter(viewModel.fileResults, viewModel.filterNames) { position ->
                    showEventReplay(viewModel.fileResults[position])
                }
        }
        // Any state other than Start hides the loading dialog.
        viewModel.loadState.observe(this) {
            if (it is LoadState.Start) showLoading() else dismissLoading()
        }
    }

    override fun initData() {
        // Uses the tag ids and record id read in prepareData.
        viewModel.fetchEvents(mTagIds, mRecordId)
    }
}

/**
 * Replays a clip in MediaEventReplayPopup as the folder does (search hits use it too).
 */
fun Activity.showEventReplay(file: FileEntity) {
    // keep the screen on while the event replay popup is shown
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    // A new popup per call, opened on the clip's record and event ids.
    val popup = MediaEventReplayPopup(this)
    popup.recordId = file.recordId
    popup.eventId = file.eventId
    // Clearing the flag on dismiss keeps the screen on only while the popup is up.
    popup.afterDismiss = {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
    // Slides in from the right, the same as the replay opened from Home.
    XPopup.Builder(this).popupAnimation(PopupAnimation.TranslateFromRight)
        .asCustom(popup).show()
}
