/*
 * Shows a web page full screen under a title bar with a back button. redirectTo packs the URL and
 * title into the Intent, and prepareData reads them back, setting the title text and keeping the
 * URL. initView builds a WebView at runtime, adds it to layoutContent and hands it to
 * configWebView. initData then loads the stored URL, so it needs initView to have run first.
 */
package com.bravalin.insaitc3.ui

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.widget.LinearLayout
import com.bravalin.insaitc3.databinding.ActivityPrivatyWebBinding
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.ui.base.BaseWebActivity

class PrivacyWebActivity : BaseWebActivity<ActivityPrivatyWebBinding>() {
    companion object {
        const val EXTRA_ACTIVITY_TITLE = "EXTRA_ACTIVITY_TITLE"
        const val EXTRA_ACTIVITY_URL = "EXTRA_ACTIVITY_URL"

        /**
         * Both values may be null: a null title leaves the layout's own title text, and a null URL
         * means nothing is loaded.
         */
        fun redirectTo(ctx: Context, url: String?, title: String?) {
            val intent = Intent(ctx, PrivacyWebActivity::class.java)
            intent.putExtra(EXTRA_ACTIVITY_URL, url)
            intent.putExtra(EXTRA_ACTIVITY_TITLE, title)
            ctx.startActivity(intent)
        }
    }


    private var mWebView: WebView? = null
    private var mLoadUrl: String? = null//要加载的url

    override fun bindView(): ActivityPrivatyWebBinding {
        return ActivityPrivatyWebBinding.inflate(layoutInflater)
    }


    override fun prepareData(intent: Intent?) {
        if (intent != null) {
            val pageTitle = intent.getStringExtra(EXTRA_ACTIVITY_TITLE)
            if (pageTitle != null) {
                mBinding.tvActivityTitle.text = pageTitle
            }
            mLoadUrl = intent.getStringExtra(EXTRA_ACTIVITY_URL)
        }
    }

    override fun initView() {
        createWebView()
        configWebView(mWebView!!)
    }

    override fun initEvent() {
        mBinding.backBtn.clickNoRepeat {
            finish()
        }
    }

    private fun createWebView() {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // Built from the application context rather than the activity, and sized to fill its
        // parent.
        mWebView = WebView(applicationContext)
        mWebView!!.layoutParams = params
        mBinding.layoutContent.addView(mWebView)
    }


    override fun initData() {
        if (mLoadUrl != null) {
            mWebView!!.loadUrl(mLoadUrl!!)
        }
    }

}
