/*
 * Lets the user pick how many seconds to capture before and after an event with two horizontal
 * wheels. Wheel positions are zero-based, so each value is position plus minValue. Selections are
 * written straight into the shared mainViewModel, and the duration label is re-read from its
 * captureSecond after every change. loadData and onResume both push the stored seconds back onto
 * the wheels, so the fragment always shows mainViewModel's current state.
 */
package com.bravalin.insaitc3.ui.setting

import android.view.View
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.databinding.FragmentSettingCaptureBinding
import com.bravalin.insaitc3.ext.getStringById
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.view.wheel.HorizontalWheelView
import com.bravalin.insaitc3.view.wheel.OnHorizontalWheelChangedListener
import com.bravalin.insaitlib.ui.base.BaseFragment

class SettingCaptureFragment : BaseFragment<FragmentSettingCaptureBinding>(),
    OnHorizontalWheelChangedListener {

    override fun bindView() = FragmentSettingCaptureBinding.inflate(layoutInflater)

    /**
     * Offset between wheel position and seconds; for example, frontSecond 10 maps to position 5.
     */
    private val minValue = 5

    override fun initView(view: View) {
        // Both wheels start at minValue, which the position arithmetic in loadData,
        // onWheelSelected and onResume relies on.
        mBinding.frontWheel.setRange(minValue, 60, 1)
        mBinding.frontWheel.setOnWheelChangedListener(this)

        mBinding.afterWheel.setRange(minValue, 60, 1)
        mBinding.afterWheel.setOnWheelChangedListener(this)
    }

    override fun loadData() {
        mBinding.frontWheel.setDefaultPosition(mainViewModel.frontSecond - minValue)
        mBinding.afterWheel.setDefaultPosition(mainViewModel.afterSecond - minValue)
        updateCaptureDuration()
    }

    override fun onWheelScrolled(view: HorizontalWheelView, offset: Int) {

    }

    override fun onWheelSelected(view: HorizontalWheelView, position: Int) {
        // Any wheel other than frontWheel is treated as afterWheel; position 0 stores 5 seconds.
        if (view == mBinding.frontWheel) {
            mainViewModel.frontSecond = position + minValue
        } else {
            mainViewModel.afterSecond = position + minValue
        }
        updateCaptureDuration()
    }

    override fun onWheelScrollStateChanged(view: HorizontalWheelView, state: Int) {
    }

    override fun onWheelLoopFinished(view: HorizontalWheelView) {
    }

    override fun onResume() {
        super.onResume()
        // Repeats loadData so the wheels and label match mainViewModel each time the fragment
        // resumes.
        mBinding.frontWheel.setDefaultPosition(mainViewModel.frontSecond - minValue)
        mBinding.afterWheel.setDefaultPosition(mainViewModel.afterSecond - minValue)
        updateCaptureDuration()
    }

    private fun updateCaptureDuration() {
        // The total is read from captureSecond rather than computed here, followed by the
        // localized seconds suffix.
        mBinding.durationTv.text =
            mainViewModel.captureSecond.toString() + getStringById(R.string.title_second)
    }

    override fun initEvent() {
    }
}
