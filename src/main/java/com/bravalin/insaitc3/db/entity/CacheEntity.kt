/*
 * Room cache row keyed by a string, holding dead_line and raw bytes.
 */
package com.bravalin.insaitc3.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cache")
class CacheEntity {
    @PrimaryKey
    var key: String = ""
    var dead_line: Long = 0
    var data: ByteArray? = null
}
