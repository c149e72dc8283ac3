/*
 * Room row for tactical_board, keyed by image_id and grouped by record_id, which TacticalBoardDao
 * uses for per-recording lists and deletes.
 */
package com.bravalin.insaitc3.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tactical_board")
class TacticalBoardEntity {

    @PrimaryKey
    @ColumnInfo(name = "image_id")
    var imageId: String = ""

    @ColumnInfo(name = "record_id")
    var recordId: String = ""

    @ColumnInfo(name = "display_name")
    var displayName: String = ""

    @ColumnInfo(name = "created_time")
    var createdTime: Long = 0

}
