/*
 * Robolectric tests check two ways of reaching the policy web screen: the splash permission
 * alert's two bracketed links, and the About settings page. Each must start it with the expected
 * title and URL. The agreement page must also load its bundled asset and close on Back. Every test
 * starts from resetSharedState in setUp. assertPage checks the intent that an opener started and
 * returns it, so the first test can launch the page from that same intent.
 */
package com.bravalin.insaitc3.start

import android.app.Activity
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.PrivacyWebActivity
import com.bravalin.insaitc3.ui.SplashActivity
import com.bravalin.insaitc3.ui.setting.SettingAboutFragment
import com.bravalin.insaitc3.view.dialog.PermissionAlert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Both openers use this local asset for the agreement, while their privacy URLs differ between the
 * alert and the About page.
 */
private const val AGREEMENT = "file:///android_asset/agreement/agreement.html"

@RunWith(RobolectricTestRunner::class)
class PolicyPagesTest {
    @Before
    fun setUp() = resetSharedState()

    private fun assertPage(opener: Activity, title: String, url: String) = opener.assertStarted<PrivacyWebActivity>().also {
        // Comparing one pair checks title and URL together, so a failure shows both extras side by
        // side.
        assertEquals(title to url, it.getStringExtra(PrivacyWebActivity.EXTRA_ACTIVITY_TITLE) to
                it.getStringExtra(PrivacyWebActivity.EXTRA_ACTIVITY_URL))
    }

    @Test
    fun alertLinksOpenThePolicyPagesAndBackClosesThem() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val alert = ShadowDialog.getLatestDialog() as PermissionAlert
        val message = alert.findViewById<TextView>(R.id.tv_dialog_message)!!
        assertTrue(message.movementMethod is LinkMovementMethod)
        fun open(link: String) {
            val text = message.text as Spanned
            val start = text.indexOf(link)
            // Finds the clickable span that covers the link text; single() fails if there is no
            // span there or more than one.
            text.getSpans(start, start + link.length, ClickableSpan::class.java).single().onClick(message)
        }
        open("《隐私政策》")
        assertPage(splash.get(), "隐私政策", "https://docs.example/privacy_policy_android.html")
        open("《用户协议》")
        val intent = assertPage(splash.get(), "用户协议", AGREEMENT)

        val page = setUpActivity<PrivacyWebActivity>(intent)
        assertEquals("用户协议", page.mBinding.tvActivityTitle.text.toString())
        // The WebView is expected as the first child of layoutContent; its Robolectric shadow
        // records the URL last passed to it rather than loading anything.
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
        val main = setUpActivity<MainActivity>()
        val about = main.settingsPage<SettingAboutFragment>(2)
        assertEquals("版本号：1.0.0", about.mBinding.versionTv.text.toString())
        tap(about.mBinding.tvAboutAgreement)
        assertPage(main, "用户协议", AGREEMENT)
        tap(about.mBinding.tvAboutPrivacyPolicy)
        assertPage(main, "隐私政策", "https://app.example/policy/privacy_policy_android.html")
    }
}
