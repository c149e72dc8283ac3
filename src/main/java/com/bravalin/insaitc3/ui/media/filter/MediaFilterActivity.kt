/*
 * Tag picker for filtering clips, showing the tags loaded by MediaFilterViewModel in a
 * three-column grid. The adapter shares the view model's tag list, so each dataUpdated only needs
 * a redraw. Confirm sends the picked tag ids and the record id, which may be null, to
 * MediaFilterResultActivity. Reset clears the picks.
 */
package com.bravalin.insaitc3.ui.media.filter

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.bravalin.insaitc3.databinding.ActivityMediaFilterBinding
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.ui.base.BaseVmActivity

/**
 * Picks tags to filter the clips of one record, or of all records when started without a record
 * id.
 */
class MediaFilterActivity : BaseVmActivity<ActivityMediaFilterBinding, MediaFilterViewModel>() {
    private var mRecordId: String? = null
    /**
     * Built on first use from the view model's own list, so fetched tags appear after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private val filterAdapter by lazy { MediaFilterAdapter(viewModel.tags) }

    companion object {
        fun startActivity(context: Context, recordId: String) {
            val intent = Intent(context, MediaFilterActivity::class.java).apply {
                putExtra("recordId", recordId)
            }
            context.startActivity(intent)
        }
    }

    override fun bindView() = ActivityMediaFilterBinding.inflate(layoutInflater)

    override fun prepareData(intent: Intent?) {
        // A null intent or a missing extra both leave the id null.
        mRecordId = intent?.getStringExtra("recordId")
    }

    override fun initView() {
        mBinding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        mBinding.recyclerView.adapter = filterAdapter
    }

    override fun initEvent() {
        mBinding.backBtn.clickNoRepeat {
            finish()
        }
        mBinding.resetBtn.clickNoRepeat {
            filterAdapter.resetSelects()
        }
        mBinding.confirmBtn.clickNoRepeat {
            // Nothing picked, nothing to show.
            if (filterAdapter.selects.isNotEmpty()) {
                // Copied into an ArrayList because the string-list extra takes one; for example,
                // two picked tags give a list of their two ids.
                val tagIds = ArrayList(filterAdapter.selects.map { it.tagId })
                MediaFilterResultActivity.startActivity(this, tagIds, mRecordId)
            }
        }
        viewModel.dataUpdated.observe(this) {
            filterAdapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
        viewModel.fetchTags()
    }
}
