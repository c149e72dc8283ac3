/*
 * Checks the launch path through the splash screen's consent dialog. Cancelling it finishes the
 * splash without starting anything. Confirming it stores a load version and starts MainActivity
 * with four tabs. A later launch shows no dialog and goes straight to MainActivity. The three
 * launches share state within the test, so the consent stored by the second launch is what the
 * third one sees.
 */
package com.bravalin.insaitc3

import android.view.View
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.SplashActivity
import com.bravalin.insaitc3.utils.GGSpUtils
import com.bravalin.insaitc3.view.dialog.PermissionAlert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() = resetSharedState()

    @Test
    fun launcherShowsConsentThenMainWithFourTabs() {
        assertTrue(app is MyApp)
        val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Each call builds a fresh SplashActivity from the manifest's launcher intent, so the
        // launches below differ only in what has been stored.
        fun launch() = setUpActivity<SplashActivity>(launchIntent)

        val cancelled = launch()
        (ShadowDialog.getLatestDialog() as PermissionAlert).findViewById<View>(R.id.btn_dialog_cancel)!!.performClick()
        assertTrue(cancelled.isFinishing)
        assertNull(shadowOf(cancelled).nextStartedActivity)

        val splash = launch()
        val alert = ShadowDialog.getLatestDialog() as PermissionAlert
        alert.findViewById<View>(R.id.btn_dialog_confirm)!!.performClick()
        assertEquals("1.0.0", GGSpUtils.getLoadVersion())
        val next = splash.assertStarted<MainActivity>()
        val main = setUpActivity<MainActivity>(next)
        assertEquals(4, main.mBinding.tabLayout.tabCount)

        val later = launch()
        // The third launch opens no dialog of its own: the latest dialog is still the one
        // confirmed before.
        assertSame(alert, ShadowDialog.getLatestDialog())
        assertTrue(later.isFinishing)
        later.assertStarted<MainActivity>()
    }
}
