/*
 * Runs bindView, setContentView and the hooks prepareData, initView, initEvent and initData in
 * that order in onCreate. It also offers one call that prepares a WebView for pages.
 */
package com.bravalin.insaitlib.ui.base

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseWebActivity<VB : ViewBinding> : AppCompatActivity() {
    lateinit var mBinding: VB

    abstract fun bindView(): VB
    abstract fun prepareData(intent: Intent?)
    abstract fun initView()
    abstract fun initEvent()
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = bindView()
        setContentView(mBinding.root)
        prepareData(intent)
        initView()
        initEvent()
        initData()
    }

    // A WebViewClient that does not override loading keeps every link inside this WebView.
    @SuppressLint("SetJavaScriptEnabled")
    fun configWebView(webView: WebView) {
        // JavaScript and DOM storage are both off by default in WebView settings.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
    }
}
