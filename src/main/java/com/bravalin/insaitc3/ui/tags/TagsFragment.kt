/*
 * Tag management screen that lists TagsViewModel's tags and switches between view and edit mode.
 * It adds tags through an EditPopup and deletes them through the adapter's callback. Each
 * dataUpdated redraws the list, shows the empty hint when nothing is left and reloads the main
 * view model's tags. Tags are fetched in onResume, while loadData does nothing.
 */
package com.bravalin.insaitc3.ui.tags

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.databinding.FragmentTagsBinding
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.view.dialog.EditPopup
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.ui.base.BaseVmFragment
import com.lxj.xpopup.XPopup

class TagsFragment : BaseVmFragment<FragmentTagsBinding, TagsViewModel>() {
    private var isEdit = false
    /**
     * The adapter holds the view model's tag list and passes the tag chosen for deletion back to
     * the view model.
     */
    private val tagAdapter by lazy { TagAdapter(viewModel.tags) { viewModel.deleteTag(it) } }

    override fun bindView() = FragmentTagsBinding.inflate(layoutInflater)

    override fun initView(root: View) {
        mBinding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        mBinding.recyclerView.adapter = tagAdapter
        // Starts in view mode, so the button text, hint and adapter agree with isEdit.
        changeEditType(false)
    }

    override fun initEvent() {
        mBinding.topHandleBtn.clickNoRepeat {
            // Each tap flips between editing and viewing.
            changeEditType(!isEdit)
        }
        mBinding.handleBtn.clickNoRepeat {
            showAddPopup()
        }
        viewModel.dataUpdated.observe(this) {
            tagAdapter.notifyDataSetChanged()
            mBinding.nilTipTv.isVisible = viewModel.tags.isEmpty()
            // The tag popups read the main view model's list, so it is reloaded after each change.
            mainViewModel.fetchTags()
        }
    }

    override fun loadData() {
    }

    override fun onResume() {
        super.onResume()
        // Read on every show, so tags added from a clip's tag popup appear here too.
        viewModel.fetchTags()
    }

    private fun changeEditType(edit: Boolean) {
        isEdit = edit
        tagAdapter.changeEditType(edit)
        mBinding.topHandleBtn.setText(if (edit) R.string.done else R.string.edit)
        mBinding.editTipTv.isVisible = edit
    }

    private fun showAddPopup() {
        val popup = EditPopup(requireActivity())
        popup.setTitle(R.string.tags_title_add)
        popup.setListener(object : EditPopup.TagEditListener {
            // EditPopup passes only non-empty names.
            override fun onConfirmClick(name: String) {
                viewModel.addTag(name)
            }
        })
        // Destroyed on dismiss, so every tap builds a fresh popup, and the keyboard opens with it.
        XPopup.Builder(context)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(true)
            .asCustom(popup)
            .show()
    }
}
