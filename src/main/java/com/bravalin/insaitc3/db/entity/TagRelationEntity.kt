package com.bravalin.insaitc3.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One row per tag on one file: tag_id and file_id together are the key.
 */
@Entity(tableName = "tag_relation_table", primaryKeys = ["tag_id", "file_id"])
class TagRelationEntity {

    @ColumnInfo(name = "tag_id")
    var tagId: String = ""

    @ColumnInfo(name = "file_id")
    var fileId: String = ""

    @ColumnInfo(name = "create_time")
    var createTime: Long = 0
}
