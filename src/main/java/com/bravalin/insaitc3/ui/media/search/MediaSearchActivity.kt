/*
 * Runs a search screen over one RecyclerView that switches between two adapters: a one-column list
 * of past keywords and a two-column grid of matching files. Input comes from the keyboard's search
 * action or a tap on a history row. Either path goes through search, which asks
 * MediaSearchViewModel to fetch results. The activity reacts to the view model's two LiveData
 * streams. History updates only take over the list while the search field is empty, and result
 * updates always replace it with the grid or the empty view.
 */
package com.bravalin.insaitc3.ui.media.search

import android.content.Intent
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.bean.GGFileType
import com.bravalin.insaitc3.databinding.ActivityMediaSearchBinding
import com.bravalin.insaitc3.ext.mainScope
import com.bravalin.insaitc3.ui.media.entity.FileGroupSection
import com.bravalin.insaitc3.ui.media.filter.showEventReplay
import com.bravalin.insaitc3.ui.media.groups.VideoFileGroupAdapter
import com.bravalin.insaitc3.ui.media.replay.MediaReplayActivity
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.ui.base.BaseVmActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MediaSearchActivity : BaseVmActivity<ActivityMediaSearchBinding, MediaSearchViewModel>() {
    /**
     * Each row shows one stored keyword; its deleteBtn child is wired up in initEvent.
     */
    private val historyAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.nameTv, item)
        }
    }
    /**
     * Starts empty and is filled by showSearchResult, which wraps every file in its own
     * FileGroupSection.
     */
    private val resultAdapter = VideoFileGroupAdapter(arrayListOf())

    override fun bindView() = ActivityMediaSearchBinding.inflate(layoutInflater)

    override fun prepareData(intent: Intent?) {
    }

    override fun initView() {

        // Show the keyboard for the search field after a short delay
        GlobalScope.launch {
            delay(1000)
            mainScope.launch {
                KeyboardUtils.showSoftInput(mBinding.etSearch)
            }
        }
    }

    override fun initEvent() {

        mBinding.cancelBtn.clickNoRepeat {
            finish()
        }
        // Returns true only for the search action, so other editor actions keep their default
        // handling; the text is trimmed, and search ignores a blank result.
        mBinding.etSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(v.text.toString().trim())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        // Clearing the field swaps back to history, but typing text does not search until the
        // search action is pressed.
        mBinding.etSearch.doAfterTextChanged {
            if (it.isNullOrEmpty()) showHistory()
        }
        mBinding.historyHeader.clearBtn.clickNoRepeat {
            viewModel.clearHistory()
        }
        // Child clicks on deleteBtn are delivered only after the id is registered here; a tap on
        // the row itself runs a search instead.
        historyAdapter.addChildClickViewIds(R.id.deleteBtn)
        historyAdapter.setOnItemChildClickListener { _, _, position ->
            viewModel.deleteHistory(historyAdapter.getItem(position))
        }
        historyAdapter.setOnItemClickListener { _, _, position ->
            search(historyAdapter.getItem(position))
        }
        // Opened as the folder opens its items
        resultAdapter.setOnItemClickListener { _, _, position ->
            resultAdapter.getItem(position).fileEntity?.let {
                if (it.type == GGFileType.Main) MediaReplayActivity.startActivity(this, it) else showEventReplay(it)
            }
        }

        // Searching saves history while the field already holds the keyword, so this observer
        // keeps the current view; for example, searching "abc" updates the history list without
        // hiding the results area.
        viewModel.historyLiveData.observe(this) {
            historyAdapter.setList(it)
            if (mBinding.etSearch.text.isEmpty()) showHistory()
        }
        viewModel.fileLiveData.observe(this) {
            showSearchResult(it)
        }
    }

    /**
     * Setting the text fires doAfterTextChanged, but with non-empty text that listener does
     * nothing, so the history list is not shown again.
     */
    private fun search(keyword: String) {
        if (keyword.isEmpty()) return
        // A history word is put into the field first
        if (mBinding.etSearch.text.toString() != keyword) mBinding.etSearch.setText(keyword)
        KeyboardUtils.hideSoftInput(this)
        viewModel.fetchData(keyword)
    }

    /**
     * The layout manager is replaced on every switch because the same RecyclerView also hosts the
     * two-column results grid; the clear header is hidden when there is no history.
     */
    private fun showHistory() {
        mBinding.emptyView.isVisible = false
        mBinding.historyHeader.root.isVisible = historyAdapter.data.isNotEmpty()
        mBinding.rvSearch.layoutManager = LinearLayoutManager(this)
        mBinding.rvSearch.adapter = historyAdapter
        mBinding.rvSearch.isVisible = true
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen leaves the foreground, including the delayed one
        // from initView.
        KeyboardUtils.hideSoftInput(this)
    }

    override fun initData() {
    }

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }

    /**
     * An empty result hides the RecyclerView and shows emptyView instead; the adapter and grid are
     * still installed so a later search only toggles visibility.
     */
    private fun showSearchResult(files: List<FileEntity>) {
        mBinding.historyHeader.root.isVisible = false
        resultAdapter.setList(files.map { FileGroupSection(fileEntity = it) })
        mBinding.rvSearch.layoutManager = GridLayoutManager(this, 2)
        mBinding.rvSearch.adapter = resultAdapter
        mBinding.rvSearch.isVisible = files.isNotEmpty()
        mBinding.emptyView.isVisible = files.isEmpty()
    }
}
