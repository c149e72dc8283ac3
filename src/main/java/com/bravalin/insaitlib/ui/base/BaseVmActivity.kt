/*
 * Builds the view binding and the ViewModel in onCreate, then calls the subclass hooks in a fixed
 * order: prepareData with the launch intent, initView, initEvent, initData. Every hook can
 * therefore use mBinding and viewModel. It also keeps one lazily created loading dialog and a
 * helper that makes room for the status bar.
 */
package com.bravalin.insaitlib.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import com.bravalin.insaitlib.ui.dialog.LoadingDialog
import java.lang.reflect.ParameterizedType

abstract class BaseVmActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {
    lateinit var mBinding: VB
    lateinit var viewModel: VM
    val context: Context get() = this
    private var loading: LoadingDialog? = null

    abstract fun bindView(): VB
    abstract fun prepareData(intent: Intent?)
    abstract fun initView()
    abstract fun initEvent()
    abstract fun initData()

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = bindView()
        setContentView(mBinding.root)
        // Reads the second type argument of the direct superclass. The concrete activity must
        // therefore extend BaseVmActivity itself with concrete types; an intermediate generic
        // subclass makes this cast fail.
        val vmClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VM>
        // AndroidViewModelFactory needs VM to have a constructor taking only Application. The
        // provider hands back the same instance across configuration changes.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[vmClass]
        prepareData(intent)
        initView()
        initEvent()
        initData()
    }

    fun showLoading(cancelable: Boolean = false, msg: String = "") =
        (loading ?: LoadingDialog(this).also { loading = it }).showLoading(cancelable, msg)

    fun dismissLoading(delay: Long = 0) {
        loading?.dismissLoading(delay)
    }

    // Moves the top bar's content below the status bar.
    fun configStatusBar(view: View) {
        val height = BarUtils.getStatusBarHeight()
        // Only a fixed height grows; MATCH_PARENT and WRAP_CONTENT are negative and stay as they
        // are. With a 56 px bar and a 24 px status bar, the height becomes 80 and the top padding
        // rises by 24. Each call adds the height again.
        view.layoutParams?.let { if (it.height > 0) it.height += height }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
