/*
 * Maps the fragment lifecycle onto hooks a subclass supplies. onCreateView takes the binding from
 * bindView and returns its root, onViewCreated calls initView then initEvent, and the first
 * onResume calls loadData. Because isLoaded lives on the fragment instance, a recreated view
 * reruns initView and initEvent but not loadData. One loading dialog is created lazily and reused.
 */
package com.bravalin.insaitlib.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.bravalin.insaitlib.ui.dialog.LoadingDialog

abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    lateinit var mBinding: VB

    /** True once loadData() has run; it runs once, on the first resume. */
    var isLoaded = false
        private set
    private var loading: LoadingDialog? = null

    abstract fun bindView(): VB
    abstract fun initView(view: View)
    abstract fun initEvent()
    abstract fun loadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = bindView()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            isLoaded = true
            loadData()
        }
    }

    /**
     * Needs an attached fragment, since the dialog is built from requireContext().
     */
    fun showLoading(cancelable: Boolean = false, msg: String = "") =
        (loading ?: LoadingDialog(requireContext()).also { loading = it }).showLoading(cancelable, msg)

    fun dismissLoading(delay: Long = 0) {
        loading?.dismissLoading(delay)
    }
}
