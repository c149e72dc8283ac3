/*
 * Entry screen that either shows the consent dialog or goes straight to MainActivity. The check
 * runs in onResume, so it repeats whenever the screen comes back, for example after a policy page
 * opened from the dialog is closed. Consenting stores the app version name through GGSpUtils, and
 * a non-empty stored value makes later launches skip the dialog.
 */
package com.bravalin.insaitc3.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.utils.GGSpUtils
import com.bravalin.insaitc3.view.dialog.PermissionAlert

class SplashActivity : AppCompatActivity() {
    private var permissionAlert: PermissionAlert? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }

    private val isFirstLoad = true
    override fun onResume() {
        super.onResume()
        // isFirstLoad is always true, so only an empty stored load version decides whether the
        // dialog is shown.
        if (isFirstLoad && TextUtils.isEmpty(GGSpUtils.getLoadVersion())) {
            showPermissionAlert()
        } else {
            startMain()
        }
    }

    private fun startMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun showPermissionAlert() {
        // Stops a repeated resume from stacking a second dialog while the first is still up.
        if (permissionAlert?.isShowing == true) {
            return
        }
        permissionAlert = PermissionAlert(this, object : PermissionAlert.PermissionListener {
            override fun onClickPrivacyPolicy() {
                PrivacyWebActivity.redirectTo(
                    this@SplashActivity,
                    "https://docs.example/privacy_policy_android.html",
                    "隐私政策"
                )
            }

            override fun onClickAgreement() {
                PrivacyWebActivity.redirectTo(
                    this@SplashActivity,
                    "file:///android_asset/agreement/agreement.html",
                    "用户协议"
                )
            }

            // Declining closes the splash screen without storing anything, so the dialog appears
            // again on the next launch.
            override fun onClickCancel() {
                finish()
            }

            override fun onClickConsent() {
                val versionName = AppUtils.getAppVersionName()
                GGSpUtils.setLoadVersion(versionName)
                startMain()
            }
        }).also {
            it.show()
        }
    }

}
