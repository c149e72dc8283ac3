package com.bravalin.insaitc3.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tag_relation_table")
class TagRelationEntity {

    /**
     * The only key column, so each tag_id holds at most one file_id.
     */
    @PrimaryKey
    @ColumnInfo(name = "tag_id")
    var tagId: String = ""

    @ColumnInfo(name = "file_id")
    var fileId: String = ""

    @ColumnInfo(name = "create_time")
    var createTime: Long = 0
}
