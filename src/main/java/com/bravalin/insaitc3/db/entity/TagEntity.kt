/*
 * Room row for the tag table keyed by tag_id; tag_relation_table rows link tags to files by that
 * id.
 */
package com.bravalin.insaitc3.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tag")
class TagEntity {

    @PrimaryKey
    @ColumnInfo(name = "tag_id")
    var tagId: String = ""

    @ColumnInfo(name = "name")
    var name: String = ""

    @ColumnInfo(name = "update_time")
    var updateTime: Long = 0

}
