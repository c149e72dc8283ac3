/*
 * Shows the installed app version and opens two documents in PrivacyWebActivity when their rows
 * are tapped. The privacy policy is loaded from a web page, and the user agreement from a bundled
 * asset. clickNoRepeat guards each row.
 */
package com.bravalin.insaitc3.ui.setting

import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.bravalin.insaitc3.databinding.FragmentSettingAboutBinding
import com.bravalin.insaitc3.ui.PrivacyWebActivity
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.ui.base.BaseFragment

class SettingAboutFragment : BaseFragment<FragmentSettingAboutBinding>() {

    override fun bindView() = FragmentSettingAboutBinding.inflate(layoutInflater)

    override fun initView(view: View) {
        // The version name comes from AppUtils at display time, after a fixed Chinese label.
        mBinding.versionTv.text = "版本号：${AppUtils.getAppVersionName()}"
    }

    override fun loadData() {
    }

    override fun initEvent() {
        mBinding.tvAboutPrivacyPolicy.clickNoRepeat {
            // The second argument is the page address and the third the title shown for it.
            PrivacyWebActivity.redirectTo(requireActivity(),
                "https://app.example/policy/privacy_policy_android.html",
                "隐私政策")
        }

        mBinding.tvAboutAgreement.clickNoRepeat {
            // Loaded from the app's assets, so it opens without a network connection.
            PrivacyWebActivity.redirectTo(requireActivity(),
                "file:///android_asset/agreement/agreement.html",
                "用户协议")
        }
    }
}
