/*
 * Shows the files of one record as sections in a two-column grid, and lets the user play, rename,
 * select and delete them. The record id and folder name come from the launching intent, and
 * onResume asks the view model for sections whenever mListUpdated is set. That flag is set again
 * when the main view model reports event or record changes. View model LiveData drives the screen:
 * dataUpdated reloads the whole list, positionUpdated redraws one item, and the selection bar is
 * recomputed after each while select mode is on. Select mode switches the toolbar and the adapter
 * mode, and deletion goes through a confirmation popup.
 */
package com.bravalin.insaitc3.ui.media.groups

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.bean.GGFileType
import com.bravalin.insaitc3.databinding.ActivityVideoFileGroupBinding
import com.bravalin.insaitc3.decoration.GridSectionAverageGapItemDecoration
import com.bravalin.insaitc3.ext.mainScope
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.ui.media.entity.FileGroupSection
import com.bravalin.insaitc3.ui.media.filter.MediaFilterActivity
import com.bravalin.insaitc3.ui.media.replay.MediaEventReplayPopup
import com.bravalin.insaitc3.ui.media.replay.MediaReplayActivity
import com.bravalin.insaitc3.view.dialog.ConfirmPopup
import com.bravalin.insaitc3.view.dialog.EditPopup
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.net.LoadState
import com.bravalin.insaitlib.ui.base.BaseVmActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.coroutines.launch

class VideoFileGroupActivity : BaseVmActivity<ActivityVideoFileGroupBinding, VideoFileGroupViewModel>(){
    /**
     * True while multi-select mode is on: item taps toggle selection instead of opening playback,
     * and every data or position update also refreshes the selection bar.
     */
    private var isSelectStatus = false
    /**
     * Mirrors the view model's all-selected state; the delete callback reads it to choose between
     * closing the screen and reloading sections.
     */
    var isSelectedAll = false
    private val groupAdapter by lazy { VideoFileGroupAdapter(arrayListOf()) }
    private var mRecordId = ""
    private var mFolderName = ""
    /**
     * Starts true so the first onResume loads the list; it is cleared before each load, so later
     * resumes skip reloading unless an observer sets it again.
     */
    private var mListUpdated = true

    companion object {
        /**
         * The extra keys must match the ones read in prepareData.
         */
        fun startActivity(context: Context, recordId: String, folderName: String) {
            val intent = Intent(context, VideoFileGroupActivity::class.java).apply{
                putExtra("recordId", recordId)
                putExtra("folderName", folderName)
            }
            context.startActivity(intent)
        }
    }

    override fun bindView(): ActivityVideoFileGroupBinding {
        return ActivityVideoFileGroupBinding.inflate(layoutInflater)
    }

    override fun prepareData(intent: Intent?) {
        intent?.run {
            // A missing extra gives null, and toString turns that into the text "null" rather than
            // an empty string.
            mRecordId = getStringExtra("recordId").toString()
            mFolderName = getStringExtra("folderName").toString()
        }
    }

    override fun initView() {

        configRecycler()
        mBinding.folderNameTv.text = mFolderName
    }

    override fun initEvent() {
        mBinding.backBtn.clickNoRepeat {
            finish()
        }
        mBinding.selectBtn.clickNoRepeat {
            showSelectStatus()
        }

        mBinding.selectAll.clickNoRepeat {
            selectAll(!isSelectedAll)
        }

        mBinding.cancelBtn.clickNoRepeat {
            showNormalStatus()
        }

        mBinding.filterBtn.clickNoRepeat {
            MediaFilterActivity.startActivity(this, mRecordId)
        }

        // These observers only set the flag; the actual reload waits for the next onResume, for
        // example after returning from the filter screen.
        mainViewModel.eventUpdated.observe(this) {
            mListUpdated = true
        }
        mainViewModel.recordUpdated.observe(this) {
            mListUpdated = true
        }
        // False means the load ended without new sections, so only the loading indicator is
        // hidden.
        viewModel.dataUpdated.observe(this) { updated ->
            if (updated) {
                updateData(viewModel.fileSections)
                if (isSelectStatus) {
                    selectedCountChanged()
                }
            } else {
                dismissLoading()
            }
        }
        // The emitted value is used as an adapter position, so only that one item is rebound.
        viewModel.positionUpdated.observe(this) {
            groupAdapter.notifyItemChanged(it)
            if (isSelectStatus) {
                selectedCountChanged()
            }
        }
        viewModel.loadState.observe(this) {
            // Error and Finish both hide loading; any other state is ignored because this when is
            // a statement.
            when (it) {
                is LoadState.Start -> {
                    showLoading()
                }

                is LoadState.Error, LoadState.Finish -> {
                    dismissLoading()
                }
            }
        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        if (mListUpdated) {
            mListUpdated = false
            viewModel.getSectionModels(mRecordId)
            showLoading()
        }
    }

    private fun updateData(data : ArrayList<FileGroupSection>) {
        groupAdapter.updateData(data)
        dismissLoading(500)
    }

    private fun configRecycler() {
        mBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        mBinding.recyclerView.addItemDecoration(
            GridSectionAverageGapItemDecoration(
                10f,
                10f,
                10f,
                0f
            )
        )
        // If getFileEntity returns null for the position, the tap does nothing.
        groupAdapter.setOnItemClickListener { adapter, view, position ->
            viewModel.getFileEntity(position)?.let { file ->
                if (isSelectStatus) {
                    viewModel.changeSelectStatus(position)
                } else {
                    // Main files open the full replay screen; any other type opens the event
                    // replay popup for that record and event.
                    if(file.type == GGFileType.Main){
                        MediaReplayActivity.startActivity(this, file)
                    } else {
                        // keep the screen on while the event replay popup is shown
                        window.run {
                            setFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            )
                        }
                        val popup = MediaEventReplayPopup(this)
                        popup.recordId = file.recordId
                        popup.eventId = file.eventId
                        XPopup.Builder(this).popupAnimation(PopupAnimation.TranslateFromRight)
                            .asCustom(popup).show()
                        // Clears the keep-screen-on flag set above once the popup closes.
                        popup.afterDismiss = {
                            window.run {
                                clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                            }
                        }
                    }
                }
            }
        }

        // A long press opens a rename popup prefilled with the current display name.
        groupAdapter.setOnItemLongClickListener { adapter, view, position ->
            viewModel.getFileEntity(position)?.let { file ->
                val popup = EditPopup(this)
                popup.setTitle(R.string.title_rename)
                popup.setDefaultValue(file.displayName)
                popup.setListener(object : EditPopup.TagEditListener{
                    override fun onConfirmClick(name: String) {
                        // Only an empty name is rejected; a name made of spaces is still passed to
                        // the view model.
                        if (name.isNotEmpty()) {
                            viewModel.updateFileEntity(name, position)
                        }
                    }
                })
                XPopup.Builder(context)
                    .autoOpenSoftInput(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(popup)
                    .show()
            }
            // Returning true marks the long press as handled.
            return@setOnItemLongClickListener true
        }

        mBinding.recyclerView.adapter = groupAdapter
    }

    private fun showNormalStatus() {
        isSelectStatus = false
        // Leaving select mode calls notifyDataSetChanged so every item is redrawn without
        // selection marks.
        groupAdapter.changeSelectType(false)
        mBinding.selectBtn.visibility = View.VISIBLE
        mBinding.filterBtn.visibility = View.VISIBLE
        mBinding.selectAll.visibility = View.GONE
        mBinding.cancelBtn.visibility = View.GONE
        mBinding.bottomLayout.visibility = View.GONE
        groupAdapter.notifyDataSetChanged()
    }

    private fun showSelectStatus() {
        isSelectStatus = true
        groupAdapter.changeSelectType(true)
        // Entering select mode always starts with nothing selected, cleared through the view
        // model.
        selectAll(false)
        mBinding.selectBtn.visibility = View.GONE
        mBinding.filterBtn.visibility = View.GONE
        mBinding.selectAll.visibility = View.VISIBLE
        mBinding.cancelBtn.visibility = View.VISIBLE
        mBinding.bottomLayout.visibility = View.VISIBLE
    }

    /**
     * Keeps the local flag, the view model's selection and the select-all image in step.
     */
    private fun selectAll(selectedAll : Boolean) {
        isSelectedAll = selectedAll
        viewModel.selectedAllFile(selectedAll)
        mBinding.selectImgV.isSelected = selectedAll
    }

    /**
     * Runs after each list or item update in select mode; it rebinds the delete click every time,
     * so delete works only while count is above zero, while share is only faded.
     */
    private fun selectedCountChanged() {
        val count = viewModel.getSelectedCount()
        if (count > 0) {
            mBinding.shareBtn.alpha = 1f
            mBinding.deleteBtn.alpha = 1f
            mBinding.itemCountTv.text = "已选择${count}项"
            mBinding.deleteBtn.clickNoRepeat {
                showDeletePopup()
            }
        } else {
            mBinding.shareBtn.alpha = 0.5f
            mBinding.deleteBtn.alpha = 0.5f
            mBinding.itemCountTv.text = "选择项目"
            // nothing selected: delete does nothing
            mBinding.deleteBtn.clickNoRepeat {}
        }

        // Re-reads the all-selected state after single taps, so selecting the last unselected item
        // turns the select-all image on.
        isSelectedAll = viewModel.isSelectedAll()
        mBinding.selectImgV.isSelected = isSelectedAll
    }

    private fun showDeletePopup() {
        val popup = ConfirmPopup(this)
        popup.setTitleText(getString(R.string.delete))
        popup.setMessageText(getString(R.string.delete_popup_message))
        popup.setConfirmBgResId(R.drawable.sl_btn_error)
        popup.setConfirmListener {
            // Loading is shown before the selected files are collected and deleted.
            mainScope.launch {
                showLoading()
                val files = viewModel.getSelectedFiles()
                if (files.isNotEmpty()) {
                    // When every file was deleted the group is empty and the screen closes;
                    // otherwise updateSections reloads the remaining sections.
                    viewModel.deleteFiles(isSelectedAll, files) {
                        if (isSelectedAll) {
                            finish()
                        } else {
                            viewModel.updateSections()
                        }
                    }
                }
            }
        }
        XPopup.Builder(this)
            .isDestroyOnDismiss(false)
            .asCustom(popup)
            .show()
    }
}
