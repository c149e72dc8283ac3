/*
 * Builds a parcelable description of one file in a collection from one of three database rows: a
 * recorded main video, an event clip, or a tactical board image. Each init overload copies that
 * row's fields, derives paths through StorageHelper and sets type to Main, Slice or Image; fields
 * an overload does not touch keep their defaults of empty strings, zero and false. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, and the tags list
 * is not carried across a parcel.
 */
package com.bravalin.insaitc3.bean

import android.os.Parcel
import android.os.Parcelable
import com.blankj.utilcode.util.FileUtils
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitc3.db.entity.RecordEntity
import com.bravalin.insaitc3.db.entity.TacticalBoardEntity
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitc3.utils.StorageHelper

// 合集对应的文件对象
class FileEntity() : Parcelable {

    var recordId: String = ""
    var eventId: String = ""
    var imageId: String = ""
    var videoFolder: String = ""
    var filePath: String = ""
    var displayName: String = ""
    var duration: Long = 0
    var fileSize: Long = 0
    var type: GGFileType = GGFileType.Main
    var thumbnail = ""
    var createdTime: Long = 0
    // 用于判断是否有标签
    var haveTag: Boolean = false
    var tags = ArrayList<TagEntity>()
    var hasVoice: Boolean = false

    /**
     * The record supplies the main video fields, but path, size, thumbnail and duration are filled
     * only when the main file exists on disk, so a missing file leaves an empty filePath and zero
     * size and duration.
     */
    suspend fun init(record: RecordEntity) {
        this.recordId = record.recordId
        this.videoFolder = record.videoFolder
        this.displayName = record.displayName
        this.createdTime = record.startTime
        this.type = GGFileType.Main

        val path = StorageHelper.mainFilePath(record.recordId)
        if (FileUtils.isFileExists(path)) {
            this.filePath = path
            this.fileSize = StorageHelper.fileSize(path)
            this.thumbnail = StorageHelper.videoThumbnail(this.filePath)
            this.duration = StorageHelper.videoDuration(this.filePath)
        }
    }

    suspend fun init(event: EventEntity) {
        this.recordId = event.recordId
        this.eventId = event.eventId

        // The clip path is derived from the two ids without checking that the file exists, unlike
        // the record overload.
        this.filePath = StorageHelper.eventFullPath(event.recordId, event.eventId)
        this.duration = event.duration
        this.displayName = event.displayName
        this.createdTime = event.createdTime
        this.type = GGFileType.Slice
        this.fileSize = event.fileSize

        val thumb = StorageHelper.videoThumbnail(this.filePath)

        // Only a non-empty thumbnail replaces the current value.
        if (thumb.isNotEmpty()) {
            this.thumbnail = thumb
        }

        // haveTag is true when the event has at least one tag relation; the tags list itself is
        // not filled here.
        val relations = AppRepo.instance().fetchTagRelations(event.eventId)
        this.haveTag = relations.isNotEmpty()

        this.hasVoice =  event.audioPath.isNotEmpty()
    }

    suspend fun init(board: TacticalBoardEntity) {

        this.recordId = board.recordId
        this.imageId = board.imageId

        this.filePath = StorageHelper.tacticalFullPath(this.recordId, this.imageId)

        this.displayName = board.displayName
        this.createdTime = board.createdTime
        this.type = GGFileType.Image

        this.fileSize = StorageHelper.fileSize(this.filePath)
        // The image file is used as its own thumbnail, and duration stays zero.
        this.thumbnail = this.filePath
    }

    //region Parcelable
    constructor(parcel: Parcel) : this() {
        // readString returns a nullable String, and calling toString on null yields the text
        // "null" rather than an empty string.
        recordId = parcel.readString().toString()
        eventId = parcel.readString().toString()
        imageId = parcel.readString().toString()
        videoFolder = parcel.readString().toString()
        filePath = parcel.readString().toString()
        duration = parcel.readLong()
        displayName = parcel.readString().toString()
        fileSize = parcel.readLong()
        // The type travels as its enum name, and valueOf throws IllegalArgumentException if the
        // name matches no GGFileType constant.
        type = GGFileType.valueOf(parcel.readString().toString())
        thumbnail = parcel.readString().toString()
        createdTime = parcel.readLong()
        haveTag = parcel.readByte() != 0.toByte()
        hasVoice =  parcel.readByte() != 0.toByte()

    }

    /**
     * The write order must match the Parcel constructor exactly, including duration before
     * displayName.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recordId)
        parcel.writeString(eventId)
        parcel.writeString(imageId)
        parcel.writeString(videoFolder)
        parcel.writeString(filePath)
        parcel.writeLong(duration)
        parcel.writeString(displayName)
        parcel.writeLong(fileSize)
        parcel.writeString(type.toString())
        parcel.writeString(thumbnail)
        parcel.writeLong(createdTime)
        // Each Boolean is written as one byte, 1 or 0, and read back as true for any non-zero
        // byte.
        parcel.writeByte(if(haveTag) 1 else 0)
        parcel.writeByte(if(hasVoice) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray returns an array filled
     * with nulls.
     */
    companion object CREATOR : Parcelable.Creator<FileEntity> {
        override fun createFromParcel(parcel: Parcel): FileEntity {
            return FileEntity(parcel)
        }

        override fun newArray(size: Int): Array<FileEntity?> {
            return arrayOfNulls(size)
        }
    }
    //endregion
}
