/*
 * Application base that keeps a static application context and its own view model store. View
 * models from getAppViewModelProvider live in that store and are shared by every caller.
 */
package com.bravalin.insaitlib

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

open class BaseApp : Application(), ViewModelStoreOwner {
    companion object {
        lateinit var context: Context
    }

    private val appViewModelStore = ViewModelStore()
    private val viewModelProvider by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this))
    }

    override fun getViewModelStore() = appViewModelStore

    override fun onCreate() {
        // Set before super.onCreate, so that code running from there can already use it.
        context = this
        super.onCreate()
    }

    fun getAppViewModelProvider() = viewModelProvider
}
