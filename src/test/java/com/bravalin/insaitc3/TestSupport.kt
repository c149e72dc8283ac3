package com.bravalin.insaitc3

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Real media files for the tests, and waiting for the app's background work. */
object TestSupport {
    /** Makes an H.264/AAC video of [seconds] with ffmpeg and registers it with the media shadows. */
    fun makeVideo(path: String, seconds: Double): File {
        val file = File(path)
        file.parentFile?.mkdirs()
        val process = ProcessBuilder(
            "ffmpeg", "-nostdin", "-y", "-loglevel", "error",
            "-f", "lavfi", "-i", "testsrc=duration=$seconds:size=320x240:rate=25",
            "-f", "lavfi", "-i", "sine=duration=$seconds",
            "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", path
        ).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        if (process.waitFor() != 0) fail("ffmpeg: $output")
        registerVideo(path)
        return file
    }

    /** Tells Robolectric's MediaMetadataRetriever and MediaPlayer the file's real duration. */
    fun registerVideo(path: String): Long {
        val durationMs = probeDurationMs(path)
        val source = DataSource.toDataSource(path)
        mapOf(
            MediaMetadataRetriever.METADATA_KEY_DURATION to durationMs.toString(),
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "320",
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "240",
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION to "0",
            MediaMetadataRetriever.METADATA_KEY_MIMETYPE to "video/mp4"
        ).forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(source, key, value) }
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888))
        ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(durationMs.toInt(), 0))
        return durationMs
    }

    fun probeDurationMs(path: String): Long {
        val process = ProcessBuilder(
            "ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path
        ).start()
        val text = process.inputStream.bufferedReader().readText().trim()
        process.waitFor()
        return (text.toDouble() * 1000).toLong()
    }

    /** Runs the main looper until [done] holds; the app's coroutines and ffmpeg jobs run on other threads. */
    fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(20)
        }
    }
}
