/*
 * Renders the launch screen to a PNG. The splash activity's window is drawn into a bitmap of the
 * same size. If a dialog is showing, a half-transparent black layer is drawn over the screen and
 * the dialog is drawn centred on top.
 */
package com.bravalin.insaitc3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.bravalin.insaitc3.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Opens the app as its launcher icon does (MyApp, then the manifest's launcher activity) and
 * writes what the screen shows to target/screen.png: `mvn -B test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = setUpActivity<SplashActivity>(intent)
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        // A dialog has its own window, so drawing the activity's decor view leaves it out; alpha
        // 128 dims the screen behind it.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            // Centring offset, for example: a 1080-wide screen and an 800-wide dialog shift the
            // canvas right by (1080 - 800) / 2 = 140.
            canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        // PNG is lossless, so the quality of 100 has no effect; the path is relative to the test's
        // working directory.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
