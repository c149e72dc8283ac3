/*
 * Shows video library sections in a two-column grid backed by VideoFolderViewModel, and opens
 * search, filter, import, group-detail and rename flows from it. Pull-to-refresh, import and
 * resume call fetchVideos(true), and scrolling to the bottom calls fetchVideos(). The view model's
 * dataUpdated event then pushes librarySections into the adapter, while loadState shows or hides
 * the loading indicator. Events from mainViewModel only mark the list stale, and onResume turns
 * that into one refresh.
 */
package com.bravalin.insaitc3.ui.media.folder

import android.graphics.Color
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.databinding.FragmentMediaBinding
import com.bravalin.insaitc3.decoration.GridSectionAverageGapItemDecoration
import com.bravalin.insaitc3.ext.uuid
import com.bravalin.insaitc3.ui.media.entity.VideoLibrarySection
import com.bravalin.insaitc3.ui.media.filter.MediaFilterActivity
import com.bravalin.insaitc3.ui.media.groups.VideoFileGroupActivity
import com.bravalin.insaitc3.ui.media.search.MediaSearchActivity
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitc3.utils.picture.VideoSelectHelper
import com.bravalin.insaitc3.view.dialog.EditPopup
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.insaitlib.net.LoadState
import com.bravalin.insaitlib.ui.base.BaseVmFragment
import com.blankj.utilcode.util.TimeUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoFolderFragment : BaseVmFragment<FragmentMediaBinding, VideoFolderViewModel>() {
    /**
     * Set by the shared mainViewModel observers and cleared in onResume, so reloading waits until
     * the fragment resumes instead of refetching on every event.
     */
    private var mListUpdated = false
    /**
     * Created lazily on first use in configRecycler, over the view model's own section list; later
     * data arrives through updateData.
     */
    private val folderAdapter: VideoFolderAdapter by lazy { VideoFolderAdapter(viewModel.librarySections) }

    override fun bindView(): FragmentMediaBinding {
        return FragmentMediaBinding.inflate(layoutInflater)
    }

    override fun initView(root: View) {
        configRecycler()
        initRefreshLayout()
        initLoadMore()
    }

    override fun initEvent() {
        mBinding.searchBtn.clickNoRepeat {
            val activity = requireActivity()
            activity.startActivity(Intent(activity, MediaSearchActivity::class.java))
        }
        mBinding.filterBtn.clickNoRepeat {
            val activity = requireActivity()
            activity.startActivity(Intent(activity, MediaFilterActivity::class.java))
        }
        mBinding.importBtn.clickNoRepeat {
            // The id is made before the picker opens, so the picker, StorageHelper's folder path
            // and the record created below all share it.
            val recordId = uuid()
            val videoFolder = StorageHelper.videoDefaultFolder(recordId)

            VideoSelectHelper().showVideo(requireActivity(), recordId, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Only the first picked item is used; a null or empty result, like onCancel,
                    // stores nothing.
                    if (result != null && result.size > 0) {
                        val media = result[0]

                        // Store the picked video as an external record, then reload the list
                        CoroutineScope(Dispatchers.Main).launch {
                            val record = RecordEntity()
                            record.recordId = recordId

                            val millis = System.currentTimeMillis()
                            record.startTime = millis
                            // The end time is the import moment plus the media's duration, e.g. a
                            // duration of 90000 gives endTime = millis + 90000.
                            record.endTime = millis + media.duration

                            record.videoFolder = videoFolder

                            // The name is the import time as hour, minute and second, e.g.
                            // 14:05:09 becomes "140509".
                            record.displayName = TimeUtils.millis2String(millis, "HHmmss")
                            record.isExternalVideo = true
                            
                            AppRepo.instance().updateRecord(record)
                            // Runs after updateRecord in the same coroutine, so the reloaded list
                            // is fetched only once the record has been handed to the repository.
                            refresh()
                        }
                    }
                }

                override fun onCancel() {

                }
            })
        }

        mainViewModel.eventUpdated.observe(this) {
            mListUpdated = true
        }
        mainViewModel.recordUpdated.observe(this) {
            mListUpdated = true
        }

        // The adapter is refreshed from the view model's list, not from the event value.
        viewModel.dataUpdated.observe(this) {
            updateData(viewModel.librarySections)
        }
        viewModel.loadState.observe(this) { loadState ->
            when (loadState) {
                is LoadState.Start -> showLoading()
                is LoadState.Error -> {}
                is LoadState.Finish -> dismissLoading()
                else -> {}
            }
        }
    }

    override fun loadData() {
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes only once the base fragment reports isLoaded and an event has marked the list
        // stale. The flag is cleared first, so several events while away cause just one refresh.
        if (isLoaded && mListUpdated) {
            mListUpdated = false
            refresh()
        }
    }

    private fun configRecycler() {
        // A span count of 2 gives the two-column grid the gap decoration below spaces out.
        val gridLayoutManager = GridLayoutManager(requireActivity(), 2)
        mBinding.recyclerView.layoutManager = gridLayoutManager
        mBinding.recyclerView.addItemDecoration(
            GridSectionAverageGapItemDecoration(
                10f,
                10f,
                10f,
                0f
            )
        )

        folderAdapter.setOnItemClickListener { _, _, position ->
            val libraryGroup = viewModel.getFileGroup(position)
            libraryGroup?.let {
                libraryGroup.record?.let { record ->
                    VideoFileGroupActivity.startActivity(requireActivity(), record.recordId, libraryGroup.folderDisplayName)
                }
            }
        }

        folderAdapter.setOnItemLongClickListener { _, _, position ->
            val libraryGroup = viewModel.getFileGroup(position)
            libraryGroup?.let {
                val activity = requireActivity()
                val editPopup = EditPopup(activity)
                editPopup.setTitle(R.string.title_rename)
                editPopup.setDefaultValue(libraryGroup.folderDisplayName)
                editPopup.setListener(object : EditPopup.TagEditListener {
                    override fun onConfirmClick(name: String) {
                        // Empty names are ignored; otherwise the view model renames the section at
                        // the long-pressed position.
                        if (name.isNotEmpty()) {
                            viewModel.updateVideoLibrary(name, position)
                        }
                    }
                })

                XPopup.Builder(context)
                    .autoOpenSoftInput(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(editPopup)
                    .show()
            }
            // Returning true consumes the long press, so the item's click listener does not also
            // fire.
            true
        }

        mBinding.recyclerView.adapter = folderAdapter
    }

    private fun initRefreshLayout() {
        mBinding.swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        mBinding.swipeLayout.setOnRefreshListener {
            refresh()
        }
    }

    private fun initLoadMore() {
        // Scrolling down onto the end of the list fetches the next page.
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads more only on a downward scroll once the list can no longer scroll further
                // down, that is, at the bottom.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore()
            }
        })
    }

    private fun loadMore() {
        // Same fetch as refresh but without the true argument that refresh passes.
        viewModel.fetchVideos()
    }

    fun refresh() {
        viewModel.fetchVideos(true)
    }

    private fun updateData(libraryGroups: ArrayList<VideoLibrarySection>) {
        // Stops the swipe spinner whenever data arrives, whether the fetch came from a pull, an
        // import or a resume.
        mBinding.swipeLayout.isRefreshing = false
        folderAdapter.updateData(libraryGroups)
    }
}
