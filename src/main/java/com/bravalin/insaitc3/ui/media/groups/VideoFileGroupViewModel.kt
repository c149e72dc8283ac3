/*
 * Builds and manages a grouped file list for one recording: its clips, its main video and its
 * tactical board images, each group under a header row. getSectionModels loads the record, events
 * and tactics from AppRepo into cached fields, and updateSections turns those caches into the
 * fileSections list that callers read by position. Rename, selection and delete work on that list
 * and on the caches. They report a single changed row through positionUpdated or a full refresh
 * through dataUpdated. deleteFiles does not rebuild fileSections itself; the list changes only
 * when updateSections or getSectionModels runs again.
 */
package com.bravalin.insaitc3.ui.media.groups

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.FileUtils
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.bean.GGFileType
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.db.entity.TacticalBoardEntity
import com.bravalin.insaitc3.ext.getStringById
import com.bravalin.insaitc3.mainViewModel
import com.bravalin.insaitc3.ui.media.entity.FileGroupSection
import com.bravalin.insaitc3.utils.StorageHelper
import com.bravalin.insaitlib.ui.base.BaseViewModel
import com.lxj.xpopup.interfaces.OnConfirmListener

class VideoFileGroupViewModel(app: Application) : BaseViewModel(app) {
    /**
     * A flat list that mixes header rows and file rows. The indexes passed to getFileEntity,
     * changeSelectStatus and updateFileEntity all count header rows too.
     */
    val fileSections = ArrayList<FileGroupSection>();

    /**
     * Carries the index of one row whose contents or selection changed.
     */
    val positionUpdated = MutableLiveData<Int>()
    /**
     * The record, events and tactics are cached so that updateSections can rebuild the list
     * without going back to the repository. Renames and deletes also edit these caches.
     */
    private var record: RecordEntity? = null
    private var events: MutableList<EventEntity> = arrayListOf()
    private var tactics: MutableList<TacticalBoardEntity> = arrayListOf()
    fun getSectionModels(recordId: String) {
        launchSilent {
            // An empty id clears the list and posts false, but it leaves the cached record, events
            // and tactics as they were.
            if (recordId.isEmpty()) {
                fileSections.clear()
                dataUpdated.postValue(false)
                return@launchSilent
            }
            // The three fetches run one after another, and updateSections is started only once all
            // three caches have been assigned.
            events = AppRepo.instance().fetchEvents(recordId)
            record = AppRepo.instance().fetchRecord(recordId)
            tactics = AppRepo.instance().fetchTactics(recordId)
            updateSections()
        }
    }

    fun updateSections() {
        launch {
            // The groups are built in a local list and copied into fileSections in one
            // clear-and-addAll step at the end. The order is clips, then the main video, then
            // tactical images. A group with no rows gets no header.
            val sections = arrayListOf<FileGroupSection>()
            if (events.isNotEmpty()) {
                sections.add(FileGroupSection(getStringById(R.string.video_title_collection)))
                events.forEach { event ->
                    if (event.duration == 0L) {
                        // Fill in missing media info from the clip file and persist it
                        val videoPath = StorageHelper.eventFullPath(event.recordId, event.eventId)
                        val videoSize = StorageHelper.fileSize(videoPath)
                        // The size and thumbnail only replace stored values when the probe
                        // succeeds, so a failed probe keeps the earlier values.
                        if (videoSize > 0) {
                            event.fileSize = videoSize
                        }
                        val thumbPath = StorageHelper.videoThumbnail(videoPath)
                        if (thumbPath.isNotEmpty()) {
                            event.thumbnailPath = thumbPath
                        }
                        // If the probe returns 0, the stored duration stays 0. That event is then
                        // probed and saved again on every rebuild.
                        val duration = StorageHelper.videoDuration(videoPath)
                        if (duration > 0) {
                            event.duration = duration
                        }
                        AppRepo.instance().updateEvent(event)
                    }
                    val entity = FileEntity()
                    entity.init(event)
                    sections.add(FileGroupSection(fileEntity = entity))
                }
            }
            record?.let {
                /**
                 * The main video group is left out once deleteMainVideo has set this flag, even
                 * though the record itself remains.
                 */
                if (!it.isDeleteMainVideo) {
                    sections.add(FileGroupSection(getStringById(R.string.video_title_main)))
                    val entity = FileEntity()
                    entity.init(it)
                    sections.add(FileGroupSection(fileEntity = entity))
                }
            }
            if (tactics.isNotEmpty()) {
                sections.add(FileGroupSection(getStringById(R.string.video_title_tactical)))
                tactics.forEach {
                    val entity = FileEntity()
                    entity.init(it)
                    sections.add(FileGroupSection(fileEntity = entity))
                }
            }
            fileSections.clear()
            fileSections.addAll(sections)
            dataUpdated.postValue(true)
        }
    }

    /**
     * The position must not be negative. This returns null past the end of the list and for rows
     * that carry no fileEntity.
     */
    fun getFileEntity(position: Int): FileEntity? {
        if (position < fileSections.size) {
            return fileSections[position].fileEntity
        }
        return null
    }

    fun updateFileEntity(name: String, index: Int) {
        launchSilent {
            val entity = getFileEntity(index);
            if (entity == null) {
                return@launchSilent
            }
            // The in-memory entity is renamed and the row refreshed even when no matching database
            // row exists. The cached rows that rebuild the sections take the name too.
            entity.displayName = name
            when (entity.type) {
                GGFileType.Main -> {
                    // The cached record is renamed only when its id matches the entity, so a later
                    // updateSections shows the new name.
                    this@VideoFileGroupViewModel.record?.takeIf { it.recordId == entity.recordId }?.displayName = name
                    val record = AppRepo.instance().fetchRecord(entity.recordId)
                    record?.let {
                        it.displayName = name
                        AppRepo.instance().updateRecord(it)
                    }
                }

                GGFileType.Slice -> {
                    events.find { it.eventId == entity.eventId }?.displayName = name
                    val event = AppRepo.instance().fetchEvent(entity.eventId)
                    event?.let {
                        it.displayName = name
                        AppRepo.instance().updateEvent(it)
                    }
                }

                GGFileType.Image -> {
                    tactics.find { it.imageId == entity.imageId }?.displayName = name
                    val tactic = AppRepo.instance().fetchTactical(entity.imageId)
                    tactic?.let {
                        it.displayName = name
                        AppRepo.instance().updateTactical(it)
                    }
                }

                else -> {}
            }
            // Only this row's index is posted, since the number and order of sections do not
            // change.
            positionUpdated.postValue(index)
        }
    }

    /**
     * Out-of-range positions and header rows are ignored, so headers can never become selected.
     */
    fun changeSelectStatus(position: Int) {
        if (fileSections.size > position) {
            val section = fileSections[position]
            if (!section.isHeader) {
                section.isSelected = !section.isSelected
                positionUpdated.postValue(position)
            }
        }
    }

    /**
     * A full refresh is posted because every file row may have changed.
     */
    fun selectedAllFile(select: Boolean) {
        fileSections.forEach {
            if (!it.isHeader) {
                it.isSelected = select
            }
        }
        dataUpdated.postValue(true)
    }

    fun getSelectedCount(): Int {
        var count = 0
        fileSections.forEach {
            if (!it.isHeader && it.isSelected) {
                count++
            }
        }
        return count
    }

    fun getSelectedFiles(): ArrayList<FileEntity> {
        val files = ArrayList<FileEntity>()
        fileSections.forEach {
            val file = it.fileEntity
            if (file != null && it.isSelected) files.add(file)
        }
        return files
    }

    /**
     * For example, with three clips plus the main video there are 4 file rows, and selecting all 4
     * gives true. With no file rows, 0 equals 0, so this also returns true.
     */
    fun isSelectedAll(): Boolean {
        val selectCount = getSelectedCount()
        val totalCount = fileEntityCount()
        return selectCount == totalCount
    }

    private fun fileEntityCount(): Int {
        var count = 0
        fileSections.forEach {
            if (it.fileEntity != null) {
                count++
            }
        }
        return count
    }

    /**
     * An empty list returns before anything else, so the callback is not called. With deleteAll,
     * the recordId of the first file is used for the folder and the record row. The loop then
     * removes only event and tactical rows, because the main video has no row of its own apart
     * from the record.
     */
    fun deleteFiles(deleteAll: Boolean, files: ArrayList<FileEntity>, callback: OnConfirmListener?) {
        launchSilent {

            if (files.isEmpty()) {
                return@launchSilent
            }
            if (deleteAll) {
                FileUtils.delete(StorageHelper.videoDefaultFolder(files.first().recordId))
                AppRepo.instance().deleteRecord(files.first().recordId)
                files.forEach {
                    when (it.type) {
                        GGFileType.Slice -> AppRepo.instance().deleteEvent(it.eventId)
                        GGFileType.Image -> AppRepo.instance().deleteTactical(it.imageId)
                        else -> {}
                    }
                }
            } else {
                files.forEach {
                    when (it.type) {
                        GGFileType.Main -> {
                            deleteMainVideo(it)
                        }

                        GGFileType.Slice -> {
                            deleteSlice(it)
                        }

                        GGFileType.Image -> {
                            deleteTactical(it)
                        }

                        else -> {}
                    }
                }
            }
            // The callback runs only after every deletion above has finished, and then the main
            // view model is told that events changed.
            callback?.onConfirm()
            mainViewModel.eventUpdated.postValue(true)
        }
    }

    /**
     * Only the main file is removed. The record row is kept with isDeleteMainVideo set, so its
     * clips and images stay listed. The cached record is flagged too, so the next rebuild drops
     * the main group.
     */
    private suspend fun deleteMainVideo(file: FileEntity) {
        FileUtils.delete(StorageHelper.mainFilePath(file.recordId))
        AppRepo.instance().fetchRecord(file.recordId)?.let {
            if (record?.recordId == it.recordId) {
                record?.isDeleteMainVideo = true
            }
            it.isDeleteMainVideo = true
            AppRepo.instance().updateRecord(it)
        }
    }

    private suspend fun deleteSlice(file: FileEntity) {
        // The loop breaks right after the removal. Going on iterating the list after changing it
        // would throw a ConcurrentModificationException.
        for (event in events) {
            if (event.eventId == file.eventId) {
                events.remove(event)
                break
            }
        }
        AppRepo.instance().deleteEvent(file.eventId)
        FileUtils.delete(StorageHelper.eventFullPath(file.recordId, file.eventId))
    }

    /**
     * This follows the same order as deleteSlice: the cached entry is dropped first, then the
     * database row, then the image file on disk.
     */
    private suspend fun deleteTactical(file: FileEntity) {
        for (tactic in tactics) {
            if (tactic.imageId == file.imageId) {
                tactics.remove(tactic)
                break
            }
        }
        AppRepo.instance().deleteTactical(file.imageId)
        FileUtils.delete(StorageHelper.tacticalFullPath(file.recordId, file.imageId))
    }
}
