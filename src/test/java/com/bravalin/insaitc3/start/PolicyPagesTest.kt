package com.bravalin.insaitc3.start

import android.content.Intent
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.tags.tap
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.PrivacyWebActivity
import com.bravalin.insaitc3.ui.SplashActivity
import com.bravalin.insaitc3.ui.setting.SettingAboutFragment
import com.bravalin.insaitc3.view.dialog.PermissionAlert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

private const val AGREEMENT = "file:///android_asset/agreement/agreement.html"

@RunWith(RobolectricTestRunner::class)
class PolicyPagesTest {
    private fun assertPage(intent: Intent, title: String, url: String) {
        assertEquals(PrivacyWebActivity::class.java.name, intent.component!!.className)
        assertEquals(title to url, intent.getStringExtra(PrivacyWebActivity.EXTRA_ACTIVITY_TITLE) to
                intent.getStringExtra(PrivacyWebActivity.EXTRA_ACTIVITY_URL))
    }

    @Test
    fun alertLinksOpenThePolicyPagesAndBackClosesThem() {
        SPUtils.getInstance().clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val alert = ShadowDialog.getLatestDialog() as PermissionAlert
        val message = alert.findViewById<TextView>(R.id.tv_dialog_message)!!
        assertTrue(message.movementMethod is LinkMovementMethod)
        fun open(link: String): Intent {
            val text = message.text as Spanned
            val start = text.indexOf(link)
            text.getSpans(start, start + link.length, ClickableSpan::class.java).single().onClick(message)
            return shadowOf(splash.get()).nextStartedActivity
        }
        assertPage(open("《隐私政策》"), "隐私政策", "https://docs.example/privacy_policy_android.html")
        val intent = open("《用户协议》")
        assertPage(intent, "用户协议", AGREEMENT)

        val page = Robolectric.buildActivity(PrivacyWebActivity::class.java, intent).setup().get()
        assertEquals("用户协议", page.mBinding.tvActivityTitle.text.toString())
        assertEquals(AGREEMENT, shadowOf(page.mBinding.layoutContent.getChildAt(0) as WebView).lastLoadedUrl)
        assertTrue(page.assets.open("agreement/agreement.html").reader().readText().contains("用户协议"))
        tap(page.mBinding.backBtn)
        assertTrue(page.isFinishing)
        // back on the splash, the same alert is still up and no second one is stacked
        splash.pause().resume()
        assertEquals(listOf(alert), ShadowDialog.getShownDialogs().filter { it.isShowing })
    }

    @Test
    fun aboutShowsTheVersionAndOpensBothPages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val about = main.settingsPage<SettingAboutFragment>(2)
        assertEquals("版本号：1.0.0", about.mBinding.versionTv.text.toString())
        tap(about.mBinding.tvAboutAgreement)
        assertPage(shadowOf(main).nextStartedActivity, "用户协议", AGREEMENT)
        tap(about.mBinding.tvAboutPrivacyPolicy)
        assertPage(shadowOf(main).nextStartedActivity, "隐私政策", "https://app.example/policy/privacy_policy_android.html")
    }
}
