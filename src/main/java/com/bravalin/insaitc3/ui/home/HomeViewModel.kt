/*
 * Feeds the home list with the three newest events and rebuilds recordings that lack a merged main
 * video. fetchEvents fills in missing event metadata, saves it, then swaps the sections into
 * fileSections and posts dataUpdated. checkUnfinished passes each unfinished record to saveRecord.
 * saveRecord either keeps an existing main file or calls mergeRecord to join the section files
 * through FFmpegHelper. Both paths set endTime from the main video's duration and post
 * mainViewModel.recordUpdated.
 */
package com.bravalin.insaitc3.ui.home

import VideoHandle.EpVideo
import android.app.Application
import android.content.Context
import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.ui.media.entity.FileGroupSection
import com.bravalin.insaitc3.utils.FFmpegHelper
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitlib.ui.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomeViewModel(app: Application) : BaseViewModel(app) {
    /**
     * One section per event. fetchEvents replaces it as a whole and getFileEntity reads it by
     * position.
     */
    val fileSections = ArrayList<FileGroupSection>()

    fun fetchEvents() {
        launch {
            val events = AppRepo.instance().fetchNewestEvents(3)
            val sections = arrayListOf<FileGroupSection>()
            if (events.isNotEmpty()) {
                for (event in events) {
                    // A zero duration marks an event whose metadata was never filled in. Each
                    // field is written only when its probe returns a positive or non-empty value,
                    // so a failed probe keeps the stored value. The event is saved either way.
                    if (event.duration == 0L) {
                        val path = StorageHelper.eventFullPath(event.recordId, event.eventId)
                        val size = StorageHelper.fileSize(path)
                        if (size > 0) {
                            event.fileSize = size
                        }
                        val thumbnail = StorageHelper.videoThumbnail(path)
                        if (thumbnail.isNotEmpty()) {
                            event.thumbnailPath = thumbnail
                        }
                        val duration = StorageHelper.videoDuration(path)
                        if (duration > 0) {
                            event.duration = duration
                        }
                        AppRepo.instance().updateEvent(event)
                    }
                    val fileEntity = FileEntity()
                    fileEntity.init(event)
                    sections.add(FileGroupSection(fileEntity = fileEntity))
                }
                // The list is cleared and refilled only after every event is processed. The else
                // branch does the same with an empty list, so stale sections are removed when no
                // events exist.
                fileSections.clear()
                fileSections.addAll(sections)
                dataUpdated.postValue(true)
            } else {
                fileSections.clear()
                fileSections.addAll(sections)
                dataUpdated.postValue(true)
            }
        }
    }


    fun getFileEntity(position: Int): FileEntity? {
        // A position at or past the end gives null; for example, position 3 with three sections.
        return if (position < fileSections.size)
            fileSections[position].fileEntity
        else null
    }

    fun checkUnfinished(context: Context, callback: () -> Unit) {
        launchSilent {
            val records = AppRepo.instance().fetchRecords()
            for (record in records) {
                val mainFilePath = StorageHelper.mainFilePath(record.recordId)
                // A record qualifies if its endTime is still 0 or its main file is missing.
                if (record.endTime == 0L || !FileUtils.isFileExists(mainFilePath)) {
                    saveRecord(context, record.recordId)
                }
            }
            // The callback runs once, after every record has been passed to saveRecord.
            callback()
        }
    }

    /**
     * 异常终止或没有合并主视频的记录，合并分段视频为一整个 mp4 文件
     */
    suspend fun saveRecord(context: Context, recordId: String) {
        val record = AppRepo.instance().fetchRecord(recordId) ?: return
        val destPath = StorageHelper.mainFilePath(recordId)

        // A main file shorter than 500 by videoDuration is deleted, so the next check merges the
        // sections again.
        if (FileUtils.isFileExists(destPath) && StorageHelper.videoDuration(destPath) < 500L) {
            FileUtils.delete(destPath)
        }

        if (!FileUtils.isFileExists(destPath)) {
            mergeRecord(context, record)
        } else {
            // The existing main file is kept. For example, startTime 1000 plus duration 60000
            // gives an endTime of 61000. The temporary files are then removed.
            val duration = StorageHelper.videoDuration(destPath)
            record.endTime = record.startTime + duration
            StorageHelper.deleteAllTemp(record.recordId)
            AppRepo.instance().updateRecord(record)
            mainViewModel.recordUpdated.postValue(true)
        }
    }

    private suspend fun mergeRecord(
        context: Context,
        record: RecordEntity
    ) {
        val startTime = System.currentTimeMillis()
        val sectionFolderPath = StorageHelper.sectionFolderPath(record.recordId)
        val sections = FileUtils.listFilesInDir(sectionFolderPath)
        if (sections.isEmpty()) return
        // Names such as "10.mp4" are sorted by number, so 10 comes after 9 rather than after 1.
        if (sections.size > 1) {
            sections.sortBy { it.name.removeSuffix(".mp4").toInt() }
        }
        val videoList = arrayListOf<EpVideo>()
        for (section in sections) {
            // Only files that still exist are merged. If none exist, the method returns and the
            // record stays unchanged.
            if (FileUtils.isFileExists(section)) {
                videoList.add(EpVideo(section.absolutePath))
            }
        }
        if (videoList.isEmpty()) return
        val destPath = StorageHelper.mainFilePath(record.recordId)
        // On success, endTime is set from the merged file's duration and saved in a GlobalScope
        // coroutine that is not tied to this view model. On failure, nothing is updated.
        FFmpegHelper.mergeByLc(context, videoList, destPath) { success ->
            if (success) {
                val usedTime = System.currentTimeMillis() - startTime
                Log.e("TAG", "mergeRecord: count = ${videoList.size} ++++++ usedTime = $usedTime")
                val duration = StorageHelper.videoDuration(destPath)
                record.endTime = record.startTime + duration
                GlobalScope.launch {
                    AppRepo.instance().updateRecord(record)
                    mainViewModel.recordUpdated.postValue(true)
                }
            }
        }
    }

}
