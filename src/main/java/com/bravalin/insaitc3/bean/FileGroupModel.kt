/*
 * Collects, for one record, its events and tactical boards from AppRepo, the size of its default
 * video folder, and a short list of preview thumbnails. setup must run before the other fields are
 * read; until then record is null and the lists are empty. Thumbnails are gathered in order: main
 * video first, then event clips, then tactical images.
 */
package com.bravalin.insaitc3.bean

import com.blankj.utilcode.util.FileUtils
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.db.entity.TacticalBoardEntity
import com.bravalin.insaitc3.utils.StorageHelper

class FileGroupModel {

    var record: RecordEntity?= null
    var events: List<EventEntity> = mutableListOf()
    var tactics: List<TacticalBoardEntity> = mutableListOf()

    var thumbnails = arrayListOf<String>()

    var folderSize: Long = 0

    var folderDisplayName = ""

    suspend fun setup(recordEntity: RecordEntity) {
        this.record = recordEntity

        this.events = AppRepo.instance().fetchEvents(recordEntity.recordId)
        this.tactics = AppRepo.instance().fetchTactics(recordEntity.recordId)

        val folder = StorageHelper.videoDefaultFolder(recordEntity.recordId)

        this.folderSize = StorageHelper.folderSize(folder)

        var tmpThumbnails = arrayListOf<String>()
        // The main video adds a thumbnail only when it has not been deleted and a thumbnail is
        // returned.
        if (!recordEntity.isDeleteMainVideo) {
            val path = StorageHelper.mainFilePath(recordEntity.recordId)
            val thumb = StorageHelper.videoThumbnail(path)
            if (thumb.isNotEmpty()) tmpThumbnails.add(thumb)
        }

        this.events.forEach {
            // The check runs before each add, so with three entries one more is still added,
            // capping the list at four.
            if (tmpThumbnails.size > 3) return@forEach
            val videoPath = StorageHelper.eventFullPath(it.recordId,  it.eventId)
            if (FileUtils.isFileExists(videoPath)) {
                val thumb = StorageHelper.videoThumbnail(videoPath)
                if (thumb.isNotEmpty()) tmpThumbnails.add(thumb)
            }
        }

        this.tactics.forEach {
            if (tmpThumbnails.size > 3) return@forEach
            val imagePath = StorageHelper.tacticalFullPath(
                recordId = recordEntity.recordId,
                imageId = it.imageId
            )
            if (FileUtils.isFileExists(imagePath)) {
                // Tactical images are added by their own file path, not a generated thumbnail.
                tmpThumbnails.add(imagePath)
            }
        }

        // Thumbnails are replaced in place, so the same list object is kept.
        this.thumbnails.clear()
        this.thumbnails.addAll(tmpThumbnails)
    }
}
