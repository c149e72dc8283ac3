/*
 * Sets up the app process: on creation it publishes itself as a singleton, builds the shared
 * MainViewModel, initializes MMKV, the recorder and crash reporting, and then registers activity
 * lifecycle callbacks. Those callbacks count started activities, so they can tell when the app
 * moves between foreground and background. When the count falls to zero, any active recording is
 * ended. Top-level accessors expose the lazily built image loader and the view model.
 */
package com.bravalin.insaitc3

import android.app.Activity
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentActivity

import coil.ImageLoader
import coil.request.CachePolicy

import com.bravalin.insaitc3.ui.MainViewModel
import com.bravalin.insaitc3.ui.SplashActivity
import com.bravalin.insaitc3.ui.home.recording.RecordingActivity
import com.bravalin.insaitc3.utils.MyActivityManager
import com.bravalin.insaitlib.BaseApp
import com.bravalin.insaitlib.ble.model.ScanBleDevice
import com.bravalin.record.RecorderApplication
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV

import kotlin.math.max
import kotlin.properties.Delegates

class MyApp : BaseApp() {
    companion object {
        /**
         * Built once, on first access. The second crossfade call sets the fade duration to 1000
         * ms.
         */
        val imageLoader: ImageLoader by lazy {
            ImageLoader.Builder(context).diskCachePolicy(CachePolicy.ENABLED).crossfade(true)
                .crossfade(1000).build();
        }

        lateinit var mainViewModel: MainViewModel
        /**
         * Reading this before onCreate assigns it throws IllegalStateException.
         */
        private var instance: MyApp by Delegates.notNull()
        fun instance() = MyApp.instance
    }

    lateinit var mainActivity: FragmentActivity

    var penDevice: ScanBleDevice? = null

    // Number of started activities, used to detect foreground/background switches
    private var mCount = 0

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that code run later in onCreate can already call instance().
        instance = this
        // This has to be set before anything reads mainViewModel, which reads this lateinit.
        mainViewModel = getAppViewModelProvider()[MainViewModel::class.java]

        MMKV.initialize(this)
        RecorderApplication().init(this)
        CrashReport.initCrashReport(
            this,
            "YOUR_BUGLY_APP_ID",
            false
        );
        configLifecycle()
    }

    private fun configLifecycle() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                mCount += 1
                // The first started activity marks the foreground. A splash start is reset to
                // zero, and splash stops are ignored below, which keeps the count balanced.
                // Example: Splash starts (1, then 0), Main starts (1), Splash stops (ignored),
                // Main stops (0, background).
                if (mCount == 1) {
                    Log.e("TAG", "onActivityStarted: 进入到前台")
                    if (activity is SplashActivity) {
                        mCount = 0
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {
                // Records the resumed activity so that other code can reach it through
                // MyActivityManager.
                MyActivityManager.getInstance().setCurrentActivity(activity)
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity !is SplashActivity) {
                    // Clamping at zero stops an unmatched stop from making the count negative.
                    mCount = max(0, mCount - 1)
                    if (mCount == 0) {
                        Log.e("TAG", "onActivityStopped: 退出到后台");
                        // 关闭正在录制的
                        val recordingActivity =
                            MyActivityManager.getInstance().recordingActivity as RecordingActivity?
                        recordingActivity?.toEndRecording()
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }
}

fun getImageLoader() = MyApp.imageLoader

/**
 * Valid only after MyApp.onCreate.
 */
val mainViewModel: MainViewModel get() = MyApp.mainViewModel
