package com.bravalin.insaitc3

import android.view.View
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.SplashActivity
import com.bravalin.insaitc3.view.dialog.PermissionAlert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherShowsConsentThenMainWithFourTabs() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val alert = ShadowDialog.getLatestDialog() as PermissionAlert
        alert.findViewById<View>(R.id.btn_dialog_confirm)!!.performClick()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(4, main.mBinding.tabLayout.tabCount)
    }
}
