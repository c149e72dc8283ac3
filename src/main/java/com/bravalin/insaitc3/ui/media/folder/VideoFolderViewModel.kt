/*
 * Builds the video library list: records are read from AppRepo page by page and gathered into one
 * list without duplicates. That list is then turned into day header sections, each followed by one
 * folder section per record. librarySections is rebuilt whole on each fetch, and dataUpdated tells
 * observers whether anything changed. Renaming writes the new name to both the shown group and its
 * stored record.
 */
package com.bravalin.insaitc3.ui.media.folder

import android.app.Application

import com.blankj.utilcode.util.TimeUtils
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.bean.FileGroupModel
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.ext.getStringById
import com.bravalin.insaitc3.ext.isSameDay
import com.bravalin.insaitc3.ui.media.entity.VideoLibrarySection
import com.bravalin.insaitlib.ui.base.BaseViewModel

class VideoFolderViewModel(app: Application) : BaseViewModel(app) {

    val librarySections = ArrayList<VideoLibrarySection>()

    private var isRefreshing = false
    private var pageIndex = 0
    private val pageSize = 15

    private var loadedRecords = ArrayList<RecordEntity>()

    private fun getVideoLibrary(index: Int): VideoLibrarySection? {
        return if (index < librarySections.size) {
            librarySections[index]
        } else {
            null
        }
    }

    fun getFileGroup(index: Int): FileGroupModel? {
        return getVideoLibrary(index)?.fileGroup
    }

    /**
     * Does nothing and posts nothing when the index has no section or the section has no file
     * group; the record is saved only when the group carries one.
     */
    fun updateVideoLibrary(name: String, index: Int) {
        launchSilent {
            getVideoLibrary(index)?.run {
                fileGroup?.run {
                    folderDisplayName = name
                    record?.run {
                        folderDisplayName = name
                        AppRepo.instance().updateRecord(this)
                    }
                    dataUpdated.postValue(true)
                }
            }
        }
    }

    fun fetchVideos(isRefresh: Boolean = false) {
        launchSilent {
            // Ignores a call made while another fetch has not finished; the ignored call is not
            // retried.
            if (isRefreshing) return@launchSilent
            isRefreshing = true

            if (isRefresh) {
                loadedRecords.clear()
                pageIndex = 0
            }

            val pageArray = AppRepo.instance().fetchRecords(pageIndex, pageSize)
            // An empty page means there are no more records: a refresh then empties the list, and
            // false tells observers that nothing new arrived.
            if (pageArray.isEmpty()) {
                if (isRefresh) {
                    librarySections.clear()
                }
                isRefreshing = false
                dataUpdated.postValue(false)
                return@launchSilent
            }

            pageArray.forEach {
                // Re-fetching a page that is not yet full returns records already held (as new
                // objects). This check by record id keeps them from being added twice.
                if (loadedRecords.none { held -> held.recordId == it.recordId }) {
                    loadedRecords.add(it)
                }
            }
            // Moves to the next page only once every page so far is full. With pageIndex 0, 15
            // held records advance it to 1, while 9 leave it at 0 so the next fetch reads page 0
            // again.
            if ((pageIndex + 1) * pageSize == loadedRecords.size) {
                pageIndex += 1
            }

            val newLibrarySections = ArrayList<VideoLibrarySection>()
            var titleTime = 0L
            // Counts unnamed folders within the current day, used for default names
            var idx = 0

            loadedRecords.forEach {
                // A header opens whenever a record's day differs from the last header's day, so
                // records of one day must sit together in loadedRecords or that day gets a second
                // header.
                if (!titleTime.isSameDay(it.startTime)) {
                    titleTime = it.startTime
                    val dateTitle = TimeUtils.millis2String(titleTime, "yyyy年MM月dd日")
                    newLibrarySections.add(VideoLibrarySection(headerTitle = dateTitle))
                    idx = 0
                }

                val fileGroup = FileGroupModel().apply {
                    var folderDisplayName = it.folderDisplayName
                    if (folderDisplayName.isEmpty()) {
                        idx += 1
                        // Named folders leave idx alone: a day with folders unnamed, named,
                        // unnamed gives defaults ending in 1 and 2. The default is only shown and
                        // is not saved to the record.
                        folderDisplayName = R.string.title_folder_name.getStringById() + idx.toString()
                    }
                    this.folderDisplayName = folderDisplayName
                    setup(it)
                }
                newLibrarySections.add(VideoLibrarySection(fileGroup = fileGroup))
            }

            // The contents are swapped in place after the new list is built, so holders of
            // librarySections keep the same list object.
            librarySections.clear()
            librarySections.addAll(newLibrarySections)
            dataUpdated.postValue(true)

            isRefreshing = false
        }
    }
}
