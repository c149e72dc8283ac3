/*
 * Tests the home page inside MainActivity under Robolectric: the list of newest clips and its
 * empty view, free storage, and the buttons for recording and for a Bluetooth LE pen connection.
 * Clips and records are stored directly, and the page is read only once its view model reports
 * dataUpdated. Later changes reach the page through mainViewModel.eventUpdated or through the
 * activity's connect and battery LiveData, which the test sets directly.
 */
package com.bravalin.insaitc3.start

import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.bravalin.insaitc3.*
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.home.HomeFragment
import com.bravalin.insaitc3.ui.home.recording.RecordingActivity
import com.bravalin.insaitc3.ui.media.replay.MediaEventReplayPopup
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitlib.ble.dic.BleConnectState
import com.bravalin.insaitlib.ble.model.BatteryInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var main: MainActivity
    /**
     * The fragment is looked up on each read, so it always comes from the activity main holds at
     * that moment.
     */
    private val home get() = main.fragment<HomeFragment>()

    @Before
    fun setUp() = resetSharedState()

    private fun openHome() {
        main = setUpActivity<MainActivity>()
        waitFor { home.viewModel.dataUpdated.value == true }
    }

    @Test
    fun homeShowsTheNewestThreeClipsAndATapReplaysOne() {
        val record = storeRecord(name = "Match")
        // made one after another, as the app makes them
        val clips = listOf("A", "B", "C", "D").map { Thread.sleep(2); storeClip(record.recordId, it) }
        // D gets a real 3 s video file, which its row shows as 00:03.
        makeVideo(StorageHelper.eventFullPath(record.recordId, clips[3].eventId), 3.0)
        openHome()
        val list = home.mBinding.recyclerView
        // Four clips are stored but only three are listed, newest first, so A is left out.
        assertEquals(listOf("D", "C", "B"), home.viewModel.fileSections.map { it.fileEntity!!.displayName })
        assertEquals("D", list.row(0).findViewById<TextView>(R.id.nameTv).text.toString())
        assertEquals("00:03", list.row(0).findViewById<TextView>(R.id.durationTv).text.toString())
        assertFalse(home.mBinding.emptyImgV.isVisible)
        // The cover is set after the row is bound, so the test waits for it.
        waitFor { list.row(0).findViewById<ImageView>(R.id.coverImgV).drawable != null }

        tap(list.row(0))
        val popup = main.popup<MediaEventReplayPopup>()
        assertEquals(clips[3].eventId, popup.eventId)
        assertEquals(record.recordId, popup.recordId)
    }

    @Test
    fun homeShowsTheEmptyViewUntilAClipIsAdded() {
        openHome()
        assertTrue(home.mBinding.emptyImgV.isVisible)
        assertEquals(0, home.mBinding.recyclerView.adapter!!.itemCount)

        storeClip(storeRecord(name = "Match").recordId, "A")
        // Posting eventUpdated makes the home list reload and pick up the new clip.
        mainViewModel.eventUpdated.postValue(true)
        waitFor { home.mBinding.recyclerView.childCount == 1 }
        assertFalse(home.mBinding.emptyImgV.isVisible)
    }

    @Test
    fun homeButtonsStartRecordingAndConnectThePenAndShowItsState() {
        val adapter = bluetoothOn()
        // 4 KiB blocks: 1.5 GiB free, later 512 MiB
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 393_216, 393_216)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        val b = home.mBinding
        assertEquals("剩余存储空间：1.50G", b.storageTv.text.toString())
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 131_072, 131_072)
        // Free space is read again on resume, so a pause and resume shows the new figure.
        controller.pause().resume()
        assertEquals("剩余存储空间：512M", b.storageTv.text.toString())

        tap(b.previewBtn)
        main.assertStarted<RecordingActivity>()

        tap(b.panIcon)
        // Tapping the pen icon registers exactly one BLE scan callback.
        assertEquals(1, shadowOf(adapter.bluetoothLeScanner).scanCallbacks.size)

        // Success with 55 % battery shows the connected icon and the bar at 55; Disconnect brings
        // back the plain icon and hides the bar.
        main.viewModel.connectStateUpdated.value = BleConnectState.Success
        main.viewModel.batteryStateUpdated.value = BatteryInfo(55f)
        assertEquals(R.drawable.ic_home_pen_connected, iconOf(b.panIcon))
        assertEquals(View.VISIBLE, b.batteryBar.visibility)
        assertEquals(55f, b.batteryBar.process)

        main.viewModel.connectStateUpdated.value = BleConnectState.Disconnect
        assertEquals(R.drawable.ic_home_pen, iconOf(b.panIcon))
        assertEquals(View.GONE, b.batteryBar.visibility)
    }
}
