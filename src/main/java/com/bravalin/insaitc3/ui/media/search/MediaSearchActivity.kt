package com.bravalin.insaitc3.ui.media.search

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.databinding.ActivityMediaSearchBinding
import com.bravalin.insaitc3.ext.mainScope
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.ui.base.BaseVmActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MediaSearchActivity : BaseVmActivity<ActivityMediaSearchBinding, MediaSearchViewModel>() {

    override fun bindView() = ActivityMediaSearchBinding.inflate(layoutInflater)

    override fun prepareData(intent: Intent?) {
    }

    override fun initView() {

        // Show the keyboard for the search field after a short delay
        GlobalScope.launch {
            // The keyboard is requested one second after the view is set up, then switched to
            // mainScope before touching the search field.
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

        viewModel.historyLiveData.observe(this) {

        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Hide the keyboard whenever the screen is paused, so it is not left open over whatever
        // comes next.
        KeyboardUtils.hideSoftInput(this)
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Close any loading dialog before the base class destroys the activity.
        dismissLoading()
        super.onDestroy()
    }

    private fun showSearchResult(basic: List<FileEntity>) {
        mBinding.rvSearch.visibility = View.VISIBLE
    }
}
