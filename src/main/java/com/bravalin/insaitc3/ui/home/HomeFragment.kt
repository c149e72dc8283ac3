/*
 * Home screen showing recorded clips in a two-column sectioned grid, the pen's connection and
 * battery state, and free storage. The clip list comes from HomeViewModel. loadData first merges
 * unfinished recordings and then fetches events. Each later eventUpdated or recordUpdated from the
 * shared main view model fetches again, and dataUpdated pushes the sections into the adapter.
 * MainActivity drives the pen through bleConnectStateUpdated and bleBatteryUpdated, which store
 * the state and redraw only while a view exists. Tapping a clip opens the replay popup with the
 * screen kept on.
 */
package com.bravalin.insaitc3.ui.home

import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.databinding.FragmentHomeBinding
import com.bravalin.insaitc3.decoration.GridSectionAverageGapItemDecoration
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.ui.MainActivity
import com.bravalin.insaitc3.ui.home.recording.RecordingActivity
import com.bravalin.insaitc3.ui.media.groups.VideoFileGroupAdapter
import com.bravalin.insaitc3.ui.media.replay.MediaEventReplayPopup
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitlib.ble.model.BatteryInfo
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.ui.base.BaseVmFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlin.math.roundToInt

class HomeFragment : BaseVmFragment<FragmentHomeBinding, HomeViewModel>() {
    private val fileAdapter by lazy { VideoFileGroupAdapter(arrayListOf()) }

    /**
     * MainActivity reports the pen before this view may exist, so the state is kept and applied
     * once the view is created.
     */
    private var isPenConnected = false
    private var battery: BatteryInfo? = null

    override fun bindView() = FragmentHomeBinding.inflate(layoutInflater)

    override fun initView(root: View) {
        mBinding.recyclerView.layoutManager = GridLayoutManager(requireActivity(), 2)
        mBinding.recyclerView.addItemDecoration(GridSectionAverageGapItemDecoration(10f, 10f, 10f, 0f))
        // The position is resolved through the view model, not the adapter; a null result, meaning
        // no clip there, does nothing.
        fileAdapter.setOnItemClickListener { _, _, position ->
            viewModel.getFileEntity(position)?.let { showReplay(it) }
        }
        mBinding.recyclerView.adapter = fileAdapter

        mBinding.batteryBar.lightType = true
        mBinding.batteryBar.max = 100f
        mBinding.batteryBar.startLeft = true
        // Applies any pen state that was stored before the view existed.
        showPenState()
    }

    override fun initEvent() {
        mBinding.moreTv.clickNoRepeat {
            mainViewModel.showMore.postValue(true)
        }
        mBinding.previewBtn.clickNoRepeat {
            startActivity(Intent(requireActivity(), RecordingActivity::class.java))
        }
        mBinding.panIcon.clickNoRepeat {
            // The icon only asks MainActivity to connect; while connected a tap does nothing.
            if (!isPenConnected) {
                (requireActivity() as MainActivity).connectPen()
            }
        }

        mainViewModel.eventUpdated.observe(this) {
            viewModel.fetchEvents()
        }
        mainViewModel.recordUpdated.observe(this) {
            viewModel.fetchEvents()
        }
        viewModel.dataUpdated.observe(this) {
            fileAdapter.updateData(viewModel.fileSections)
            // With no sections the empty image is shown.
            mBinding.emptyImgV.isVisible = viewModel.fileSections.isEmpty()
        }
    }

    override fun loadData() {
        // Recordings left without a main video are merged first; each merge also posts
        // recordUpdated when it finishes.
        viewModel.checkUnfinished(requireActivity().applicationContext) {
            viewModel.fetchEvents()
        }
    }

    override fun onResume() {
        super.onResume()
        // Free space changes with every recording, so it is read again whenever Home shows.
        val rom = StorageHelper.getAvailableRom()
        // Values of 1 and above are shown in GB, smaller ones in MB: 0.5 becomes (0.5 * 1024)
        // rounded, which is 512, while 2.3 stays 2.3.
        mBinding.storageTv.text = if (rom >= 1.0) {
            getString(R.string.title_size_gb, rom)
        } else {
            getString(R.string.title_size_mb, (rom * 1024).roundToInt())
        }
    }

    fun bleConnectStateUpdated(isConnected: Boolean) {
        isPenConnected = isConnected
        // A stale battery level is not shown again after a reconnect.
        if (!isConnected) battery = null
        // Without a view the state is only stored, and initView applies it later.
        if (view != null) showPenState()
    }

    fun bleBatteryUpdated(battery: BatteryInfo) {
        this.battery = battery
        if (view != null) showPenState()
    }

    private fun showPenState() {
        mBinding.panIcon.setImageResource(
            if (isPenConnected) R.drawable.ic_home_pen_connected else R.drawable.ic_home_pen
        )
        // Read into a local once, so the check and the use see the same value.
        val info = battery
        // The bar shows only while connected and with a known level; after a disconnect battery is
        // null, so it stays hidden until the next report.
        mBinding.batteryBar.isVisible = isPenConnected && info != null
        if (info != null) {
            mBinding.batteryBar.process = info.volume
        }
    }

    /**
     * The keep-screen-on flag is added before the popup shows and cleared in afterDismiss, so it
     * holds for as long as the replay is up.
     */
    private fun showReplay(file: FileEntity) {
        val activity = requireActivity()
        // keep the screen on while the event replay popup is shown
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val popup = MediaEventReplayPopup(activity)
        popup.recordId = file.recordId
        popup.eventId = file.eventId
        popup.afterDismiss = {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        XPopup.Builder(activity).popupAnimation(PopupAnimation.TranslateFromRight)
            .asCustom(popup).show()
    }
}
