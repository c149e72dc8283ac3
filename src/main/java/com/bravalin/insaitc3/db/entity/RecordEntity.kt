/*
 * Room row for the record table keyed by record_id; start_time orders every list RecordDao
 * returns, and its keyword search matches record_name and record_id. Fields without @ColumnInfo
 * keep their Kotlin names as column names.
 */
package com.bravalin.insaitc3.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "record")
class RecordEntity {

    @PrimaryKey
    @ColumnInfo(name = "record_id")
    var recordId: String = ""

    @ColumnInfo(name = "start_time")
    var startTime: Long = 0
    var endTime: Long = 0

    @ColumnInfo(name = "record_name")
    var displayName: String = ""

    @ColumnInfo(name = "folder_display_name")
    var folderDisplayName: String = ""

    // 视频主路径文件名称
    var videoFolder: String = ""

    // 是否删除了主视频原文件
    var isDeleteMainVideo: Boolean = false

    // 是否是外部导入的视频
    var isExternalVideo: Boolean = false

    // 是否全场视频
    var isFullVideo: Boolean = false

    var isNormallyEnd: Boolean = false

}
